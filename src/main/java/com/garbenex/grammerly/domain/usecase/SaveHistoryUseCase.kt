/*
 * Turns a finished analysis into a HistoryItem, copies its texts and scores into it, and stores it
 * through the repository.
 */
package com.garbenex.grammerly.domain.usecase

import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.domain.model.WritingAnalysis
import com.garbenex.grammerly.domain.repository.WritingRepository

class SaveHistoryUseCase(private val repository: WritingRepository) {
    suspend operator fun invoke(analysis: WritingAnalysis, type: String = "Grammar Check") {
        // The title is the text's first line cut to 56 characters, or "Untitled note" when that
        // line is blank, so empty text gets "Untitled note". Tone is always "Balanced",
        // suggestionsApplied counts every suggestion, and createdAt is the save time.
        repository.saveHistory(
            HistoryItem(
                title = analysis.originalText.lineSequence().firstOrNull()?.take(56).orEmpty().ifBlank { "Untitled note" },
                type = type,
                originalText = analysis.originalText,
                correctedText = analysis.correctedText,
                score = analysis.overallScore,
                grammarScore = analysis.grammarScore,
                clarityScore = analysis.clarityScore,
                toneScore = analysis.toneScore,
                readabilityScore = analysis.readabilityScore,
                tone = "Balanced",
                suggestionsApplied = analysis.suggestions.size,
                createdAt = System.currentTimeMillis()
            )
        )
    }
}
