/*
 * Draws the editor page header, which switches its title, subtitle and icon between an entry mode
 * and a results mode based on startInResults. It also carries a settings action that navigates to
 * the settings route.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.garbenex.grammerly.ui.components.PageHeader
import com.garbenex.grammerly.ui.theme.Purple

@Composable
internal fun LazyItemScope.EditorScreenHeader(startInResults: Boolean, navController: NavController) {
    // All three branches read the same flag, so the title, subtitle and icon always change
    // together, while the accent stays Purple in both modes.
    PageHeader(
        title = if (startInResults) "Results" else "New Document",
        subtitle = if (startInResults) {
            "Review suggestions and apply the improvements you want."
        } else {
            "Type or paste your text here, then check, paraphrase, adjust tone, or save."
        },
        icon = if (startInResults) Icons.Default.FactCheck else Icons.Default.EditNote,
        accent = Purple,
        actions = {
            IconButton(onClick = { navController.navigate("settings") }) {
                Icon(Icons.Outlined.Settings, "Settings")
            }
        },
    )
}
