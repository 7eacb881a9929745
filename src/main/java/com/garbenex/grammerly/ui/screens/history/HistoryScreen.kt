/*
 * Shows saved writing history as a searchable, filterable list and a detail view for one entry.
 * HistoryScreen collects viewModel.history as Compose state and filters it locally on each
 * recomposition. Each row opens the "documents/<id>" route. A row's menu sends rename, duplicate,
 * export and delete requests to MainViewModel, and the list redraws when the history flow emits
 * again. HistoryDetailScreen looks up its id in the same flow and falls back to a not-found card
 * when no entry matches.
 */
package com.garbenex.grammerly.ui.screens.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.PremiumCard
import com.garbenex.grammerly.ui.components.PremiumIconBox
import com.garbenex.grammerly.ui.components.SuggestionPill
import com.garbenex.grammerly.ui.theme.Accent
import com.garbenex.grammerly.ui.theme.Clarity
import com.garbenex.grammerly.ui.theme.Error
import com.garbenex.grammerly.ui.theme.MutedText
import com.garbenex.grammerly.ui.theme.Purple
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun HistoryScreen(viewModel: MainViewModel, navController: NavController) {
    val history by viewModel.history.collectAsState()
    var search by remember { mutableStateOf("") }
    // "All" skips the type check. Any other chip matches a case-insensitive substring of
    // item.type, so the "Checked" chip also keeps a type such as "Grammar Checked".
    var filter by remember { mutableStateOf("All") }
    val filters = listOf("All", "Text", "Checked", "Paraphrased", "AI Generated")
    // Both conditions must hold. A blank search, including spaces only, keeps every entry that
    // passes the chip. Otherwise the search text must appear, ignoring case, in the title,
    // original text or corrected text.
    val visible = history.filter {
        (filter == "All" || it.type.contains(filter, true)) &&
            (search.isBlank() || it.title.contains(search, true) || it.originalText.contains(search, true) || it.correctedText.contains(search, true))
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 26.dp, 18.dp, 24.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item { Text("Writing History", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold) }
        item { HistorySearchBar(search) { search = it } }
        item { HistoryFilterRow(filters, filter) { filter = it } }
        // Ids are used as LazyColumn keys, so they must be unique within the list. Each row opens
        // its own "documents/<id>" route.
        if (visible.isEmpty()) item { EmptyHistory(navController) } else items(visible, key = { it.id }) { DocumentRow(it, viewModel) { navController.navigate("documents/${it.id}") } }
    }
}

@Composable
private fun DocumentRow(item: HistoryItem, viewModel: MainViewModel, onOpen: () -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    var renaming by remember { mutableStateOf(false) }
    // Keyed on item.id, so the draft title starts from the stored title again when this row is
    // reused for a different entry. It is kept across recompositions for the same id.
    var title by remember(item.id) { mutableStateOf(item.title) }
    PremiumCard(Modifier.fillMaxWidth(), onClick = onOpen) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            PremiumIconBox(Icons.Default.Description, statusColor(item.type), Modifier.size(46.dp), 22.dp)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(item.title, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // createdAt is read as epoch milliseconds and formatted in the device's default
                // locale and time zone. The pattern gives an abbreviated month, day, year and
                // 12-hour time with AM/PM.
                Text(SimpleDateFormat("MMM d, yyyy • h:mm a", Locale.getDefault()).format(Date(item.createdAt)), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                SuggestionPill(item.type, statusColor(item.type))
            }
            Box {
                IconButton(onClick = { expanded = true }) { Icon(Icons.Default.MoreVert, null) }
                DropdownMenu(expanded, { expanded = false }) {
                    DropdownMenuItem({ Text("Rename") }, { expanded = false; renaming = true })
                    // Hands saveHistory a copy with id 0 and the title prefixed with "Duplicated
                    // Document: ". The shown entry itself is not changed here.
                    DropdownMenuItem({ Text("Duplicate") }, { expanded = false; viewModel.saveHistory(item.copy(id = 0, title = "Duplicated Document: ${item.title}")) })
                    // Exports the corrected text, not the original, under the entry's current
                    // title.
                    DropdownMenuItem({ Text("Export") }, { expanded = false; viewModel.exportText(item.title, item.correctedText) })
                    DropdownMenuItem({ Text("Delete", color = Error) }, { expanded = false; viewModel.deleteHistory(item.id) })
                }
            }
        }
    }
    // Save passes the field's current text to renameHistory. Cancel or a dismiss outside the
    // dialog only closes it.
    if (renaming) AlertDialog({ renaming = false }, confirmButton = { TextButton({ viewModel.renameHistory(item.id, title); renaming = false }) { Text("Save") } }, dismissButton = { TextButton({ renaming = false }) { Text("Cancel") } }, title = { Text("Rename Document") }, text = { OutlinedTextField(title, { title = it }, label = { Text("Title") }) })
}

/**
 * The checks run in order, so the first match wins. For example, "AI Generated" gives Accent,
 * "Paraphrased" gives Clarity, and "Text" matches none and gives MutedText. Each check is a
 * case-insensitive substring test, so any type containing "ai" anywhere counts as AI.
 */
private fun statusColor(type: String): Color = if (type.contains("AI", true)) Accent else if (type.contains("Paraphrased", true)) Clarity else if (type.contains("Checked", true)) Purple else MutedText

@Composable
fun HistoryDetailScreen(viewModel: MainViewModel, id: Long, navController: NavController) {
    val history by viewModel.history.collectAsState()
    // This is null when the id is absent, for example right after the entry is deleted. The top
    // bar is still drawn and receives the null item.
    val item = history.firstOrNull { it.id == id }
    // The detail view always opens on "Checked Text". The selected tab is not tied to the id.
    var tab by remember { mutableStateOf("Checked Text") }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 26.dp, 18.dp, 24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { DetailTopBar(navController, item, viewModel) }
        if (item == null) item { PremiumCard(Modifier.fillMaxWidth()) { Text("Document not found.") } } else {
            item { DetailHeader(item) }
            item { DetailTabs(tab) { tab = it } }
            item { DetailContent(item, tab) }
            item { DetailActions(viewModel, item, navController) }
        }
    }
}
