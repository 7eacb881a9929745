/*
 * Draws four editor action buttons in a wrapping row. Three navigate to the checking, paraphrase
 * and tone routes, and one saves through the view model. All four are enabled together, and only
 * when the text is not blank.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Spellcheck
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garbenex.grammerly.presentation.EditorUiState
import com.garbenex.grammerly.presentation.MainViewModel

/** Row of action buttons for the editor's text; each is enabled only when the text is not blank. */
internal class EditorScreenActionsItem(
    private val navController: NavController,
    private val viewModel: MainViewModel,
    private val state: State<EditorUiState>,
) {
/**
 * Reading state.value here makes each text change recompose the enabled flags.
 */
@Composable
fun LazyItemScope.Content() {
    // Weight 1f splits each line's width equally among its buttons, and buttons that do not fit
    // wrap below.
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Whitespace-only text counts as blank, so "   " disables every button; remember keeps one
        // click lambda until navController changes.
        ActionButton("Check", Icons.Default.Spellcheck, state.value.text.isNotBlank(), Modifier.weight(1f), remember(navController) { { navController.navigate("checking") } })
        ActionButton("Paraphrase", Icons.Default.AutoFixHigh, state.value.text.isNotBlank(), Modifier.weight(1f), remember(navController) { { navController.navigate("paraphrase") } })
        ActionButton("Tone", Icons.Default.RecordVoiceOver, state.value.text.isNotBlank(), Modifier.weight(1f), remember(navController) { { navController.navigate("tone") } })
        // Passes the literal "Text" instead of navigating, with its lambda remembered per view
        // model.
        ActionButton("Save", Icons.Default.Save, state.value.text.isNotBlank(), Modifier.weight(1f), remember(viewModel) { { viewModel.saveCurrentDocument("Text") } })
    }
}
}
