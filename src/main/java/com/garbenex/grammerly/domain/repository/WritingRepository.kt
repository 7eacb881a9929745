/*
 * Declares the data operations the use cases rely on: analysis and rewriting suspend and return a
 * Result, while history, draft and settings are read as Flows and changed through suspending
 * writes.
 */
package com.garbenex.grammerly.domain.repository

import com.garbenex.grammerly.domain.model.AppSettings
import com.garbenex.grammerly.domain.model.Draft
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.WritingAnalysis
import kotlinx.coroutines.flow.Flow

interface WritingRepository {
    suspend fun analyze(text: String, language: String): Result<WritingAnalysis>
    suspend fun rewrite(text: String, style: RewriteStyle): Result<String>
    fun history(): Flow<List<HistoryItem>>
    suspend fun saveHistory(item: HistoryItem)
    /**
     * Rename and delete find a history entry by its Long id.
     */
    suspend fun renameHistory(id: Long, title: String)
    suspend fun deleteHistory(id: Long)
    suspend fun clearHistory()
    fun draft(): Flow<Draft?>
    suspend fun saveDraft(text: String)
    fun settings(): Flow<AppSettings>
    suspend fun updateSettings(settings: AppSettings)
}
