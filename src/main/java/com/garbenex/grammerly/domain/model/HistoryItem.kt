/*
 * One history entry: original and corrected text, overall and four category scores, tone, applied
 * suggestions and creation time.
 */
package com.garbenex.grammerly.domain.model

data class HistoryItem(
    val id: Long = 0,
    val title: String,
    val type: String,
    val originalText: String,
    val correctedText: String,
    val score: Int,
    val grammarScore: Int,
    val clarityScore: Int,
    val toneScore: Int,
    val readabilityScore: Int,
    val tone: String,
    val suggestionsApplied: Int,
    val createdAt: Long
)
