/*
 * Changes each setting through the settings screen and checks its effect in the store, the view
 * model and the rest of the app. One MockWebServer per class serves as the LanguageTool endpoint,
 * started and pointed to before any test and shut down after all of them. Native graphics mode
 * lets drawScreen render real pixels for the theme check.
 */
package com.garbenex.grammerly

import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.ThemePreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val robot = AppRobot(rule)

    companion object {
        private val languageTool = MockWebServer()
        // Read at class load, before pointTheAppAtALocalLanguageTool changes the property.
        private val previousUrl = System.getProperty("grammerly.languagetool.url")

        @BeforeClass @JvmStatic
        fun pointTheAppAtALocalLanguageTool() {
            languageTool.start()
            System.setProperty("grammerly.languagetool.url", languageTool.url("/").toString())
        }

        @AfterClass @JvmStatic
        fun stop() {
            languageTool.shutdown()
            System.setProperty("grammerly.languagetool.url", previousUrl)
        }
    }

    private fun settings() = runBlocking { robot.repository.settings().first() }

    private fun openSettings() {
        robot.start()
        // The header's settings control is an icon, so it is found by content description rather
        // than text.
        rule.onNodeWithContentDescription("Settings").performClick()
        robot.waitFor("Theme, language and writing defaults.")
    }

    @Test
    fun darkThemeIsStoredAndPaintsTheApp() {
        openSettings()
        robot.tap("Dark")
        rule.waitUntil(5_000) { settings().themePreference == ThemePreference.Dark }
        // The window's edge, left of the cards, shows the theme's background.
        rule.waitUntil(5_000) {
            val screen = robot.drawScreen()
            // Pixel column 4 lies inside the 18 dp side padding at any density, so it shows window
            // background rather than a card; red and green under 60 of 255 mean a dark background.
            val edge = screen.getPixel(4, screen.height / 2)
            Color.red(edge) < 60 && Color.green(edge) < 60
        }
    }

    @Test
    fun englishVariantIsTheLanguageOfTheCheck() {
        // One empty match list answers the single check this test sends.
        languageTool.enqueue(MockResponse().setBody("""{"matches":[]}"""))
        openSettings()
        robot.tap("en-GB")
        // Waits on the view model's settings, because analyze below is called on the view model
        // directly.
        rule.waitUntil(5_000) { robot.viewModel().settings.value.englishVariant == "en-GB" }
        robot.viewModel().setEditorText("Colour is spelt this way.")
        robot.viewModel().analyze()
        // The timeout makes a missing request fail the test instead of hanging it.
        val request = languageTool.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertTrue(request.body.readUtf8().contains("language=en-GB"))
    }

    @Test
    fun autoSaveOffKeepsTheDraftUnwritten() {
        openSettings()
        robot.tap("Auto-save drafts")
        rule.waitUntil(5_000) { !robot.viewModel().settings.value.autoSave }
        robot.viewModel().setEditorText("Not a draft")
        // Lets any pending draft write run before the store is read; with auto-save off, none
        // should land.
        rule.waitForIdle()
        assertNull(runBlocking { robot.repository.draft().first() })
    }

    @Test
    fun defaultRewriteStyleIsWhereRewritesStart() {
        openSettings()
        robot.tap("Academic")
        // The rewrite state takes the new default style as well as the store.
        rule.waitUntil(5_000) { robot.viewModel().rewriteState.value.style == RewriteStyle.Academic }
        assertEquals(RewriteStyle.Academic, settings().defaultRewriteStyle)
    }

    @Test
    fun clearHistoryEmptiesTheDocuments() {
        robot.save("Old note", "Text", "a", "b", 1)
        openSettings()
        robot.tap("Clear history")
        robot.waitForHistory { it.isEmpty() }
    }
}
