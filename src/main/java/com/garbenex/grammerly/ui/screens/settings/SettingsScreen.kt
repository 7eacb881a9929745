/*
 * Shows the settings page as one scrolling column that reads the view model's settings and sends
 * every change back through updateSettings. Each control copies the current settings value with
 * one field replaced, so the other fields keep what the last emission held. Theme and rewrite
 * style are offered as enum names and turned back into constants with valueOf. English variants
 * are plain tag strings stored exactly as chosen. The last item clears stored history, which is a
 * separate call and leaves the settings alone.
 */
package com.garbenex.grammerly.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.ThemePreference
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.BackButton
import com.garbenex.grammerly.ui.components.PageHeader
import com.garbenex.grammerly.ui.components.PremiumCard
import com.garbenex.grammerly.ui.screens.rewrite.ChoiceBlock
import com.garbenex.grammerly.ui.theme.Error
import com.garbenex.grammerly.ui.theme.Purple

@Composable
fun SettingsScreen(viewModel: MainViewModel, navController: NavController) {
    // collectAsState recomposes the page on each new emission, so the copies made in the callbacks
    // below always start from the latest stored settings.
    val settings by viewModel.settings.collectAsState()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 26.dp, 18.dp, 24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item {
            PageHeader("Settings", "Theme, language and writing defaults.", Icons.Outlined.Settings, Purple) {
                BackButton(navController)
            }
        }
        item {
            // The choices are the enum's own names, so the string handed back always exists and
            // valueOf cannot meet an unknown name here.
            ChoiceBlock("Theme", ThemePreference.entries.map { it.name }, settings.themePreference.name) {
                viewModel.updateSettings(settings.copy(themePreference = ThemePreference.valueOf(it)))
            }
        }
        item {
            // The chosen tag is kept as given; SettingsTest shows it reaching the check request as
            // its language.
            ChoiceBlock("English variant", listOf("en-US", "en-GB", "en-AU", "en-CA"), settings.englishVariant) {
                viewModel.updateSettings(settings.copy(englishVariant = it))
            }
        }
        item {
            PremiumCard(Modifier.fillMaxWidth()) {
                // The whole row is the toggle target and the Switch below gets a null callback, so
                // a tap anywhere on the row, label included, is the single place autoSave flips.
                Row(Modifier.toggleable(settings.autoSave) { viewModel.updateSettings(settings.copy(autoSave = it)) }, verticalAlignment = Alignment.CenterVertically) {
                    Text("Auto-save drafts", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    Switch(settings.autoSave, null)
                }
            }
        }
        item {
            // Same name round trip as the theme choice; the stored value becomes the style that
            // rewrites start from.
            ChoiceBlock("Default rewrite style", RewriteStyle.entries.map { it.name }, settings.defaultRewriteStyle.name) {
                viewModel.updateSettings(settings.copy(defaultRewriteStyle = RewriteStyle.valueOf(it)))
            }
        }
        item {
            // Only history is cleared; settings and the draft are not touched by this call.
            OutlinedButton(onClick = { viewModel.clearHistory() }, Modifier.fillMaxWidth()) { Text("Clear history", color = Error) }
        }
    }
}
