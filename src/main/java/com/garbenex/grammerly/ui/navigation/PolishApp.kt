/*
 * Runs the app's Compose UI: an animated splash for 1,700 ms, then a shell that hosts every screen
 * in one NavHost and shares a single MainViewModel with all of them. The shell watches the current
 * back stack entry. It shows a bottom bar in portrait or a side rail in landscape only while a tab
 * route is on top, and pads the NavHost on that side so the bar never covers content. Tab taps all
 * go through navigateTab. The checking screen starts an analysis and then replaces itself with the
 * results route. The improved-text screen chooses which version of the text to compare against the
 * original.
 */
package com.garbenex.grammerly.ui.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.AnalyzingLiveCard
import com.garbenex.grammerly.ui.theme.Accent
import com.garbenex.grammerly.ui.theme.MutedText
import com.garbenex.grammerly.ui.theme.Purple
import com.garbenex.grammerly.ui.theme.Violet
import kotlinx.coroutines.delay

@Composable
fun PolishApp(viewModel: MainViewModel) {
    // Held with remember, and the Unit-keyed effect runs once each time PolishApp enters
    // composition, so after 1,700 ms the flag flips to false and the shell replaces the splash.
    var splashVisible by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        delay(1_700)
        splashVisible = false
    }
    // AppShell is composed only once the flag is false, so its nav controller and NavHost are not
    // created while the splash is showing.
    AnimatedContent(targetState = splashVisible, label = "splash") { isSplashVisible ->
        if (isSplashVisible) SplashScreen() else AppShell(viewModel)
    }
}

@Composable
private fun SplashScreen() {
    // One infinite transition drives both animations below, so they start together and run until
    // the splash leaves composition.
    val motion = rememberInfiniteTransition(label = "splashMotion")
    // Goes linearly from 0 to 360 degrees every 1,500 ms and restarts, which turns the outer
    // indeterminate ring one full rotation per cycle.
    val spin by motion.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(1500, easing = LinearEasing)),
        label = "ring",
    )
    // Goes from 0.78 to 1 over 900 ms and back again, so the inner determinate ring keeps
    // breathing between 78% and 100% of a circle.
    val pulse by motion.animateFloat(
        initialValue = 0.78f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(900), repeatMode = RepeatMode.Reverse),
        label = "pulse",
    )
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    colors = listOf(Color(0xFF064E3B), Color(0xFF02130F)),
                    radius = 1_200f,
                )
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Seven decorative dots alternate corners: even indices go top-end and odd ones
        // bottom-start. Each later dot sits further in and is larger, so index 0 is 7dp with 22dp
        // padding and index 6 is 13dp with 22 + 6·17 = 124dp padding.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            repeat(7) { index ->
                Surface(
                    Modifier
                        .align(if (index % 2 == 0) Alignment.TopEnd else Alignment.BottomStart)
                        .padding((22 + index * 17).dp)
                        .size((7 + index).dp),
                    CircleShape,
                    Accent.copy(alpha = .35f),
                ) {
                }
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Three layers stack in one 156dp box: the spinning outer ring, the 124dp pulsing ring
            // inside it, and the icon disc on top, which is drawn last.
            Box(Modifier.size(156.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    Modifier
                        .fillMaxSize()
                        .rotate(spin),
                    color = Accent,
                    strokeWidth = 5.dp,
                )
                CircularProgressIndicator(
                    progress = { pulse },
                    Modifier.size(124.dp),
                    color = Violet,
                    strokeWidth = 10.dp,
                )
                Surface(shape = CircleShape, color = Color.White.copy(alpha = .12f), border = BorderStroke(1.dp, Accent.copy(alpha = .45f))) {
                    Icon(
                        Icons.Default.AccountTree,
                        contentDescription = "WriteWise AI",
                        tint = Color.White,
                        modifier = Modifier.size(82.dp),
                    )
                }
            }
            Text("WriteWise AI", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineLarge)
            Text("Write Better. Clearer. Smarter.", color = Color.White.copy(alpha = .82f), style = MaterialTheme.typography.titleMedium)
            // This bar has no progress value, so it is indeterminate and is not tied to the 1,700
            // ms delay.
            LinearProgressIndicator(color = Accent, trackColor = Color.White.copy(alpha = .16f), modifier = Modifier.width(178.dp))
        }
    }
}

@Composable
private fun AppShell(viewModel: MainViewModel) {
    // This single controller is handed to every destination and to the tab callbacks, so all
    // navigation in the shell goes through it.
    val nav = rememberNavController()
    val tabs = listOf(Tab.Home, Tab.New, Tab.Documents)
    // Reading the entry as state recomposes the shell whenever the destination changes. The value
    // is null until the graph has its first entry, and in that case the bars stay hidden.
    val currentDestination = nav.currentBackStackEntryAsState().value?.destination
    // The bars show only when the route exactly equals one of the three tab routes, so screens
    // such as "editor", "settings" or "documents/{id}" hide them.
    val showBottomNav = currentDestination?.route in tabs.map { it.route }
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.background,
                        MaterialTheme.colorScheme.surface,
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = .58f),
                    )
                )
            ),
    ) {
        // Wider than tall counts as landscape. A square box is treated as portrait and gets the
        // bottom bar.
        val isLandscape = maxWidth > maxHeight
        // The inset matches the chrome. In portrait, 96dp equals the 64dp row plus 16dp of
        // vertical padding above and below it. In landscape, 92dp covers the rail's 16dp start
        // padding plus its 72dp width, with 4dp to spare. Forward navigation slides content in
        // from 1/12 of the width, so a 1,080px-wide host starts 90px to the right.
        NavHost(
            navController = nav,
            startDestination = Tab.Home.route,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (isLandscape && showBottomNav) 92.dp else 0.dp,
                    bottom = if (!isLandscape && showBottomNav) 96.dp else 0.dp,
                ),
            enterTransition = { fadeIn(tween(140)) + slideInHorizontally(tween(180)) { it / 12 } },
            exitTransition = { fadeOut(tween(90)) },
            popEnterTransition = { fadeIn(tween(120)) },
            popExitTransition = { fadeOut(tween(90)) },
        ) {
            // Each destination function receives the view model and controller. The value it
            // returns is invoked with this composable's animated scope and its back stack entry.
            composable(Tab.Home.route) { HomeDestination(viewModel, nav)(this, it) }
            composable(Tab.New.route) { AiWritingDestination(viewModel, nav)(this, it) }
            composable(Tab.Documents.route) { HistoryDestination(viewModel, nav)(this, it) }
            composable("editor") { EditorDestination(viewModel, nav)(this, it) }
            composable("settings") { SettingsDestination(viewModel, nav)(this, it) }
            composable("checking") { CheckingDestination(viewModel, nav)(this, it) }
            composable("results") { EditorReviewDestination(viewModel, nav)(this, it) }
            composable("improved") { ImprovedTextDestination(viewModel, nav)(this, it) }
            composable("paraphrase") { ParaphraseDestination(viewModel, nav)(this, it) }
            composable("tone") { ToneDestination(viewModel, nav)(this, it) }
            // This second route renders the same destination as the New tab, but the bars show for
            // it only if it matches a tab route.
            composable("ai-writing") { AiWritingDestination(viewModel, nav)(this, it) }
            // The {id} segment is a path argument carried in the back stack entry handed to the
            // destination.
            composable("documents/{id}") { HistoryDetailDestination(viewModel, nav)(this, it) }
        }
        // The bar is emitted after the NavHost inside the same box, so it draws above the screen
        // content at the aligned edge.
        if (showBottomNav) {
            if (isLandscape) {
                SideNav(
                    tabs = tabs,
                    currentDestination = currentDestination,
                    onTab = { navigateTab(nav, it) },
                    modifier = Modifier.align(Alignment.CenterStart),
                )
            } else {
                BottomNav(
                    tabs = tabs,
                    currentDestination = currentDestination,
                    onTab = { navigateTab(nav, it) },
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
        }
    }
}

// Keeps a single copy of each tab on the back stack and restores its saved state.
private fun navigateTab(navController: NavHostController, tab: Tab) {
    navController.navigate(tab.route) {
        // Popping to the graph's start destination clears any screens pushed above the current
        // tab, such as a document detail opened from Documents. With saveState, that stack is
        // stored so that restoreState can bring it back when the tab is chosen again.
        popUpTo(navController.graph.startDestinationId) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

@Composable
private fun BottomNav(
    tabs: List<Tab>,
    currentDestination: NavDestination?,
    onTab: (Tab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = .96f),
        shadowElevation = 8.dp,
        border = BorderStroke(1.dp, Purple.copy(alpha = .10f)),
    ) {
        // Each item gets weight 1f, so the tabs share the row's width equally regardless of label
        // length.
        Row(
            Modifier.height(64.dp).padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs.forEach { tab ->
                NavItem(tab, currentDestination, onTab, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun SideNav(
    tabs: List<Tab>,
    currentDestination: NavDestination?,
    onTab: (Tab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier
            .padding(start = 16.dp)
            .width(72.dp),
        shape = RoundedCornerShape(22.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = .96f),
        shadowElevation = 8.dp,
    ) {
        Column(
            Modifier.padding(vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The rail stacks items from the top, and each item is 64dp tall and spans the 72dp
            // width.
            tabs.forEach { tab ->
                NavItem(tab, currentDestination, onTab, Modifier.height(64.dp).fillMaxWidth())
            }
        }
    }
}

@Composable
private fun NavItem(
    tab: Tab,
    currentDestination: NavDestination?,
    onTab: (Tab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Matching walks the destination's hierarchy, so a nested destination whose parent graph
    // carries the tab route also marks the tab. The == true check turns a null destination into
    // unselected.
    val selected = currentDestination?.hierarchy?.any { it.route == tab.route } == true
    Column(
        modifier
            .selectable(selected = selected) { onTab(tab) },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A selected tab enlarges its icon from 22dp to 25dp and switches both icon and label from
        // MutedText to Purple.
        Icon(tab.icon, tab.label, Modifier.size(if (selected) 25.dp else 22.dp), tint = if (selected) Purple else MutedText)
        Spacer(Modifier.height(4.dp))
        // The label is fixed at 10sp and kept to one line with an ellipsis, so long labels cannot
        // grow the 64dp item.
        Text(
            tab.label,
            color = if (selected) Purple else MutedText,
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                fontSize = 10.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
internal fun CheckingScreen(viewModel: MainViewModel, navController: NavController) {
    val state by viewModel.editorState.collectAsState()

    // The Unit key starts the analysis once each time this screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.analyze()
    }

    // The effect reruns whenever loading, analysis or message changes, and it navigates once
    // loading has finished with an analysis present. Removing "checking" inclusively means going
    // back from the results does not return here and start the analysis again.
    LaunchedEffect(state.loading, state.analysis, state.message) {
        if (!state.loading && state.analysis != null) {
            navController.navigate("results") {
                popUpTo("checking") { inclusive = true }
            }
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnalyzingLiveCard()
        Spacer(Modifier.height(18.dp))
        // The rows do not track real progress. Spelling and Grammar (indices 0 and 1) always show
        // a check, and the other three keep spinning until any analysis exists.
        listOf("Spelling", "Grammar", "Punctuation", "Clarity", "Engagement").forEachIndexed { i, s ->
            val done = state.analysis != null || i < 2
            Surface(Modifier.fillMaxWidth().padding(vertical = 5.dp), shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surface.copy(alpha = .9f)) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(s, fontWeight = FontWeight.SemiBold)
                    if (done) Icon(Icons.Default.CheckCircle, null, tint = Purple) else CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp, color = Accent)
                }
            }
        }
        // An error message adds a retry button that calls analyze again. The effect above then
        // handles moving on to the results once that run succeeds.
        state.message?.let {
            Spacer(Modifier.height(14.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
            Button({ viewModel.analyze() }) { Text("Retry") }
        }
    }
}

@Composable
internal fun ImprovedTextScreen(viewModel: MainViewModel, navController: NavController) {
    val state by viewModel.editorState.collectAsState()
    // The chosen comparison view lives only in this composition and starts at "Improved" each time
    // the screen opens.
    var selected by remember { mutableStateOf("Improved") }
    val analysis = state.analysis
    // Without an analysis, the current editor text stands in as the original.
    val original = analysis?.originalText ?: state.text
    // Accepted suggestions have already been applied to the editor text, so it is shown as is.
    // Otherwise the analysis' corrected text is used unless it is null or blank. For example, with
    // no accepted suggestions and a correctedText of "", the editor text is shown.
    val improved = if (state.acceptedSuggestionIds.isNotEmpty()) {
        state.text
    } else {
        analysis?.correctedText?.takeIf { it.isNotBlank() } ?: state.text
    }
    // The selector writes the user's choice back into selected. The comparison item receives both
    // texts plus that choice, and the actions item receives both texts together with the view
    // model and controller.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { improvedHeader(navController) }
        item { improvedSelector(selected) { selected = it } }
        item { improvedComparison(original, improved, selected) }
        item { improvedActions(viewModel, improved, original, navController) }
    }
}
