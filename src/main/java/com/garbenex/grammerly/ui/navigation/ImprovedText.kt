package com.garbenex.grammerly.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.BackButton
import com.garbenex.grammerly.ui.components.PageHeader
import com.garbenex.grammerly.ui.components.PremiumCard
import com.garbenex.grammerly.ui.components.SuggestionPill
import com.garbenex.grammerly.ui.screens.rewrite.choiceChips
import com.garbenex.grammerly.ui.theme.Accent
import com.garbenex.grammerly.ui.theme.MutedText

@Composable
internal fun improvedHeader(navController: NavController) {
    PageHeader(
        title = "Improved Text",
        subtitle = "Compare your original with the improved version.",
        icon = Icons.Default.AutoAwesome,
        accent = Accent,
        actions = { BackButton(navController) },
    )
}

@Composable
internal fun improvedSelector(selected: String, onSelect: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        choiceChips(listOf("Original", "Improved"), selected, onSelect)
    }
}

@Composable
internal fun improvedComparison(original: String, improved: String, selected: String) {
    PremiumCard(Modifier.fillMaxWidth()) {
        SuggestionPill(selected, if (selected == "Improved") Accent else MutedText)
        Spacer(Modifier.height(10.dp))
        Text(if (selected == "Improved") improved else original)
    }
}

@Composable
internal fun improvedActions(viewModel: MainViewModel, improved: String, original: String, navController: NavController) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AssistChip({ viewModel.copy(improved) }, { Text("Copy") })
        AssistChip({ viewModel.share(improved) }, { Text("Share") })
        AssistChip({ viewModel.exportText("Improved text", improved) }, { Text("Export") })
        AssistChip({ viewModel.saveCurrentDocument("Checked", null, original, improved) }, { Text("Save") })
        AssistChip({ viewModel.replaceEditorText(improved); navController.navigate("editor") }, { Text("Use in Editor") })
    }
}
