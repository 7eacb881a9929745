/*
 * Drives the paraphrase, tone and AI writing screens from their entry points: pick a style, run
 * the action, then check the result on screen and the item written to history. The expected
 * sentences match the repository's fixed rewrite output, as RepositoryRulesTest pins it, so they
 * change whenever those rules do.
 */
package com.garbenex.grammerly

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RewriteScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val robot = AppRobot(rule)

    @Test
    fun paraphraseThenReplacePutsTheResultInTheEditor() {
        robot.start()
        robot.tap("Start Writing")
        robot.type("We will make it better.")
        robot.tap("Paraphrase")
        robot.waitFor("Rewrite text while keeping the original meaning.")
        robot.tap("Formal")
        // The first Paraphrase tap opened this screen from the editor; this one runs the rewrite.
        robot.tap("Paraphrase")
        robot.waitFor("We will improve it. The wording is intentionally precise and respectful.")
        // The rewrite is stored as Rewrite Formal before any Save tap.
        robot.waitForHistory { items -> items.any { it.type == "Rewrite Formal" } }
        robot.tap("Replace")
        // Replace goes back to the editor, found by its placeholder, with the rewritten text in
        // it.
        robot.waitFor("Type or paste your text here")
        robot.waitFor("We will improve it. The wording is intentionally precise and respectful.")
    }

    @Test
    fun toneRewriteIsSavedToTheDocuments() {
        robot.start()
        robot.tap("Tone")
        robot.type("Our plan saves money")
        robot.tap("Persuasive")
        robot.tap("Adjust Tone")
        robot.waitFor("strong reason to act")
        robot.tap("Save")
        // Save keeps the text typed on the tone screen as the item's original.
        robot.waitForHistory { items -> items.any { it.type == "Tone Adjusted" && it.originalText == "Our plan saves money" } }
    }

    @Test
    fun aiWritingNeedsAPromptThenGeneratesAndSaves() {
        robot.start()
        robot.tap("New")
        // An empty prompt shows the prompt message instead of generating.
        robot.tap("Generate")
        robot.waitFor("Tell WriteWise what to write first.")
        robot.type("a product launch")
        robot.tap("Short")
        robot.tap("Message")
        robot.tap("Generate")
        robot.waitFor("Here is a clear message about a product launch.")
        // Generating saves one AI Generated item titled by the chosen format.
        robot.waitForHistory { items -> items.any { it.type == "AI Generated" && it.title == "Message" && it.correctedText.startsWith("Hi,") } }
        robot.tap("Save")
        // Save adds a second item with the same title and prompt, so exactly two are expected.
        robot.waitForHistory { items -> items.count { it.title == "Message" && it.originalText == "a product launch" } == 2 }
    }
}
