package com.garbenex.grammerly.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.screens.editor.EditorScreen

/**
 * Shows the same editor screen as EditorDestination; only startInResults = true differs, which the
 * plain editor route leaves at its default.
 */
class EditorReviewDestination(
    private val viewModel: MainViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        EditorScreen(viewModel = viewModel, navController = navController, startInResults = true)
    }
}
