/*
 * Single settings row (id 1) whose theme and rewrite style are enum names held as strings.
 */
package com.garbenex.grammerly.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
data class SettingsEntity(
    @PrimaryKey val id: Long = 1L,
    val themePreference: String,
    val englishVariant: String,
    val autoSave: Boolean,
    val defaultRewriteStyle: String,
)
