/*
 * Lays out one card row holding an icon, a title with a description, and an arrow button that
 * navigates to the ai-writing route.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garbenex.grammerly.ui.components.PremiumIconBox
import com.garbenex.grammerly.ui.theme.Accent

/** Content of the "AI Writing Assistant" card, linking to the AI writing screen. */
internal class EditorScreenPremiumCard(
    private val navController: NavController,
) {
/**
 * An extension on ColumnScope, so it must be called inside a Column.
 */
@Composable
fun ColumnScope.Content() {
    // Fills the width with 12dp gaps and centers the three children vertically.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // Draws the icon box at 48dp with Accent, passing 23dp through to PremiumIconBox.
        PremiumIconBox(Icons.Default.AutoAwesome, Accent, Modifier.size(48.dp), 23.dp)
        // Weight 1f gives the text whatever width the icon and button leave, so a long description
        // wraps instead of pushing the arrow off the row.
        Column(Modifier.weight(1f)) {
            Text("AI Writing Assistant", fontWeight = FontWeight.Bold)
            Text("Generate emails, captions, summaries, essays, and more.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Recompositions reuse the remembered lambda until navController changes, and the content
        // description names the button for screen readers.
        IconButton(onClick = remember(navController) { { navController.navigate("ai-writing") } }) { Icon(Icons.Default.ArrowForward, contentDescription = "Open AI Writing Assistant") }
    }
}
}
