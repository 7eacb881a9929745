/*
 * Shows a full-width outlined button in a lazy list that navigates to the improved route without
 * applying any suggestions, unlike the Apply All item.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

@Composable
internal fun LazyItemScope.ImprovedNavItem(navController: NavController) {
    // Remembered per navController so the click lambda stays the same across recompositions.
    val openImproved = remember(navController) { { navController.navigate("improved") } }
    OutlinedButton(
        onClick = openImproved,
        modifier = Modifier.fillMaxWidth(),
    ) { Text("Open improved version") }
}
