/*
 * Result of checking a text: the corrected version, four category scores, suggestions and a
 * derived overall score.
 */
package com.garbenex.grammerly.domain.model

data class WritingAnalysis(
    val originalText: String,
    val correctedText: String,
    val grammarScore: Int,
    val clarityScore: Int,
    val toneScore: Int,
    val readabilityScore: Int,
    val suggestions: List<WritingSuggestion>
) {
    /**
     * Truncated mean of the four scores, fixed at construction: 90, 85, 80 and 78 average 83.25,
     * giving 83.
     */
    val overallScore: Int = listOf(grammarScore, clarityScore, toneScore, readabilityScore).average().toInt()
}
