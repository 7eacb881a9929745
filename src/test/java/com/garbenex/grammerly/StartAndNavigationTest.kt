/*
 * Checks that the app gets past the splash to home, that each bottom tab opens its own screen, and
 * that seeded documents appear on home and open on tap. The first two tests seed nothing, so home
 * shows its empty text.
 */
package com.garbenex.grammerly

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartAndNavigationTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val robot = AppRobot(rule)

    @Test
    fun startShowsHomeAfterTheSplash() {
        robot.start()
        robot.waitFor("No documents yet")
    }

    @Test
    fun eachTabOpensItsScreen() {
        robot.start()
        robot.tap("New")
        robot.waitFor("What do you want to write?")
        robot.tap("Documents")
        robot.waitFor("Writing History")
        robot.tap("Home")
        robot.waitFor("Recent Documents")
    }

    @Test
    fun homeListsSavedDocumentsAndOpensOne() {
        robot.save("First note", "Text", "one", "First body", 1_000)
        robot.save("Second note", "Text", "two", "Second body", 2_000)
        robot.start()
        robot.waitFor("First note")
        robot.waitFor("Second note")
        // Tapping a home entry opens its detail, which shows the corrected body.
        robot.tap("First note")
        robot.waitFor("First body")
    }
}
