/*
 * Holds editor state in read-only values; the defaults mean empty text, not loading, no analysis,
 * no suggestion ids and no message.
 */
package com.garbenex.grammerly.presentation

import com.garbenex.grammerly.domain.model.WritingAnalysis

data class EditorUiState(
    val text: String = "",
    val loading: Boolean = false,
    val analysis: WritingAnalysis? = null,
    val ignoredSuggestionIds: Set<String> = emptySet(),
    val acceptedSuggestionIds: Set<String> = emptySet(),
    val message: String? = null
)
