/*
 * Drives the real app under Robolectric for the UI tests. start launches MainActivity and waits
 * out the splash, and the tests then find, scroll to and tap nodes by their visible text through
 * the compose rule. The repository and view model are reached through the Application and the
 * running activity, so a test can seed history, read stored state and assert on it directly. Every
 * wait polls with a timeout and scrolls the first scrollable list toward its target, so nodes
 * below the fold are still found.
 */
package com.garbenex.grammerly

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.presentation.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Starts MainActivity the way a user does and drives it by the texts on screen. */
class AppRobot(private val rule: ComposeTestRule) {
    /**
     * A getter, not a stored value, so it always returns the Application of the test that is
     * running now.
     */
    val app: GrammerlyApp get() = ApplicationProvider.getApplicationContext()
    val repository get() = app.container.repository
    lateinit var scenario: ActivityScenario<MainActivity>

    init {
        // Lifecycle's static AndroidViewModelFactory keeps the first test's Application, while
        // Robolectric makes a new one per test: forget it so the view model gets this test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    fun start(): AppRobot {
        // scenario is lateinit, so viewModel and drawScreen throw until this has run.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waiting for a home screen text lets callers act without racing the splash.
        waitFor("Start Writing")
        return this
    }

    fun viewModel(): MainViewModel {
        lateinit var vm: MainViewModel
        // onActivity runs the block on the main thread and returns after it, so vm is set before
        // it is returned; the provider gives the same instance the screens use.
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        return vm
    }

    /** Draws the activity's window as the screen shows it (needs GraphicsMode NATIVE). */
    fun drawScreen(): Bitmap {
        lateinit var bitmap: Bitmap
        scenario.onActivity {
            val view = it.window.decorView
            // The bitmap takes the decor view's laid-out size, so this is meant to run once the
            // window has been measured.
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        return bitmap
    }

    fun waitFor(text: String, timeout: Long = 10_000) = waitFor(hasText(text, substring = true), timeout)

    /** Waits until a node matches, scrolling the screen's list to it. */
    private fun waitFor(matcher: SemanticsMatcher, timeout: Long) = rule.waitUntil(timeout) {
        val found = { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // Checks first; on a miss it scrolls the first scrollable container toward the matcher and
        // checks again. runCatching absorbs the scroll's failure when there is no list or no
        // matching node yet, which just means polling continues.
        found() || runCatching { rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(matcher) }.isSuccess && found()
    }

    fun type(text: String) {
        // Types into the first text field in tree order, so on screens with several fields the
        // topmost one gets the text.
        waitFor(hasSetTextAction(), 10_000)
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
    }

    /**
     * hasText here is an exact match and must carry a click action, so plain labels with the same
     * words are skipped.
     */
    fun tap(text: String) = tap(hasText(text) and hasClickAction())

    fun tap(target: SemanticsMatcher) {
        waitFor(target, 10_000)
        // Found is not the same as visible, so it scrolls again; errors are ignored because a
        // screen may have no scrollable list.
        runCatching { rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(target) }
        rule.onAllNodes(target).onFirst().performClick()
        // Lets the click's recomposition and navigation settle before the next step.
        rule.waitForIdle()
    }

    /**
     * Reads one snapshot of the history flow, blocking the test thread until it arrives.
     */
    fun history(): List<HistoryItem> = runBlocking { repository.history().first() }

    /**
     * Polls the store rather than the screen, for writes that finish after the UI has moved on.
     */
    fun waitForHistory(predicate: (List<HistoryItem>) -> Boolean) = rule.waitUntil(10_000) { predicate(history()) }

    fun save(title: String, type: String, original: String, corrected: String, createdAt: Long) = runBlocking {
        // Tests vary only title, type, the two texts and createdAt; the scores and style are the
        // same fixed values on every seeded item.
        repository.saveHistory(HistoryItem(0, title, type, original, corrected, 80, 81, 82, 83, 84, "Balanced", 0, createdAt))
    }
}
