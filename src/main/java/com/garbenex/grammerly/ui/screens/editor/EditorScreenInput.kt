/*
 * Renders the editor's input card for a lazy list: a header with counts, a text field bound to the
 * view model's editor state, and a row of action chips. Text flows from state into the field and
 * returns through setEditorText, and the chips send paste, clear and save through the same view
 * model. The caller passes in the word count, but the character count is read from state here.
 * Because state.value is read during composition, the card recomposes whenever the editor state
 * changes.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import com.garbenex.grammerly.presentation.EditorUiState
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.PremiumCard
import com.garbenex.grammerly.ui.theme.Purple

/**
 * The opt-in is required because FlowRow is marked with ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LazyItemScope.EditorScreenInput(
    viewModel: MainViewModel,
    words: Int,
    state: State<EditorUiState>,
    clipboard: ClipboardManager,
) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        // FlowRow wraps the second label onto a new line when the card is too narrow, with 8dp
        // spacing in both directions.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("$words words", style = MaterialTheme.typography.labelMedium)
            // String length counts UTF-16 code units, so "Hi there" shows 8 characters and a
            // character outside the Basic Multilingual Plane, such as many emoji, counts as 2.
            Text("${state.value.text.length} characters", style = MaterialTheme.typography.labelMedium)
        }

        Spacer(Modifier.height(12.dp))

        // The field is controlled: it shows only state's text, so a keystroke appears only
        // after setEditorText updates the state.
        OutlinedTextField(
            value = state.value.text,
            onValueChange = viewModel::setEditorText,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 300.dp),
            placeholder = { Text("Type or paste text…") },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
            ),
            shape = MaterialTheme.shapes.large,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                focusedBorderColor = Purple.copy(alpha = 0.55f),
                unfocusedBorderColor = MaterialTheme.colorScheme.surfaceVariant,
            ),
        )

        Spacer(Modifier.height(12.dp))

        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // getText returns null when the clipboard holds no text, and then nothing changes.
            // Otherwise the clipboard text replaces the whole editor content rather than being
            // inserted at the cursor.
            AssistChip(
                onClick = {
                    clipboard.getText()?.text?.let { viewModel.setEditorText(it) }
                },
                label = { Text("Paste") },
                leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
            )
            AssistChip(
                onClick = viewModel::clearEditor,
                label = { Text("Clear") },
                leadingIcon = { Icon(Icons.Default.Clear, contentDescription = null) },
            )
            // Save passes only the fixed argument "Text", so the content it stores must come from
            // the view model's own state rather than from this composable.
            AssistChip(
                onClick = {
                    viewModel.saveCurrentDocument("Text")
                },
                label = { Text("Save") },
                leadingIcon = { Icon(Icons.Default.Done, contentDescription = null) },
            )
        }
    }
}
