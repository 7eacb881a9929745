/*
 * Room access to all three tables: observe queries return Flows that re-emit on table changes,
 * while writes suspend; draft and settings use row 1.
 */
package com.garbenex.grammerly.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WritingDao {
    @Query("SELECT * FROM history ORDER BY createdAt DESC")
    fun observeHistory(): Flow<List<HistoryEntity>>

    /**
     * REPLACE overwrites a row with the same id; id 0 gets a generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(item: HistoryEntity)

    @Query("DELETE FROM history WHERE id = :id")
    suspend fun deleteHistory(id: Long)

    @Query("UPDATE history SET title = :title WHERE id = :id")
    suspend fun renameHistory(id: Long, title: String)

    @Query("DELETE FROM history")
    suspend fun clearHistory()

    /**
     * Emits null until the first upsertDraft.
     */
    @Query("SELECT * FROM draft WHERE id = 1")
    fun observeDraft(): Flow<DraftEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDraft(draft: DraftEntity)

    @Query("SELECT * FROM settings WHERE id = 1")
    fun observeSettings(): Flow<SettingsEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSettings(settings: SettingsEntity)
}
