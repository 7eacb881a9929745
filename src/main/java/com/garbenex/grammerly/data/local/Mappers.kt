/*
 * Converts between Room entities and domain models field by field; settings enums are stored by
 * name and read back with fallbacks.
 */
package com.garbenex.grammerly.data.local

import com.garbenex.grammerly.domain.model.AppSettings
import com.garbenex.grammerly.domain.model.Draft
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.ThemePreference

fun HistoryEntity.toDomain(): HistoryItem = HistoryItem(
    id = id,
    title = title,
    type = type,
    originalText = originalText,
    correctedText = correctedText,
    score = score,
    grammarScore = grammarScore,
    clarityScore = clarityScore,
    toneScore = toneScore,
    readabilityScore = readabilityScore,
    tone = tone,
    suggestionsApplied = suggestionsApplied,
    createdAt = createdAt,
)

/**
 * Keeps the id, so id 0 inserts a new row, while an existing id replaces that row under the DAO's
 * REPLACE strategy.
 */
fun HistoryItem.toEntity(): HistoryEntity = HistoryEntity(
    id = id,
    title = title,
    type = type,
    originalText = originalText,
    correctedText = correctedText,
    score = score,
    grammarScore = grammarScore,
    clarityScore = clarityScore,
    toneScore = toneScore,
    readabilityScore = readabilityScore,
    tone = tone,
    suggestionsApplied = suggestionsApplied,
    createdAt = createdAt,
)

/**
 * Needs a non-null row; the DAO's draft flow emits null until a draft is saved.
 */
fun DraftEntity.toDomain(): Draft = Draft(
    id = id,
    text = text,
    updatedAt = updatedAt,
)

/**
 * id keeps its default of 1, so every save overwrites the one settings row.
 */
fun AppSettings.toEntity(): SettingsEntity = SettingsEntity(
    themePreference = themePreference.name,
    englishVariant = englishVariant,
    autoSave = autoSave,
    defaultRewriteStyle = defaultRewriteStyle.name,
)

/**
 * A stored name that matches no constant makes valueOf throw; runCatching turns that into Auto or
 * Professional, so "Dark2" reads back as Auto.
 */
fun SettingsEntity.toDomain(): AppSettings = AppSettings(
    themePreference = runCatching { ThemePreference.valueOf(themePreference) }.getOrDefault(ThemePreference.Auto),
    englishVariant = englishVariant,
    autoSave = autoSave,
    defaultRewriteStyle = runCatching { RewriteStyle.valueOf(defaultRewriteStyle) }.getOrDefault(RewriteStyle.Professional),
)
