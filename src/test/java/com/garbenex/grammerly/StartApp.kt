/*
 * screenshot waits for idle first so each picture shows a settled frame. The suggestion print-out
 * labels each one by its id, lt- ids coming from LanguageTool matches and the rest from the local
 * rules.
 */
package com.garbenex.grammerly

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: MainActivity under Robolectric, standing in for a device. Writes
 * target/home.png once the splash has gone; with -Dgrammerly.check="some text" it also types that
 * text into the editor, runs the check and writes target/results.png and the suggestions.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()
    private val robot = AppRobot(rule)

    private fun screenshot(name: String) {
        rule.waitForIdle()
        File("target/$name").outputStream().use { robot.drawScreen().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/$name")
    }

    @Test
    fun start() {
        robot.start()
        screenshot("home.png")
        // Without the property the run ends after the home screenshot.
        val text = System.getProperty("grammerly.check") ?: return
        robot.tap("Start Writing")
        robot.type(text)
        robot.tap("Check")
        // Sixty seconds rather than the usual ten leaves room for a remote check.
        robot.waitFor("Review suggestions", 60_000)
        robot.viewModel().editorState.value.analysis?.suggestions?.forEach {
            println("${if (it.id.startsWith("lt-")) "LanguageTool" else "local rule"}: ${it.type} '${it.problem}' -> '${it.replacement}' (${it.explanation})")
        }
        screenshot("results.png")
    }
}
