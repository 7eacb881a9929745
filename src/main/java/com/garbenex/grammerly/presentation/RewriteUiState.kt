/*
 * Holds rewrite state; the defaults start with empty text and result, Professional style, not
 * loading and no message.
 */
package com.garbenex.grammerly.presentation

import com.garbenex.grammerly.domain.model.RewriteStyle

data class RewriteUiState(
    val text: String = "",
    val style: RewriteStyle = RewriteStyle.Professional,
    val loading: Boolean = false,
    val result: String = "",
    val message: String? = null
)
