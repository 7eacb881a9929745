package com.garbenex.grammerly.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.Spellcheck
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.GradientButton
import com.garbenex.grammerly.ui.components.PageHeader
import com.garbenex.grammerly.ui.components.PremiumCard
import com.garbenex.grammerly.ui.components.PremiumIconBox
import com.garbenex.grammerly.ui.components.SuggestionPill
import com.garbenex.grammerly.ui.theme.Accent
import com.garbenex.grammerly.ui.theme.Clarity
import com.garbenex.grammerly.ui.theme.Purple
import com.garbenex.grammerly.ui.theme.Violet
import com.garbenex.grammerly.ui.theme.Warning
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun HomeScreenHeader(navController: NavController) {
    PageHeader(
        title = "WriteWise AI",
        subtitle = "Write Better. Clearer. Smarter.",
        icon = Icons.Default.AccountTree,
        accent = Purple,
        actions = { IconButton(onClick = { navController.navigate("settings") }) { Icon(Icons.Outlined.Settings, "Settings") } },
    )
}

@Composable
internal fun HomeScreenBanner(navController: NavController) {
    PremiumCard(Modifier.fillMaxWidth()) {
        Text("Polish every word", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("Check grammar, paraphrase, adjust tone and save your documents.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.height(14.dp))
        GradientButton("Start Writing", Modifier.fillMaxWidth(), icon = Icons.Default.EditNote) { navController.navigate("editor") }
    }
}

@Composable
internal fun HomeScreenTip() {
    PremiumCard(Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            PremiumIconBox(Icons.Default.Lightbulb, Warning, Modifier.size(42.dp), 20.dp)
            Text("Tip: every check, rewrite and generated text is kept in Documents.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
internal fun HomeScreenActions(viewModel: MainViewModel, navController: NavController) {
    val editor by viewModel.editorState.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        HomeAction(if (editor.text.isBlank()) "New Document" else "Continue Document", Icons.Default.EditNote, Purple) { navController.navigate("editor") }
        HomeAction("Grammar Check", Icons.Default.Spellcheck, Clarity) { navController.navigate("checking") }
        HomeAction("Paraphrase", Icons.Default.AutoFixHigh, Violet) { navController.navigate("paraphrase") }
        HomeAction("Tone", Icons.Default.RecordVoiceOver, Accent) { navController.navigate("tone") }
        HomeAction("AI Writing", Icons.Default.AccountTree, Warning) { navController.navigate("ai-writing") }
    }
}

@Composable
private fun HomeAction(label: String, icon: ImageVector, color: Color, onClick: () -> Unit) {
    PremiumCard(Modifier.fillMaxWidth(), onClick = onClick) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            PremiumIconBox(icon, color, Modifier.size(40.dp), 20.dp)
            Text(label, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
internal fun HomeScreenFooter(navController: NavController) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("Recent Documents", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        TextButton(onClick = { navController.navigate("documents") }) { Text("See all") }
    }
}

@Composable
internal fun HomeScreenEmpty(navController: NavController) {
    PremiumCard(Modifier.fillMaxWidth()) {
        Text("No documents yet", fontWeight = FontWeight.Bold)
        Text("Your checked, rewritten and saved texts will appear here.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        TextButton(onClick = { navController.navigate("editor") }) { Text("Write something") }
    }
}

@Composable
internal fun HistoryRow(item: HistoryItem, navController: NavController) {
    PremiumCard(Modifier.fillMaxWidth(), onClick = { navController.navigate("documents/${item.id}") }) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            PremiumIconBox(Icons.Default.Description, Purple, Modifier.size(42.dp), 20.dp)
            Column(Modifier.weight(1f)) {
                Text(item.title, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(Date(item.createdAt)), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            SuggestionPill(item.type)
        }
    }
}
