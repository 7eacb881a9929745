/*
 * Renders the writing editor as one lazy list that works in one of two modes, chosen by
 * startInResults: an input mode and a results mode. The screen collects the view model's editor
 * state and counts the words in the text. It keeps only suggestions that are neither ignored nor
 * accepted, then narrows them by an issue-type filter remembered locally. Results mode builds its
 * filter bar, summary, suggestion rows and apply-all item from that filtered list. SuggestionCard
 * lays out one suggestion with Ignore and Accept callbacks, and highlightedText underlines
 * suggestion spans inside the text; both take their colors from issueColor.
 */
package com.garbenex.grammerly.ui.screens.editor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garbenex.grammerly.domain.model.IssueType
import com.garbenex.grammerly.domain.model.WritingSuggestion
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.PremiumCard
import com.garbenex.grammerly.ui.components.SuggestionPill
import com.garbenex.grammerly.ui.theme.Accent
import com.garbenex.grammerly.ui.theme.Clarity
import com.garbenex.grammerly.ui.theme.Error
import com.garbenex.grammerly.ui.theme.Purple
import com.garbenex.grammerly.ui.theme.Warning

@Composable
fun EditorScreen(
    viewModel: MainViewModel,
    navController: NavController,
    startInResults: Boolean = false
) {
    val stateDelegate = viewModel.editorState.collectAsState()
    // The State object and its delegated value are both kept, because the input and action items
    // receive the State itself rather than a snapshot.
    val state by stateDelegate
    val clipboard = LocalClipboardManager.current
    // Keyed on startInResults, so switching modes resets the filter to "All"; otherwise the filter
    // lasts across recompositions.
    var filter by remember(startInResults) { mutableStateOf("All") }

    // Splitting on runs of whitespace leaves empty pieces at the ends, which the blank check
    // drops: "  hi there " splits into "", "hi", "there", "" and counts 2, and empty text counts
    // 0.
    val words = state.text.split(Regex("\\s+")).count { it.isNotBlank() }

    val analysis = state.analysis

    // A missing analysis is treated as having no suggestions, so results mode shows its empty
    // branch instead of failing.
    val suggestions =
        analysis?.suggestions ?: emptyList()

    val visible =
        suggestions.filter {
            // A suggestion leaves the list once its id is in either the ignored or the accepted
            // set, whichever the user did.
            it.id !in state.ignoredSuggestionIds &&
                    it.id !in state.acceptedSuggestionIds
        }

    val finalSuggestions =
        visible.filter {
            // The filter is compared against the enum constant's name, so a value such as
            // "Grammar" keeps only IssueType.Grammar, and "All" keeps everything.
            filter == "All" || it.type.name == filter
        }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 18.dp,
            top = 26.dp,
            end = 18.dp,
            bottom = 24.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            EditorScreenHeader(startInResults, navController)
        }

        if (!startInResults) {
            item {
                EditorScreenInput(viewModel, words, stateDelegate, clipboard)
            }

            item {
                with(EditorScreenActionsItem(navController, viewModel, stateDelegate)) { Content() }
            }

            item {
                PremiumCard(Modifier.fillMaxWidth()) { with(EditorScreenPremiumCard(navController)) { Content() } }
            }

            // The message row is added only while the state holds a non-null message.
            state.message?.let {
                item {
                    EditorScreenMessage(it)
                }
            }
        } else {
            item {
                EditorScreenFilterBar(filter) { filter = it }
            }

            item {
                EditorScreenSummary(
                    finalSuggestions,
                    state
                )
            }

            if (finalSuggestions.isEmpty()) {
                item {
                    EditorScreenEmpty(navController)
                }
            } else {
                // LazyColumn needs unique keys, so suggestion ids must be distinct within the
                // filtered list.
                items(
                    finalSuggestions,
                    key = { it.id }
                ) { suggestion ->
                    AnimatedVisibility(true, enter = fadeIn()) {
                        EditorScreenSuggestionItem(
                            suggestion,
                            viewModel
                        )
                    }
                }
            }

            item {
                // Receives only the filtered, still-open suggestions, so what the filter hides is
                // not passed here.
                ApplyAllItem(
                    finalSuggestions,
                    viewModel,
                    navController
                )
            }

            item {
                ImprovedNavItem(navController)
            }
        }
    }
}

@Composable
fun ActionButton(
    text: String,
    icon: ImageVector,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The height is fixed at 52dp and the label is cut to one ellipsized line, so long labels stay
    // inside the button and don't grow it.
    Button(
        onClick = onClick,
        modifier = modifier.height(52.dp),
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        contentPadding = PaddingValues(horizontal = 8.dp)
    ) {
        // The null content description marks the icon as decorative, and the label text carries
        // the meaning.
        Icon(icon, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

private fun issueColor(type: IssueType): Color {
    // The when has no else branch, so adding an IssueType constant fails to compile until it is
    // given a color here; Grammar and Spelling share Error, and Punctuation and Readability share
    // Warning.
    return when (type) {
        IssueType.Grammar -> Error
        IssueType.Spelling -> Error
        IssueType.Punctuation -> Warning
        IssueType.Clarity -> Clarity
        IssueType.Style -> Purple
        IssueType.Tone -> Accent
        IssueType.Readability -> Warning
    }
}

@Composable
fun SuggestionCard(
    suggestion: WritingSuggestion,
    onAccept: () -> Unit,
    onIgnore: () -> Unit
) {
    val color = issueColor(suggestion.type)

    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            SuggestionPill(suggestion.type.name,color)

            Text(
                "Suggestion",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
        }

        Spacer(Modifier.height(12.dp))

        Text(
            suggestion.problem.ifBlank { "Style improvement" },
            color = Error,
            fontWeight = FontWeight.Bold
        )

        // The replacement line is shown only when it has visible characters.
        if (suggestion.replacement.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(
                suggestion.replacement,
                color = Purple,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(8.dp))

        Text(
            suggestion.explanation,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        Spacer(Modifier.height(12.dp))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedButton(
                onClick = onIgnore,
                modifier = Modifier.weight(1f)
            ) { Text("Ignore") }

            // Accept is enabled only when there is replacement text to apply, while Ignore can
            // always be pressed.
            Button(
                onClick = onAccept,
                modifier = Modifier.weight(1f),
                enabled = suggestion.replacement.isNotEmpty()
            ) { Text("Accept") }
        }
    }
}

// Underlines each in-range suggestion span in its issue color; out-of-range suggestions are skipped.
fun highlightedText(
    text: String,
    suggestions: List<WritingSuggestion>
): AnnotatedString {

    return buildAnnotatedString {

        // lastIndex marks the end of the text already appended, whether plain or styled.
        var lastIndex = 0

        val validSuggestions =
            suggestions.filter {
                // Only spans that start at or after 0 and end within the text are kept, so the
                // substring calls below stay inside the text.
                it.offset >= 0 &&
                        it.offset + it.length <= text.length
            }

        // Sorting by offset lets a single left-to-right walk fill the gaps; for example, spans at
        // 4 and 2 are handled as 2 and then 4.
        validSuggestions
            .sortedBy { it.offset }
            .forEach { suggestion ->
                // A span that overlaps one already underlined is skipped, so no text is appended twice.
                if (suggestion.offset < lastIndex) return@forEach

                if (suggestion.offset > lastIndex) {
                    append(
                        text.substring(
                            lastIndex,
                            suggestion.offset
                        )
                    )
                }

                val color = issueColor(suggestion.type)

                withStyle(
                    SpanStyle(
                        color = color,
                        textDecoration = TextDecoration.Underline,
                        fontWeight = FontWeight.SemiBold
                    )
                ) {
                    // Continuing the example, the styled part is "has", and lastIndex becomes 5; a
                    // second span at offset 4 would then be skipped because 4 is less than 5.
                    append(
                        text.substring(
                            suggestion.offset,
                            suggestion.offset + suggestion.length
                        )
                    )
                }

                lastIndex =
                    suggestion.offset + suggestion.length
            }

        // Any text after the last span is appended plainly, such as " a dog" in the example; with
        // no valid spans, the whole text is appended unstyled.
        if (lastIndex < text.length) {
            append(
                text.substring(lastIndex)
            )
        }
    }
}
