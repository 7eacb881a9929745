/*
 * Wraps ToneScreen as a navigation destination that holds the shared MainViewModel and
 * NavHostController.
 */
package com.garbenex.grammerly.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.screens.rewrite.ToneScreen

class ToneDestination(
    private val viewModel: MainViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each composition passes the same stored view model instance, so the view model object
        // itself is not recreated when this screen recomposes or leaves composition.
        ToneScreen(viewModel = viewModel, navController = navController)
    }
}
