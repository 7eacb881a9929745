/*
 * Covers the documents list and detail screens end to end. History is seeded straight into the
 * repository before the app starts, then the Documents tab is opened. Each test acts through the
 * screen and checks what is shown, what the repository holds, or what left the app through the
 * clipboard and started intents. Row menus are reached by matching a clickable node inside a row
 * that is not the title node itself, which keeps the tap off the row that opens the detail.
 */
package com.garbenex.grammerly

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DocumentsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val robot = AppRobot(rule)

    private fun openDocuments() {
        robot.start()
        robot.tap("Documents")
        robot.waitFor("Writing History")
    }

    /**
     * Exact-text presence check, used inside waitUntil so a filtered list has time to recompose.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun searchAndFilterNarrowTheList() {
        robot.save("Alpha note", "Text", "a", "alpha body", 1)
        robot.save("Beta draft", "Paraphrased", "b", "beta body", 2)
        robot.save("Gamma", "AI Generated", "c", "gamma body", 3)
        openDocuments()
        robot.waitFor("Gamma")
        // The lowercase term matches both the title and the body of the Beta item and nothing in
        // the other two.
        robot.type("beta")
        rule.waitUntil(5_000) { !shown("Alpha note") && !shown("Gamma") }
        assertTrue(shown("Beta draft"))
        // Clearing the search first makes the next check depend on the type filter alone.
        rule.onNode(hasSetTextAction()).performTextClearance()
        // Gamma is the only item with this type, so it should be the one row left.
        robot.tap("AI Generated")
        rule.waitUntil(5_000) { !shown("Alpha note") && !shown("Beta draft") }
        assertTrue(shown("Gamma"))
    }

    @Test
    fun renameDuplicateAndDeleteChangeTheList() {
        robot.save("Alpha note", "Text", "a", "alpha body", 1)
        openDocuments()
        // Matches a clickable descendant of the Alpha row that is not its title, which opens the
        // row's menu with Rename and the other actions.
        robot.tap(hasClickAction() and hasAnyAncestor(hasText("Alpha note")) and !hasText("Alpha note"))
        robot.tap("Rename")
        // Replacing the title with only spaces checks that a blank name is stored as Untitled
        // document.
        rule.onNode(hasSetTextAction() and hasText("Alpha note")).performTextReplacement("   ")
        robot.tap("Save")
        robot.waitForHistory { it.single().title == "Untitled document" }
        robot.waitFor("Untitled document")
        robot.tap(hasClickAction() and hasAnyAncestor(hasText("Untitled document")) and !hasText("Untitled document"))
        robot.tap("Duplicate")
        // The copy takes the source title with a prefix, so both titles must be present.
        robot.waitForHistory { items -> items.map { it.title }.toSet() == setOf("Untitled document", "Duplicated Document: Untitled document") }
        // Both rows carry the same corrected text and score, so the pair set collapses to one
        // element; a copy that changed either would give two.
        assertEquals(1, robot.history().map { it.correctedText to it.score }.toSet().size)
        robot.waitFor("Duplicated Document")
        // The substring exclusion leaves out the duplicate's title node, so the tap lands on its
        // menu control.
        robot.tap(hasClickAction() and hasAnyAncestor(hasText("Duplicated Document: Untitled document")) and !hasText("Duplicated Document", substring = true))
        robot.tap("Delete")
        robot.waitForHistory { it.single().title == "Untitled document" }
    }

    @Test
    fun detailShowsItsTextsActionsAndNotFound() {
        robot.save("Report", "Checked", "Orig text here", "Fixed text here", 5)
        openDocuments()
        robot.tap("Report")
        // The detail opens on the corrected text; the Original Text tab switches to the source.
        robot.waitFor("Fixed text here")
        robot.tap("Original Text")
        robot.waitFor("Orig text here")

        robot.tap("Copy")
        val clipboard = robot.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the corrected text, not the original, on the clipboard.
        assertEquals("Fixed text here", clipboard.primaryClip!!.getItemAt(0).text)
        robot.tap("Share")
        // Share starts a chooser, so the sent intent is read from the chooser's EXTRA_INTENT.
        val share = shadowOf(robot.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Fixed text here", share.getStringExtra(Intent.EXTRA_TEXT))
        robot.tap("Export")
        val export = shadowOf(robot.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = export.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Export shares a content uri under the app's FileProvider authority rather than a file
        // path.
        assertEquals("com.garbenex.grammerly.fileprovider", uri.authority)
        // The exported file sits in the cache directory, named after the document title.
        assertEquals("Fixed text here", File(robot.app.cacheDir, "Report.txt").readText())

        // Deleting underneath the open detail checks that it observes the store and falls back to
        // its not-found message.
        runBlocking { robot.repository.deleteHistory(robot.history().single().id) }
        robot.waitFor("Document not found.")
        rule.onNodeWithText("Document").assertExists()
    }
}
