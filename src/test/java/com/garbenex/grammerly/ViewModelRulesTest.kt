/*
 * Calls MainViewModel directly, with no screen, to pin how suggestions are applied and ignored and
 * how highlighting handles overlapping spans. Editor state is set either through setEditorText or
 * by writing a prepared EditorUiState straight into the state flow.
 */
package com.garbenex.grammerly

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garbenex.grammerly.domain.model.IssueType
import com.garbenex.grammerly.domain.model.WritingAnalysis
import com.garbenex.grammerly.domain.model.WritingSuggestion
import com.garbenex.grammerly.presentation.EditorUiState
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.screens.editor.highlightedText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ViewModelRulesTest {
    private val viewModel = MainViewModel(ApplicationProvider.getApplicationContext())

    @Test
    fun applySuggestionFallsBackToTheFirstOccurrenceWhenTheOffsetMoved() {
        viewModel.setEditorText("Oh, teh cat and teh dog")
        // Offset 0 points at Oh, not at teh, so the view model falls back to the first teh, at
        // index 4, and leaves the second one alone.
        viewModel.applySuggestion(WritingSuggestion("s1", IssueType.Spelling, "teh", "the", "", offset = 0))
        assertEquals("Oh, the cat and teh dog", viewModel.editorState.value.text)
        // The fallback still records the suggestion as accepted.
        assertEquals(setOf("s1"), viewModel.editorState.value.acceptedSuggestionIds)
    }

    @Test
    fun applyAllSkipsIgnoredSuggestions() {
        val text = "This are a misteak"
        val grammar = WritingSuggestion("g", IssueType.Grammar, "This are", "This is", "", 0)
        val spelling = WritingSuggestion("s", IssueType.Spelling, "misteak", "mistake", "", 11)
        viewModel.editorState.value = EditorUiState(text, analysis = WritingAnalysis(text, text, 90, 90, 90, 90, listOf(grammar, spelling)))
        // The ignored spelling suggestion is left out of apply-all, so only the grammar fix at
        // offset 0 lands.
        viewModel.ignoreSuggestion(spelling)
        viewModel.applyAllSuggestions()
        assertEquals("This is a misteak", viewModel.editorState.value.text)
    }

    @Test
    fun highlightedTextShowsOverlappingSpansOnce() {
        val overlapping = listOf(
            WritingSuggestion("lt", IssueType.Grammar, "This", "These", "", 0),
            WritingSuggestion("local", IssueType.Grammar, "This are", "This is", "", 0)
        )
        // Both spans start at 0 and cover This; the text comes out once and unchanged rather than
        // doubled.
        assertEquals("This are fine", highlightedText("This are fine", overlapping).text)
    }
}
