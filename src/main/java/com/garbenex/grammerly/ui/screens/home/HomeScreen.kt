/*
 * Renders the home screen as one scrolling lazy list: five fixed sections, then either an
 * empty-state placeholder or up to four history rows. History is collected as Compose state, so
 * the list recomposes whenever the view model emits a new history.
 */
package com.garbenex.grammerly.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garbenex.grammerly.presentation.MainViewModel

@Composable
fun HomeScreen(viewModel: MainViewModel, navController: NavController) {
    val history by viewModel.history.collectAsState()
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 18.dp, top = 26.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { HomeScreenHeader(navController) }
        item { HomeScreenBanner(navController) }
        item { HomeScreenTip() }
        item { HomeScreenActions(viewModel, navController) }
        item { HomeScreenFooter(navController) }
        // Exactly one branch adds items after the footer, so the placeholder and history rows
        // never appear together.
        if (history.isEmpty()) {
            item { HomeScreenEmpty(navController) }
        } else {
            // Only the most recent entries are shown on the home screen
            val recent = history.take(4)
            // Keying rows by id keeps each row's state with its entry when entries shift; ids must
            // be distinct, since duplicate keys make LazyColumn throw.
            items(recent, key = { it.id }) { item ->
                HistoryRow(item, navController)
            }
        }
    }
}
