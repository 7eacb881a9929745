/*
 * Binds one WritingSuggestion to a SuggestionCard and turns its accept and ignore actions into
 * view model calls for that suggestion.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garbenex.grammerly.domain.model.WritingSuggestion
import com.garbenex.grammerly.presentation.MainViewModel

@Composable
internal fun AnimatedVisibilityScope.EditorScreenSuggestionItem(suggestion: WritingSuggestion, viewModel: MainViewModel) {
    // The callbacks are also keyed on the suggestion, so a card shown for a different suggestion
    // gets fresh lambdas instead of acting on the old one.
    val apply = remember(viewModel, suggestion) { { viewModel.applySuggestion(suggestion) } }
    val ignore = remember(viewModel, suggestion) { { viewModel.ignoreSuggestion(suggestion) } }
    SuggestionCard(suggestion = suggestion, onAccept = apply, onIgnore = ignore)
}
