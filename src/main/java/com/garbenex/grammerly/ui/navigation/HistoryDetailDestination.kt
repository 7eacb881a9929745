/*
 * Opens HistoryDetailScreen for one entry, taking its id from the route arguments along with the
 * shared MainViewModel and NavHostController.
 */
package com.garbenex.grammerly.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.screens.history.HistoryDetailScreen

class HistoryDetailDestination(
    private val viewModel: MainViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The id arrives as a String, so "17" becomes 17L, while "17a" or a null arguments Bundle
        // also end at 0L.
        HistoryDetailScreen(
            viewModel = viewModel,
            // Falls back to 0 when the "id" argument is missing or not a number
            id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L,
            navController = navController
        )
    }
}
