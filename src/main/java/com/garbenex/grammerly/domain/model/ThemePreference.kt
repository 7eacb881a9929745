/*
 * Three theme choices; AppSettings defaults to Auto.
 */
package com.garbenex.grammerly.domain.model

enum class ThemePreference { Auto, Light, Dark }
