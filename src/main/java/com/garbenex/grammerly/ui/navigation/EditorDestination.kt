/*
 * Routes to EditorScreen with the stored MainViewModel and NavHostController, leaving
 * startInResults at its default.
 */
package com.garbenex.grammerly.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.screens.editor.EditorScreen

class EditorDestination(
    private val viewModel: MainViewModel,
    private val navController: NavHostController
) {
    /**
     * The AnimatedContentScope and NavBackStackEntry parameters match the content lambda shape of
     * navigation-compose's composable(), so that lambda can forward its two arguments straight
     * here.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        EditorScreen(viewModel = viewModel, navController = navController)
    }
}
