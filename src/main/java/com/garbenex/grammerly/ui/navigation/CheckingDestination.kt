/*
 * Renders CheckingScreen for its route, passing along the MainViewModel and NavHostController
 * given at construction, so the screen reads and writes the same view model instance as other
 * destinations created with it.
 */
package com.garbenex.grammerly.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garbenex.grammerly.presentation.MainViewModel

class CheckingDestination(
    private val viewModel: MainViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        CheckingScreen(viewModel = viewModel, navController = navController)
    }
}
