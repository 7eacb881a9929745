/*
 * User preferences; the defaults are automatic theme, en-US English, auto-save on and a
 * professional rewrite style.
 */
package com.garbenex.grammerly.domain.model

data class AppSettings(
    val themePreference: ThemePreference = ThemePreference.Auto,
    val englishVariant: String = "en-US",
    val autoSave: Boolean = true,
    val defaultRewriteStyle: RewriteStyle = RewriteStyle.Professional
)
