/*
 * Checks and rewrites text, and stores history, settings and drafts. Analysis merges up to 18
 * matches from the remote check API, fetched only when the network monitor reports online and
 * dropped if the call fails, with local regex checks. It then removes duplicates, applies the
 * replacements and derives four scores. Rewrites run locally by chaining string replacements per
 * style and often appending a fixed sentence. History, settings and draft calls go straight to the
 * DAO, converting between entity and domain models.
 */
package com.garbenex.grammerly.data.repository

import com.garbenex.grammerly.core.NetworkMonitor
import com.garbenex.grammerly.data.local.DraftEntity
import com.garbenex.grammerly.data.local.WritingDao
import com.garbenex.grammerly.data.local.toDomain
import com.garbenex.grammerly.data.local.toEntity
import com.garbenex.grammerly.data.remote.LanguageToolApi
import com.garbenex.grammerly.domain.model.AppSettings
import com.garbenex.grammerly.domain.model.Draft
import com.garbenex.grammerly.domain.model.HistoryItem
import com.garbenex.grammerly.domain.model.IssueType
import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.domain.model.WritingAnalysis
import com.garbenex.grammerly.domain.model.WritingSuggestion
import com.garbenex.grammerly.domain.repository.WritingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class WritingRepositoryImpl(
    private val dao: WritingDao,
    private val api: LanguageToolApi,
    private val networkMonitor: NetworkMonitor
) : WritingRepository {
    /**
     * Blank text throws, and the outer runCatching turns that and any other exception into a
     * failed Result instead of letting it escape.
     */
    override suspend fun analyze(text: String, language: String): Result<WritingAnalysis> = runCatching {
        if (text.isBlank()) throw IllegalArgumentException("Add text before checking your writing.")
        val apiIssues = if (networkMonitor.isOnline()) {
            // This inner runCatching means an API or mapping error leaves the analysis with only
            // local suggestions rather than failing it.
            runCatching {
                // Only the first 18 matches are kept, and the substring end is clamped to the text
                // length. The list index goes into the id, so two matches at one offset still get
                // distinct ids.
                api.check(text = text, language = language).matches.take(18).mapIndexed { index, match ->
                    val original = text.substring(match.offset, minOf(match.offset + match.length, text.length))
                    // Without a replacement from the API, the replacement equals the problem text,
                    // and applySuggestions skips spans that would change nothing.
                    WritingSuggestion(
                        id = "lt-$index-${match.offset}",
                        type = mapIssueType(match.rule.category.id, match.rule.category.name),
                        problem = original,
                        replacement = match.replacements.firstOrNull()?.value ?: original,
                        explanation = match.message.ifBlank { match.shortMessage.ifBlank { "Suggested improvement." } },
                        offset = match.offset,
                        length = match.length
                    )
                }
            }.getOrDefault(emptyList())
        } else emptyList()
        // API suggestions come first, so they win over local ones with the same key. Equal problem
        // text, replacement and type at different offsets also collapse to the first one.
        val issues = (apiIssues + localQualitySuggestions(text)).distinctBy { "${it.problem}${it.replacement}${it.type}" }
        // Filler-word suggestions carry an empty replacement, so this filter keeps them in the
        // issue list but out of the corrected text.
        val corrected = applySuggestions(text, issues.filter { it.replacement.isNotEmpty() })
        // Issues are grouped by type into three scores. For example, 30 words and 3 grammar,
        // spelling or punctuation issues give 100 - 6*3 = 82.
        val correctionScore = scoreFromIssues(issues.count { it.type == IssueType.Grammar || it.type == IssueType.Spelling || it.type == IssueType.Punctuation }, text)
        val styleScore = scoreFromIssues(issues.count { it.type == IssueType.Clarity || it.type == IssueType.Style }, text)
        val toneScore = scoreFromIssues(issues.count { it.type == IssueType.Tone }, text)
        val readabilityScore = readabilityScore(text)
        WritingAnalysis(text, corrected, correctionScore, styleScore, toneScore, readabilityScore, issues)
    }

    /**
     * The same text and style always give the same output, since no network or random source is
     * used here.
     */
    override suspend fun rewrite(text: String, style: RewriteStyle): Result<String> = runCatching {
        if (text.isBlank()) throw IllegalArgumentException("Add text before rewriting.")
        when (style) {
            RewriteStyle.Professional -> "${text.trim().replaceCasualWords().replaceCommonPhrases().ensurePeriod()} This version keeps the message polished, direct, and ready for work."
            // The replacement of "Please" is case-sensitive, and the first letter is lowercased so
            // the text reads on after the fixed prefix.
            RewriteStyle.Friendly -> "Happy to share this clearly: ${text.trim().replace("Please", "Happy to").replaceCommonPhrases().replaceFirstChar { it.lowercase() }}".ensurePeriod()
            RewriteStyle.Simplified -> text.trim().replace(Regex("""\b(utilize|leverage)\b""", RegexOption.IGNORE_CASE), "use").replace(Regex("""\s+"""), " ").ensurePeriod()
            // Keeps the first 36 whitespace-separated words and drops the rest.
            RewriteStyle.Shorter -> text.trim().split(Regex("""\s+""")).take(36).joinToString(" ").ensurePeriod()
            RewriteStyle.Longer -> "${text.ensurePeriod()} This version adds more context, clearer transitions, and a more complete explanation while preserving the original intent."
            RewriteStyle.Academic -> "${text.trim().replaceCommonPhrases().ensurePeriod()} This framing emphasizes evidence, clarity, and a structured explanation."
            RewriteStyle.Persuasive -> "${text.trim().replaceCommonPhrases().ensurePeriod()} It highlights the value clearly and gives the reader a strong reason to act."
            RewriteStyle.Formal -> "${text.trim().replaceCasualWords().replace("I think", "It appears").replaceCommonPhrases().ensurePeriod()} The wording is intentionally precise and respectful."
            RewriteStyle.Casual -> text.trim().replace("I would like to", "I'd like to").replaceCommonPhrases().ensurePeriod()
            RewriteStyle.Polite -> "Please consider the following: ${text.trim().replaceCommonPhrases().replaceFirstChar { it.lowercase() }}".ensurePeriod()
            // These replacements match substrings case-sensitively, so "Maybe" at the start of a
            // sentence is left as is.
            RewriteStyle.Confident -> text.trim().replace("maybe", "will").replace("possibly", "clearly").replaceCommonPhrases().ensurePeriod()
            RewriteStyle.Standard -> text.trim().replaceCommonPhrases().ensurePeriod()
            RewriteStyle.Fluency -> text.trim().replaceCommonPhrases().replaceCasualWords().ensurePeriod()
        }
    }

    /**
     * Each emission of the DAO's history list is re-mapped to domain items, so the flow follows
     * database changes.
     */
    override fun history(): Flow<List<HistoryItem>> = dao.observeHistory().map { it.map { item -> item.toDomain() } }
    override suspend fun saveHistory(item: HistoryItem) { dao.insertHistory(item.toEntity()) }
    override suspend fun renameHistory(id: Long, title: String) { dao.renameHistory(id, title) }
    override suspend fun deleteHistory(id: Long) { dao.deleteHistory(id) }
    override suspend fun clearHistory() { dao.clearHistory() }
    /**
     * When no settings row exists yet, the DAO emits null, and callers get a default AppSettings
     * instead.
     */
    override fun settings(): Flow<AppSettings> = dao.observeSettings().map { it?.toDomain() ?: AppSettings() }
    override suspend fun updateSettings(settings: AppSettings) { dao.upsertSettings(settings.toEntity()) }
    override fun draft(): Flow<Draft?> = dao.observeDraft().map { it?.toDomain() }
    /**
     * Each save stamps the draft with the current wall-clock time in milliseconds.
     */
    override suspend fun saveDraft(text: String) { dao.upsertDraft(DraftEntity(text = text, updatedAt = System.currentTimeMillis())) }

    /**
     * Id and name are joined and lowercased, and the first branch that matches wins. For example,
     * "PUNCTUATION Punctuation" gives Punctuation, and text matching no branch falls back to
     * Grammar.
     */
    private fun mapIssueType(id: String, name: String): IssueType {
        val value = "$id $name".lowercase()
        return when {
            "typo" in value || "spelling" in value -> IssueType.Spelling
            "readability" in value -> IssueType.Clarity
            "typography" in value || "punctuation" in value -> IssueType.Punctuation
            "style" in value -> IssueType.Style
            else -> IssueType.Grammar
        }
    }

    private fun applySuggestions(text: String, suggestions: List<WritingSuggestion>): String {
        var result = text
        // appliedFrom is the start of the leftmost span replaced so far. For spans [10,15) and
        // [12,14), [10,15) goes first and sets it to 10, so [12,14), which ends at 14, is skipped.
        var appliedFrom = text.length
        // Applies edits from the end of the text backwards, so replacing one span never shifts the
        // offsets of spans still waiting to be applied; of spans that end together, the longest
        // goes first. A span that overlaps one already applied is skipped, and one that changes
        // nothing is not applied.
        suggestions.sortedWith(compareByDescending<WritingSuggestion> { it.offset + it.length }.thenBy { it.offset }).forEach { suggestion ->
            if (suggestion.offset >= 0 && suggestion.offset + suggestion.length <= appliedFrom && suggestion.replacement.isNotEmpty() && suggestion.replacement != suggestion.problem) {
                result = result.replaceRange(suggestion.offset, suggestion.offset + suggestion.length, suggestion.replacement)
                appliedFrom = suggestion.offset
            }
        }
        return result
    }

    /**
     * Each check reports only its first match in the text, and offsets index into the original,
     * unmodified text.
     */
    private fun localQualitySuggestions(text: String): List<WritingSuggestion> {
        val suggestions = mutableListOf<WritingSuggestion>()
        val rules = listOf(
            "grammer" to ("grammar" to IssueType.Spelling),
            "misteak" to ("mistake" to IssueType.Spelling),
            "recieve" to ("receive" to IssueType.Spelling),
            "adress" to ("address" to IssueType.Spelling),
            "teh" to ("the" to IssueType.Spelling),
            "This are" to ("This is" to IssueType.Grammar),
            "your helps" to ("your help" to IssueType.Grammar),
            "make it better" to ("improve it" to IssueType.Style),
            "corrects it" to ("correct it" to IssueType.Grammar)
        )
        rules.forEachIndexed { index, (problem, replacement) ->
            val match = Regex("""\b${Regex.escape(problem)}\b""", RegexOption.IGNORE_CASE).find(text)
            if (match != null) {
                suggestions += WritingSuggestion(
                    id = "local-$index-${match.range.first}",
                    type = replacement.second,
                    problem = match.value,
                    replacement = replacement.first,
                    explanation = when (replacement.second) {
                        IssueType.Spelling -> "This appears to be a spelling mistake."
                        IssueType.Grammar -> "This phrase needs grammatical agreement."
                        else -> "This wording is clearer and more polished."
                    },
                    offset = match.range.first,
                    length = match.value.length
                )
            }
        }
        // Matches whitespace before a comma, which is replaced by the comma alone.
        Regex("""\s+,""").find(text)?.let { match ->
            suggestions += WritingSuggestion("punctuation-comma-${match.range.first}", IssueType.Punctuation, match.value, ",", "Remove the extra space before punctuation.", match.range.first, match.value.length)
        }
        // Any run of two or more whitespace characters, including newlines, is offered as a single
        // space.
        Regex("""\s{2,}""").find(text)?.let { match ->
            suggestions += WritingSuggestion("punctuation-space-${match.range.first}", IssueType.Punctuation, match.value, " ", "Use a single space for cleaner formatting.", match.range.first, match.value.length)
        }
        // Flags text of more than 80 whitespace-separated tokens with fewer than two periods. It
        // passes no offset or length, so its span comes from the WritingSuggestion defaults.
        if (text.split(Regex("""\s+""")).size > 80 && text.count { it == '.' } < 2) {
            suggestions += WritingSuggestion("clarity-long", IssueType.Clarity, text.take(80), "Break this into shorter sentences.", "Long blocks are harder to scan. Split the idea into two or three sentences.")
        }
        // Filler words get an empty replacement: they are reported but never applied.
        listOf("very", "really", "actually").forEach { word ->
            Regex("""\b$word\b""", RegexOption.IGNORE_CASE).find(text)?.let { match ->
                suggestions += WritingSuggestion("style-$word", IssueType.Style, match.value, "", "This filler word can weaken the sentence.", match.range.first, match.value.length)
            }
        }
        return suggestions
    }

    /**
     * The word count has a floor of 12, and the per-issue penalty 180 / words uses integer
     * division. Twelve words cost 15 per issue, so 3 issues give 55, which clamps to 58. From 181
     * words on, the penalty is 0 and the score stays 100.
     */
    private fun scoreFromIssues(issueCount: Int, text: String): Int {
        val words = text.split(Regex("""\s+""")).filter { it.isNotBlank() }.size.coerceAtLeast(12)
        return (100 - (180 / words) * issueCount).coerceIn(58, 100)
    }

    /**
     * Sentences are the nonblank pieces between runs of '.', '!' or '?', with at least 1. For
     * example, 20 words in 2 sentences give 104 - 10*2.2 = 82, truncated and kept within 55..100.
     */
    private fun readabilityScore(text: String): Int {
        val words = text.split(Regex("""\s+""")).filter { it.isNotBlank() }.size
        val sentences = text.split(Regex("""[.!?]+""")).filter { it.isNotBlank() }.size.coerceAtLeast(1)
        val avgSentence = words.toFloat() / sentences
        return (104 - (avgSentence * 2.2f)).toInt().coerceIn(55, 100)
    }

    /**
     * Each replacement matches substrings anywhere, ignoring case, not only whole words.
     */
    private fun String.replaceCasualWords(): String = replace("hey", "Hello", ignoreCase = true).replace("kinda", "somewhat", ignoreCase = true).replace("sorta", "somewhat", ignoreCase = true).replace("gonna", "going to", ignoreCase = true)
    /**
     * The result is always trimmed, and a period is added only when the text doesn't already end
     * in '.', '!' or '?'.
     */
    private fun String.ensurePeriod(): String = if (trim().lastOrNull() in listOf('.', '!', '?')) trim() else "${trim()}."
    /**
     * These fix the same phrases as the local analysis rules, but they replace every occurrence,
     * ignoring case.
     */
    private fun String.replaceCommonPhrases(): String = replace("make it better", "improve it", ignoreCase = true).replace("corrects it", "correct it", ignoreCase = true).replace("This are", "This is", ignoreCase = true).replace("grammer", "grammar", ignoreCase = true).replace("misteak", "mistake", ignoreCase = true)
}
