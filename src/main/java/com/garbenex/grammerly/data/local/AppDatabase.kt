/*
 * Room database holding the history, draft and settings tables, all reached through the single
 * WritingDao at schema version 1.
 */
package com.garbenex.grammerly.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        HistoryEntity::class,
        DraftEntity::class,
        SettingsEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun writingDao(): WritingDao
}
