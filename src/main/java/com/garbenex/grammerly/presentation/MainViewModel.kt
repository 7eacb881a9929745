/*
 * Holds the state for the editor, rewrite and writing-assistant screens in three
 * MutableStateFlows. It also exposes settings, history and the saved draft from the container's
 * repository as StateFlows that stay active while collected and for five seconds after. Editor
 * changes go through setEditorText, which clears the message and autosaves when that setting is
 * on. Analysis, applying suggestions and saving all read editorState at call time. Analyses and
 * rewrites come from the container and are logged to history, while the assistant builds text
 * locally from templates and saves it through saveCurrentDocument. Clipboard, share and export
 * calls use the application context.
 */
package com.garbenex.grammerly.presentation

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garbenex.grammerly.GrammerlyApp
import com.garbenex.grammerly.di.AppContainer
import com.garbenex.grammerly.domain.model.AppSettings
import com.garbenex.grammerly.domain.model.Draft
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.WritingAnalysis
import com.garbenex.grammerly.domain.model.WritingSuggestion
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast needs the Application to be a GrammerlyApp, or construction throws
     * ClassCastException.
     */
    private val container: AppContainer = (application as GrammerlyApp).container

    /**
     * While nothing collects this flow, value keeps the last emitted settings, or AppSettings()
     * before the first emission, and setEditorText and analyze read it that way.
     */
    val settings: StateFlow<AppSettings> = container.repository.settings()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppSettings())
    val history: StateFlow<List<HistoryItem>> = container.repository.history()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val draft: StateFlow<Draft?> = container.repository.draft()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val editorState = MutableStateFlow(EditorUiState())

    val rewriteState = MutableStateFlow(RewriteUiState())

    val assistantState = MutableStateFlow(WritingAssistantUiState())

    init {
        // The saved draft comes back into an empty editor, and rewrites start with the default
        // style from the settings.
        viewModelScope.launch {
            // Only the first non-null draft is taken, so later draft emissions never reach the
            // editor.
            val saved = draft.filterNotNull().first()
            // Text typed before the draft loads wins, because the draft only fills an editor that
            // is still empty.
            if (editorState.value.text.isEmpty()) editorState.update { it.copy(text = saved.text) }
        }
        viewModelScope.launch {
            // This collects the repository flow directly, not the settings StateFlow, so it runs
            // for the ViewModel's whole life. Because of distinctUntilChanged, a style picked by
            // hand is overwritten only when the default style actually changes.
            container.repository.settings().map { it.defaultRewriteStyle }.distinctUntilChanged().collect { setRewriteStyle(it) }
        }
    }

    fun setEditorText(text: String) {
        editorState.update { it.copy(text = text, message = null) }
        // Each call launches its own save coroutine, so the repository receives one save per edit.
        if (settings.value.autoSave) viewModelScope.launch { container.repository.saveDraft(text) }
    }

    fun clearEditor() = setEditorText("")

    fun analyze() = viewModelScope.launch {
        // The text is captured before any suspension, so the analysis belongs to this snapshot
        // even if typing continues.
        val text = editorState.value.text
        haptic()
        editorState.update { it.copy(loading = true, message = null) }
        container.analyzeWriting(text, settings.value.englishVariant)
            .onSuccess { analysis ->
                container.saveHistory(analysis)
                editorState.update {
                    it.copy(
                        loading = false,
                        analysis = analysis,
                        ignoredSuggestionIds = emptySet(),
                        acceptedSuggestionIds = emptySet()
                    )
                }
            }
            .onFailure { error ->
                editorState.update { it.copy(loading = false, message = error.message ?: "Analysis failed.") }
            }
    }

    fun applySuggestion(suggestion: WritingSuggestion) {
        val current = editorState.value.text
        // Replace at the reported offset while it still matches, otherwise the first occurrence.
        val updated = if (suggestion.offset >= 0 && suggestion.offset + suggestion.length <= current.length) {
            val actual = current.substring(suggestion.offset, suggestion.offset + suggestion.length)
            if (actual == suggestion.problem) {
                current.replaceRange(suggestion.offset, suggestion.offset + suggestion.length, suggestion.replacement)
            } else {
                current.replaceFirst(suggestion.problem, suggestion.replacement)
            }
        } else {
            current.replaceFirst(suggestion.problem, suggestion.replacement)
        }
        setEditorText(updated)
        // This runs after setEditorText, which has already cleared the message and may have queued
        // an autosave.
        editorState.update { it.copy(acceptedSuggestionIds = it.acceptedSuggestionIds + suggestion.id) }
    }

    fun ignoreSuggestion(suggestion: WritingSuggestion) {
        // Ignoring only hides the suggestion by id and leaves the text untouched.
        editorState.update { it.copy(ignoredSuggestionIds = it.ignoredSuggestionIds + suggestion.id) }
    }

    fun applyAllSuggestions() {
        val analysis = editorState.value.analysis ?: return
        var updated = editorState.value.text
        analysis.suggestions
            .filter { it.replacement.isNotEmpty() }
            .filterNot { it.id in editorState.value.ignoredSuggestionIds }
            .filterNot { it.id in editorState.value.acceptedSuggestionIds }
            .sortedByDescending { it.offset }
            .forEach { suggestion ->
                updated = if (suggestion.offset >= 0 && suggestion.offset + suggestion.length <= updated.length) {
                    val actual = updated.substring(suggestion.offset, suggestion.offset + suggestion.length)
                    if (actual == suggestion.problem) {
                        updated.replaceRange(suggestion.offset, suggestion.offset + suggestion.length, suggestion.replacement)
                    } else {
                        updated.replaceFirst(suggestion.problem, suggestion.replacement)
                    }
                } else {
                    updated.replaceFirst(suggestion.problem, suggestion.replacement)
                }
            }
        setEditorText(updated)
        // Every suggestion id in the analysis is marked accepted, including ignored and skipped
        // ones.
        editorState.update { it.copy(acceptedSuggestionIds = analysis.suggestions.map { s -> s.id }.toSet()) }
    }

    fun setRewriteText(text: String) = rewriteState.update { it.copy(text = text, message = null) }

    fun setRewriteStyle(style: RewriteStyle) = rewriteState.update { it.copy(style = style) }

    fun rewrite() = viewModelScope.launch {
        haptic()
        rewriteState.update { it.copy(loading = true, message = null) }
        // If the result arrives after the text or style has changed, the history entry built below
        // records the changed values.
        container.rewriteText(rewriteState.value.text, rewriteState.value.style)
            .onSuccess { result ->
                rewriteState.update { it.copy(loading = false, result = result) }
                container.saveHistory(
                    WritingAnalysis(rewriteState.value.text, result, 96, 94, 95, 92, emptyList()),
                    "Rewrite ${rewriteState.value.style.name}"
                )
            }
            .onFailure { error ->
                rewriteState.update { it.copy(loading = false, message = error.message ?: "Rewrite failed.") }
            }
    }

    /**
     * Default arguments are read from editorState at call time, not inside the coroutine. An
     * analysis of another text gives neither the improved text nor the scores.
     */
    fun saveCurrentDocument(
        type: String = "Text",
        title: String? = null,
        original: String = editorState.value.text,
        improved: String = editorState.value.analysis?.takeIf { it.originalText == original }?.correctedText ?: editorState.value.text
    ) = viewModelScope.launch {
        // A blank improved text falls back to original. Only when both are blank is the message
        // set and nothing saved.
        val safeImproved = improved.ifBlank { original }
        if (safeImproved.isBlank()) {
            editorState.update { it.copy(message = "Add text before saving.") }
            return@launch
        }
        // Scores and suggestions are reused only from an analysis of this exact text. Otherwise
        // they default to 94, 92, 93 and 91 with no suggestions.
        val analysis = editorState.value.analysis?.takeIf { it.originalText == original }
        val documentAnalysis = WritingAnalysis(
            originalText = original,
            correctedText = safeImproved,
            grammarScore = analysis?.grammarScore ?: 94,
            clarityScore = analysis?.clarityScore ?: 92,
            toneScore = analysis?.toneScore ?: 93,
            readabilityScore = analysis?.readabilityScore ?: 91,
            suggestions = analysis?.suggestions ?: emptyList()
        )
        // Without a title, the first line of the improved text is used, cut to 56 characters. For
        // example, "Meeting notes\nAgenda" becomes "Meeting notes", and a blank first line becomes
        // "Untitled document". The tone field takes the current rewrite style for every save,
        // including editor saves.
        val item = HistoryItem(
            title = title ?: safeImproved.lineSequence().firstOrNull()?.take(56).orEmpty()
                .ifBlank { "Untitled document" },
            type = type,
            originalText = original,
            correctedText = safeImproved,
            score = documentAnalysis.overallScore,
            grammarScore = documentAnalysis.grammarScore,
            clarityScore = documentAnalysis.clarityScore,
            toneScore = documentAnalysis.toneScore,
            readabilityScore = documentAnalysis.readabilityScore,
            tone = rewriteState.value.style.name,
            suggestionsApplied = documentAnalysis.suggestions.size,
            createdAt = System.currentTimeMillis()
        )
        container.repository.saveHistory(item)
    }

    fun replaceEditorText(text: String) = setEditorText(text)

    fun setAssistantPrompt(value: String) = assistantState.update { it.copy(prompt = value, message = null) }
    fun setAssistantLength(value: String) = assistantState.update { it.copy(length = value) }
    fun setAssistantLanguage(value: String) = assistantState.update { it.copy(language = value) }
    fun setAssistantContentType(value: String) = assistantState.update { it.copy(contentType = value) }

    fun generateText() = viewModelScope.launch {
        // A snapshot of the state is used, so edits made during generation don't change what is
        // generated or saved.
        val state = assistantState.value
        if (state.prompt.isBlank()) {
            assistantState.update { it.copy(message = "Tell WriteWise what to write first.") }
            return@launch
        }
        haptic()
        assistantState.update { it.copy(loading = true, message = null) }
        // The text is built locally and synchronously, so loading stays true only briefly.
        val generated = buildGeneratedText(
            prompt = state.prompt,
            length = state.length,
            language = state.language,
            contentType = state.contentType
        )
        assistantState.update { it.copy(loading = false, result = generated) }
        // This launches a separate coroutine. Because improved is passed, the editor-based
        // defaults are unused, and the analysis check compares against the prompt, not the editor
        // text.
        saveCurrentDocument(
            type = "AI Generated",
            title = state.contentType,
            original = state.prompt,
            improved = generated
        )
    }

    fun updateSettings(settings: AppSettings) = viewModelScope.launch {
        container.repository.updateSettings(settings)
    }

    fun saveHistory(item: HistoryItem) = viewModelScope.launch {
        container.repository.saveHistory(item)
    }

    fun renameHistory(id: Long, title: String) = viewModelScope.launch {
        // The title is trimmed, and an empty or whitespace-only title becomes "Untitled document".
        container.repository.renameHistory(id, title.trim().ifBlank { "Untitled document" })
    }

    fun deleteHistory(id: Long) = viewModelScope.launch {
        container.repository.deleteHistory(id)
    }

    fun clearHistory() = viewModelScope.launch {
        container.repository.clearHistory()
    }

    fun copy(text: String) {
        val clipboard = getApplication<Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("WriteWise AI text", text))
    }

    fun share(text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK, so both
        // the intent and its chooser carry it.
        getApplication<Application>().startActivity(Intent.createChooser(intent, "Share text").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun exportText(title: String, text: String) {
        val context = getApplication<Application>()
        // Each run of characters outside letters, digits, dot, underscore and dash becomes a
        // single underscore, so "My notes: v2" becomes "My_notes_v2". The fallback applies only
        // when the result is empty: "!!!" gives "_", not the default.
        val safeName = title.replace(Regex("[^A-Za-z0-9._-]+"), "_").ifBlank { "writewise_document" }
        // The file goes into the cache directory, overwriting any earlier export with the same
        // name, and is written on the calling thread.
        val file = File(context.cacheDir, "$safeName.txt")
        file.writeText(text)
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache directory, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            // The receiving app gets temporary read access to the content URI through this grant.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(Intent.createChooser(intent, "Export text").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun haptic() {
        // runCatching swallows any failure, such as a missing vibrate permission, so haptic
        // feedback never interrupts the caller. The pulse lasts 18 ms.
        runCatching {
            val context = getApplication<Application>()
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            vibrator?.vibrate(VibrationEffect.createOneShot(18, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    private fun buildGeneratedText(
        prompt: String,
        length: String,
        language: String,
        contentType: String
    ): String {
        // "Short" takes 2 of the template sentences, "Long" takes 6 (all of them), and any other
        // value takes 4.
        val sentencesCount = when (length) {
            "Short" -> 2
            "Long" -> 6
            else -> 4
        }
        val greeting = when (contentType) {
            "Caption" -> ""
            "Message" -> "Hi,\n\n"
            "Summary" -> "Summary:\n\n"
            "Email" -> "Subject: A quick note\n\nHello,\n\n"
            else -> ""
        }
        // For prompt "our launch." with type "Email" and length "Short", the result is the email
        // greeting followed by "Here is a clear email about our launch. It explains the key
        // idea…". The trailing dot is removed before the template adds its own.
        val base = listOf(
            "Here is a clear ${contentType.lowercase(Locale.ROOT)} about ${prompt.trim().removeSuffix(".")}.",
            "It explains the key idea in simple language while keeping the tone useful and engaging.",
            "The writing is structured so the reader can understand the purpose quickly.",
            "It also keeps the message polished, concise, and easy to act on.",
            "For a stronger result, the final wording can be adapted to the audience and channel.",
            "This version is prepared in $language with a balanced, professional style."
        )
        val text = base.take(sentencesCount).joinToString(" ")
        // trim removes surrounding whitespace, and with an empty greeting it leaves just the
        // sentences.
        return (greeting + text).trim()
    }
}
