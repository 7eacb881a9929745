package com.garbenex.grammerly.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.vector.ImageVector

/** The tabs of the bottom bar and the side rail. */
enum class Tab(val route: String, val label: String, val icon: ImageVector) {
    Home("home", "Home", Icons.Default.Home),
    New("new", "New", Icons.Default.Add),
    Documents("documents", "Documents", Icons.Default.Description),
}
