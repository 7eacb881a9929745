/*
 * Renders a full-width Apply All button for a lazy list item. Pressing it applies every suggestion
 * through the view model and then navigates to the improved route.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.garbenex.grammerly.domain.model.WritingSuggestion
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.GradientButton

@Composable
internal fun LazyItemScope.ApplyAllItem(
    suggestions: List<WritingSuggestion>,
    viewModel: MainViewModel,
    navController: NavController,
) {
    // An empty list disables the button, so the apply-and-navigate action cannot run when there is
    // nothing to apply.
    val hasSuggestions = suggestions.isNotEmpty()
    // Keyed on both objects so the same lambda survives recompositions. Applying is requested
    // before navigation starts.
    val onApplyAll = remember(viewModel, navController) {
        {
            viewModel.applyAllSuggestions()
            navController.navigate("improved")
        }
    }
    GradientButton(
        text = "Apply All",
        modifier = Modifier.fillMaxWidth(),
        enabled = hasSuggestions,
        icon = Icons.Default.DoneAll,
        onClick = onApplyAll,
    )
}
