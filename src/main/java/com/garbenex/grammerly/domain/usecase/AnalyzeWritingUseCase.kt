/*
 * Trims the text, then runs the repository's analyze and returns its Result.
 */
package com.garbenex.grammerly.domain.usecase

import com.garbenex.grammerly.domain.repository.WritingRepository

class AnalyzeWritingUseCase(private val repository: WritingRepository) {
    suspend operator fun invoke(text: String, language: String) = repository.analyze(text.trim(), language)
}
