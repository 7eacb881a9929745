/*
 * Room table of saved writing results: both texts, overall and per-category scores, tone and
 * creation time.
 */
package com.garbenex.grammerly.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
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
    val createdAt: Long,
)
