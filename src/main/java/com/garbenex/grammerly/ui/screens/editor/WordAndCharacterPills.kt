/*
 * Adds two pills to a flow row: a word count supplied by the caller and a character count read
 * from the editor state.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

import com.garbenex.grammerly.presentation.EditorUiState
import com.garbenex.grammerly.ui.components.SuggestionPill
import com.garbenex.grammerly.ui.theme.Accent

@Composable
internal fun FlowRowScope.WordAndCharacterPills(
    words: Int,
    state: State<EditorUiState>,
) {
    val s by state
    SuggestionPill("$words words")
    // Uses the raw text length, so spaces and line breaks are counted too.
    SuggestionPill("${s.text.length} characters", Accent)
}
