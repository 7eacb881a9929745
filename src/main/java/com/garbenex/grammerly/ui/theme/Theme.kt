/*
 * Builds the app's Material 3 theme from a fixed palette, a light and a dark color scheme, and a
 * rounded shape scale, then wraps content in MaterialTheme with the scheme chosen by the user's
 * ThemePreference. Only GrammerlyTheme chooses between the two schemes; the public colors can also
 * be read directly by other code.
 */
package com.garbenex.grammerly.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.garbenex.grammerly.domain.model.ThemePreference

/**
 * Public palette: the light scheme draws on these, and other code can use them outside the theme.
 */
val Purple = Color(0xFF2563EB)
val Violet = Color(0xFF7C3AED)
val Accent = Color(0xFF0FBA8F)
val Success = Color(0xFF009B72)
val Warning = Color(0xFFF59E0B)
val Error = Color(0xFFE5484D)
val Clarity = Color(0xFF0891B2)
val DarkText = Color(0xFF101828)
val MutedText = Color(0xFF667085)
val LightBg = Color(0xFFF6F8FC)
val LightBgAlt = Color(0xFFEAF2FF)

/**
 * Private tones used only by DarkScheme; its accent colors are written inline instead.
 */
private val DarkBg = Color(0xFF0F172A)
private val DarkSurface = Color(0xFF182235)
private val DarkSurfaceVariant = Color(0xFF263349)
private val DarkOnSurface = Color(0xFFE5E7EB)
private val DarkMutedText = Color(0xFFAEB7C7)

/** Light color scheme. */
private val LightScheme = lightColorScheme(
    primary = Purple,
    onPrimary = Color.White,
    secondary = Violet,
    tertiary = Accent,
    background = LightBg,
    onBackground = DarkText,
    surface = Color.White,
    onSurface = DarkText,
    surfaceVariant = LightBgAlt,
    onSurfaceVariant = MutedText,
    error = Error,
)

/** Dark color scheme. */
private val DarkScheme = darkColorScheme(
    primary = Color(0xFF8CB4FF),
    onPrimary = Color(0xFF08214F),
    secondary = Color(0xFFC4B5FD),
    tertiary = Color(0xFF5EEAD4),
    background = DarkBg,
    onBackground = DarkOnSurface,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = DarkMutedText,
    error = Color(0xFFFF8A8A),
)

/**
 * Corner radii grow from 6dp to 22dp; each component takes the size that matches its shape
 * category.
 */
private val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(6.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(22.dp),
)

@Composable
fun GrammerlyTheme(
    preference: ThemePreference,
    content: @Composable () -> Unit,
) {
    // Auto reads the system dark-mode setting during composition, while Light and Dark force a
    // scheme whatever the system says.
    val dark = when (preference) {
        ThemePreference.Auto  -> isSystemInDarkTheme()
        ThemePreference.Light -> false
        ThemePreference.Dark  -> true
    }
    // The MaterialTheme.typography styles read below come from the enclosing theme; every style
    // not listed keeps the Typography() defaults.
    MaterialTheme(
        colorScheme = if (dark) DarkScheme else LightScheme,
        shapes = AppShapes,
        typography = Typography(
            // Material defaults, with the headline's letter spacing left unspecified.
            headlineLarge = MaterialTheme.typography.headlineLarge.copy(letterSpacing = TextUnit.Unspecified),
            titleLarge = MaterialTheme.typography.titleLarge,
            bodyLarge = MaterialTheme.typography.bodyLarge,
        ),
        content = content,
    )
}
