/*
 * Checks the repository that AppContainer builds against a MockWebServer. The LanguageTool base
 * url is read from a system property, set before the container is built and put back afterwards.
 * Queued 500 responses make the remote check fail, so the local rules alone yield the suggestions,
 * corrections and scores asserted. A queued JSON body shows how remote matches become suggestions.
 * Rewrite styles, the Room DAO's ordering and replace rules, and how unknown stored enum names are
 * read back are covered too.
 */
package com.garbenex.grammerly

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garbenex.grammerly.data.local.AppDatabase
import com.garbenex.grammerly.data.local.HistoryEntity
import com.garbenex.grammerly.data.local.SettingsEntity
import com.garbenex.grammerly.data.local.toDomain
import com.garbenex.grammerly.di.AppContainer
import com.garbenex.grammerly.domain.model.IssueType
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.ThemePreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RepositoryRulesTest {
    private val server = MockWebServer()
    /**
     * Kept so tearDown can restore whatever the rest of the run had set.
     */
    private val previousUrl = System.getProperty("grammerly.languagetool.url")
    private val repository = run {
        // Set inside run, before AppContainer is built, so the container sees the mock server's
        // url.
        System.setProperty("grammerly.languagetool.url", server.url("/").toString())
        AppContainer(ApplicationProvider.getApplicationContext()).repository
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.setProperty("grammerly.languagetool.url", previousUrl)
    }

    /**
     * getOrThrow turns a failed Result into an exception, so a failure fails the test with its
     * cause.
     */
    private fun analyze(text: String) = runBlocking { repository.analyze(text, "en-US").getOrThrow() }
    private fun rewrite(text: String, style: RewriteStyle) = runBlocking { repository.rewrite(text, style).getOrThrow() }

    @Test
    fun localRulesFindSlipsAndCorrectTheText() {
        // One failure is queued for each non-blank analyze call below.
        repeat(3) { server.enqueue(MockResponse().setResponseCode(500)) }
        val analysis = analyze("This are a misteak , really.")
        assertEquals(
            listOf("misteak" to IssueType.Spelling, "This are" to IssueType.Grammar, " ," to IssueType.Punctuation, "really" to IssueType.Style),
            analysis.suggestions.map { it.problem to it.type }
        )
        // The filler word has no replacement, so it stays in the corrected text.
        assertEquals("This is a mistake, really.", analysis.correctedText)
        // A double space collapses to one in the corrected text.
        assertEquals("It is really good.", analyze("It is really  good.").correctedText)
        // The space before the comma goes away together with the run of spaces.
        assertEquals("Yes, fine.", analyze("Yes  , fine.").correctedText)
        // Whitespace-only text comes back as a failed Result instead of throwing.
        assertTrue(runBlocking { repository.analyze("  ", "en-US") }.isFailure)
    }

    @Test
    fun scoresFollowIssueCountsAndSentenceLength() {
        // One failure for each of the two analyze calls.
        repeat(2) { server.enqueue(MockResponse().setResponseCode(500)) }
        val analysis = analyze("This are a misteak in one line with twelve words in it")
        // These values pin the current scoring, so a change to its weights shows up here first.
        assertEquals(70, analysis.grammarScore)
        assertEquals(100, analysis.toneScore)
        assertEquals(77, analysis.readabilityScore)
        // Two ten-word sentences with no slips give this readability, against 77 above for one
        // twelve-word sentence with slips.
        assertEquals(82, analyze("One two three four five six seven eight nine ten. One two three four five six seven eight nine ten.").readabilityScore)
    }

    @Test
    fun languageToolMatchesBecomeSuggestions() {
        server.enqueue(MockResponse().setBody(
            """{"matches":[{"message":"Possible spelling mistake found.","shortMessage":"Spelling mistake","offset":4,"length":5,
               "replacements":[{"value":"house"},{"value":"horse"}],"rule":{"id":"MORFOLOGIK","category":{"id":"TYPOS","name":"Possible Typo"}}},
               {"message":"","shortMessage":"","offset":0,"length":3,"replacements":[],"rule":{"category":{"id":"STYLE","name":"Style"}}}]}"""
        ))
        val analysis = analyze("The housr is big")
        val request = server.takeRequest()
        // The check is posted to the v2 check path under the configured base url.
        assertEquals("/v2/check", request.path)
        // The body is form-encoded, so spaces arrive as %20, with the language after the text.
        assertEquals("text=The%20housr%20is%20big&language=en-US", request.body.readUtf8())
        val (typo, style) = analysis.suggestions
        // The id joins the lt- prefix with the match's place in the list and its offset: first
        // match, offset 4 gives lt-0-4. The problem is the five characters from offset 4, and only
        // the first replacement is used.
        assertEquals(listOf("lt-0-4", "housr", "house", "Possible spelling mistake found."), listOf(typo.id, typo.problem, typo.replacement, typo.explanation))
        assertEquals(IssueType.Spelling, typo.type)
        // A match with no replacements and empty messages keeps the original slice as its
        // replacement and gets a stock explanation; the TYPOS category maps to Spelling and STYLE
        // to Style.
        assertEquals(listOf(IssueType.Style, "The", "Suggested improvement."), listOf(style.type, style.replacement, style.explanation))
        // Only the typo changes the text, since the style match replaces The with itself.
        assertEquals("The house is big", analysis.correctedText)
    }

    @Test
    fun rewriteStylesDiffer() {
        assertEquals("Hello, we are going to improve it. This version keeps the message polished, direct, and ready for work.",
            rewrite("hey, we are gonna make it better", RewriteStyle.Professional))
        // Friendly takes the text before a colon and lowercases the first letter of the original
        // after it.
        assertEquals("Happy to share this clearly: happy to send it.", rewrite("Please send it", RewriteStyle.Friendly))
        // Runs of spaces collapse and utilize becomes use.
        assertEquals("We use tools.", rewrite("We  utilize   tools", RewriteStyle.Simplified))
        // Shorter cuts the fifty numbered words down to thirty-six.
        assertEquals(36, rewrite((1..50).joinToString(" "), RewriteStyle.Shorter).split(" ").size)
        assertEquals("It appears this is fine. The wording is intentionally precise and respectful.", rewrite("I think this is fine", RewriteStyle.Formal))
        // Whitespace-only text fails for rewrites too.
        assertTrue(runBlocking { repository.rewrite(" ", RewriteStyle.Casual) }.isFailure)
    }

    @Test
    fun daoKeepsNewestFirstReplacesAndIgnoresUnknownRenames() = runBlocking {
        // An in-memory database, so each run starts empty.
        val dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build().writingDao()
        // With nothing saved, the draft flow emits null instead of waiting.
        assertNull(dao.observeDraft().first())
        val old = HistoryEntity(1, "Old", "Text", "a", "a", 1, 1, 1, 1, 1, "Balanced", 0, 10)
        dao.insertHistory(old)
        dao.insertHistory(old.copy(id = 2, title = "New", createdAt = 20))
        // Inserting id 1 again replaces that row rather than adding a third.
        dao.insertHistory(old.copy(title = "Old replaced"))
        // Renaming an id that does not exist changes nothing and does not throw.
        dao.renameHistory(99, "Nobody")
        // Newest first by createdAt: 20 comes before the replaced row's 10.
        assertEquals(listOf("New", "Old replaced"), dao.observeHistory().first().map { it.title })
    }

    @Test
    fun unknownStoredNamesFallBackToDefaults() {
        // Unknown names fall back to Auto and Professional, while the variant string is kept as
        // stored.
        val settings = SettingsEntity(themePreference = "Sepia", englishVariant = "en-GB", autoSave = false, defaultRewriteStyle = "Pirate").toDomain()
        assertEquals(ThemePreference.Auto, settings.themePreference)
        assertEquals(RewriteStyle.Professional, settings.defaultRewriteStyle)
        assertEquals("en-GB", settings.englishVariant)
    }
}
