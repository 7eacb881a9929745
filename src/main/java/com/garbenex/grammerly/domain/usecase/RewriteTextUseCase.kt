/*
 * Trims the text, then asks the repository to rewrite it in the given style and returns its
 * Result.
 */
package com.garbenex.grammerly.domain.usecase

import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.repository.WritingRepository

class RewriteTextUseCase(private val repository: WritingRepository) {
    suspend operator fun invoke(text: String, style: RewriteStyle) = repository.rewrite(text.trim(), style)
}
