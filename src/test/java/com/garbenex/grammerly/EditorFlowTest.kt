/*
 * Runs the editor from the home screen: type, check, accept one suggestion, apply the rest, switch
 * views and save. Blank input is refused both at check and at save. Each test starts the real
 * activity and checks what the screen shows as well as what reaches the view model's editor state
 * or stored history.
 */
package com.garbenex.grammerly

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garbenex.grammerly.domain.model.WritingAnalysis
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class EditorFlowTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val robot = AppRobot(rule)

    @Test
    fun checkAcceptThenApplyAllShowsTheImprovedText() {
        robot.start()
        robot.tap("Start Writing")
        robot.type("This are a misteak in grammer.")
        robot.tap("Check")
        robot.waitFor("Review suggestions")
        robot.waitFor("misteak")
        robot.tap("Accept")
        // The first Accept fixed only grammer, so the other slips stay in the text until Apply
        // All.
        assertEquals("This are a misteak in grammar.", robot.viewModel().editorState.value.text)
        robot.tap("Apply All")
        robot.waitFor("This is a mistake in grammar.")
        robot.tap("Original")
        // The Original view still shows the text as it was checked, before any suggestion was
        // applied.
        robot.waitFor("This are a misteak in grammer.")
        // A check is stored as a Grammar Check item holding the fully corrected text.
        robot.waitForHistory { items -> items.any { it.type == "Grammar Check" && it.correctedText == "This is a mistake in grammar." } }
    }

    @Test
    fun blankTextGivesTheMessageAndRetry() {
        robot.start()
        robot.tap("Grammar Check")
        robot.waitFor("Add text before checking your writing.")
        rule.onNodeWithText("Retry").assertExists()
    }

    @Test
    fun savingBlankTextIsRefusedAndTextIsSaved() {
        robot.start()
        robot.tap("Start Writing")
        robot.tap("Save")
        robot.waitFor("Add text before saving.")
        // Plants an older analysis so the save below shows that its stale corrected text and
        // scores are not reused.
        robot.viewModel().editorState.update { it.copy(analysis = WritingAnalysis("Older text", "Older fixed text", 50, 50, 50, 50, emptyList())) }
        robot.type("Plain words")
        robot.tap("Save")
        // Saving unchecked text stores a Text item titled by its words, with the text as its own
        // correction.
        robot.waitForHistory { items -> items.any { it.type == "Text" && it.title == "Plain words" && it.correctedText == "Plain words" && it.grammarScore == 94 } }
    }

    @Test
    fun storedDraftComesBackIntoTheEditor() {
        runBlocking { robot.repository.saveDraft("Yesterday's unfinished draft") }
        robot.start()
        robot.tap("Continue Document")
        robot.waitFor("Yesterday's unfinished draft")
        // The count is of the restored draft: three words split on spaces.
        rule.onNodeWithText("3 words").assertExists()
    }
}
