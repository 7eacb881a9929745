/*
 * Builds three writing-tool screens, Paraphrase, Tone and AI Writing, as scrolling lists that read
 * state flows from MainViewModel and send every edit or button press back through its setters and
 * actions. Each screen hands its rows to ToolScaffold, which puts the header first and then the
 * rows in the order the screen adds them. Paraphrase and Tone share one rewrite state, so text,
 * chosen style and result carry over between them. AI Writing uses the assistant state for its
 * prompt and result but stores its tone in the rewrite style. Shared helpers draw the input cards,
 * choice chips and result card.
 */
package com.garbenex.grammerly.ui.screens.rewrite

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.WorkOutline
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.components.PremiumCard
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import com.garbenex.grammerly.presentation.RewriteUiState
import com.garbenex.grammerly.presentation.WritingAssistantUiState
import com.garbenex.grammerly.ui.components.BackButton
import com.garbenex.grammerly.ui.components.GradientButton
import com.garbenex.grammerly.ui.components.PageHeader
import com.garbenex.grammerly.ui.components.PremiumIconBox
import com.garbenex.grammerly.ui.screens.editor.EditorScreenMessage
import com.garbenex.grammerly.ui.theme.MutedText
import com.garbenex.grammerly.ui.theme.Purple

@Composable
fun ParaphraseScreen(viewModel: MainViewModel, navController: NavController) {
    // The editor state is read only once, by the effect below, to seed the rewrite text.
    val editor by viewModel.editorState.collectAsState()
    // The State object is kept as well as its value, because the style and footer rows receive the
    // State itself, while other rows get the current snapshot.
    val rewriteDelegate = viewModel.rewriteState.collectAsState()
    val rewrite by rewriteDelegate
    // Keyed on Unit, so it runs once when the screen enters composition. Editor text is copied
    // only into an empty rewrite: editor "Hello" with rewrite "" gives rewrite "Hello", but an
    // existing rewrite "Hi" is kept.
    LaunchedEffect(Unit) {
        if (rewrite.text.isBlank() && editor.text.isNotBlank()) viewModel.setRewriteText(editor.text)
        // Paraphrasing offers only these styles; anything else falls back to Standard.
        if (rewrite.style !in listOf(RewriteStyle.Standard, RewriteStyle.Fluency, RewriteStyle.Formal, RewriteStyle.Casual, RewriteStyle.Academic, RewriteStyle.Friendly, RewriteStyle.Confident)) {
            // For example, Professional chosen on the AI Writing screen becomes Standard as soon
            // as Paraphrase opens.
            viewModel.setRewriteStyle(RewriteStyle.Standard)
        }
    }
    ToolScaffold(
        title = "Paraphrase",
        subtitle = "Rewrite text while keeping the original meaning.",
        icon = Icons.Default.AutoFixHigh,
        navController = navController
    ) {
        item { paraphraseInput(viewModel, rewrite) }
        // A message row is added only while the state holds a non-null message.
        rewrite.message?.let { item { messageCard(it) } }
        item { ParaphraseItemContent(viewModel, rewriteDelegate)(this) }
        item { paraphraseFooter(viewModel, rewriteDelegate) }
        // Adds the result row after the footer; replace = true is handed on to the result chips.
        ResultActions(rewrite.result, "Paraphrased", viewModel, navController, replace = true)
    }
}

@Composable
fun ToneScreen(viewModel: MainViewModel, navController: NavController) {
    val editor by viewModel.editorState.collectAsState()
    val rewrite by viewModel.rewriteState.collectAsState()
    LaunchedEffect(Unit) {
        // Applies the same one-time seeding rule as Paraphrase, so text typed on either screen
        // stays in the shared rewrite state.
        if (rewrite.text.isBlank() && editor.text.isNotBlank()) viewModel.setRewriteText(editor.text)
    }
    // Every option maps one style to its icon and a short description, and the cards are listed in
    // this order. Standard and Fluency have no card, so neither shows as selected here.
    val tones = listOf(
        ToneOption(RewriteStyle.Formal, Icons.Default.AccountBalance, "Precise and polished for serious contexts."),
        ToneOption(RewriteStyle.Casual, Icons.Default.ChatBubbleOutline, "Relaxed and conversational."),
        ToneOption(RewriteStyle.Confident, Icons.Default.TrendingUp, "Clear, assertive, and decisive."),
        ToneOption(RewriteStyle.Friendly, Icons.Default.FavoriteBorder, "Warm and approachable."),
        ToneOption(RewriteStyle.Academic, Icons.Default.School, "Structured and evidence-focused."),
        ToneOption(RewriteStyle.Professional, Icons.Default.WorkOutline, "Work-ready and concise."),
        ToneOption(RewriteStyle.Simplified, Icons.Default.Lightbulb, "Plain language with fewer complex words."),
        ToneOption(RewriteStyle.Persuasive, Icons.Default.Campaign, "Value-led and action-oriented.")
    )
    ToolScaffold(
        title = "Tone",
        subtitle = "Choose the best voice for your message.",
        icon = Icons.Default.RecordVoiceOver,
        navController = navController
    ) {
        item { toneInput(viewModel, rewrite) }
        rewrite.message?.let { item { messageCard(it) } }
        // The enum name is the row key, and because each style appears once the keys stay unique,
        // as LazyColumn requires.
        items(tones, key = { it.style.name }) { tone ->
            toneOption(tone, viewModel, rewrite)
        }
        // The footer sits below all eight option cards, so a style is picked before Adjust Tone is
        // pressed.
        item { toneFooter(viewModel, rewrite) }
        ResultActions(rewrite.result, "Tone Adjusted", viewModel, navController, replace = true)
    }
}

@Composable
fun AiWritingScreen(viewModel: MainViewModel, navController: NavController) {
    val writing by viewModel.assistantState.collectAsState()
    // Unlike the rewrite screens, this screen reads assistantState, so it copies no editor text.
    // Its Tone chips set the rewrite style.
    ToolScaffold("AI Writing", "What do you want to write?", Icons.Default.EditNote, navController) {
        item { aiWritingPrompt(viewModel, writing) }
        item { aiWritingTone(viewModel, writing) }
        item { aiWritingLength(viewModel, writing) }
        item { aiWritingOptions(viewModel, writing) }
        item { aiWritingFooter(viewModel, writing) }
        writing.message?.let { item { messageCard(it) } }
        // The result card is added only once generation has produced non-blank text, and it
        // follows any message.
        if (writing.result.isNotBlank()) item { aiWritingResult(writing, viewModel, navController) }
    }
}

@Composable
private fun ToolScaffold(title: String,
                         subtitle: String,
                         icon: ImageVector,
                         navController: NavController,
                         content: LazyListScope.() -> Unit) {
    // One lazy list holds the header and all tool rows, with 16.dp between neighbouring rows and
    // extra top padding above the header.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 18.dp, top = 26.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { toolScaffoldHeader(navController, title, subtitle, icon) }
        // Runs the screen's row builder inside this list, so those rows appear below the header.
        content()
    }
}

/**
 * When the result is blank this adds an empty row, and otherwise it adds a row holding the result
 * card. The type string doubles as the result title because no title is passed.
 */
private fun LazyListScope.ResultActions(result: String, type: String, viewModel: MainViewModel, navController: NavController, replace: Boolean) {
    if (result.isBlank()) item {} else item {
        AnimatedVisibility(true, enter = fadeIn() + expandVertically()) {
            resultActionContent(result, viewModel, replace, navController, type)
        }
    }
}

@Composable
private fun TextInputCard(
    label: String,
    value: String,
    onChange: (String) -> Unit
) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            label,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The field is controlled: it shows value, and each keystroke goes to onChange, which must
        // write the state back for the text to change.
        OutlinedTextField(
            value = value,
            onValueChange = onChange, shape = MaterialTheme.shapes.large,
            placeholder = { Text("Start typing...") },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 150.dp)
        )
    }
}

/**
 * Shows a titled group of chips where at most one label matches selected. The caller decides what
 * a tap does, and FlowRow moves chips onto new lines when they do not fit.
 */
@Composable
internal fun ChoiceBlock(
    title: String,
    choices: List<String>,
    selected: String,
    onSelect: (String) -> Unit
) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            title,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(10.dp))

        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            choiceChips(choices, selected, onSelect)
        }
    }
}

@Composable
private fun paraphraseInput(viewModel: MainViewModel, rewrite: RewriteUiState) = TextInputCard("Your text", rewrite.text, viewModel::setRewriteText)

/**
 * Tone uses the same card as Paraphrase, so both screens edit the same rewrite text.
 */
@Composable
private fun toneInput(viewModel: MainViewModel, rewrite: RewriteUiState) = paraphraseInput(viewModel, rewrite)

@Composable
private fun messageCard(message: String) = EditorScreenMessage(message)

/**
 * The chip label is the enum name exactly as written, for example "Formal".
 */
internal fun paraphraseChipLabel(style: RewriteStyle) = style.name

private data class ToneOption(val style: RewriteStyle, val icon: ImageVector, val description: String)

@Composable
private fun toneOption(tone: ToneOption, viewModel: MainViewModel, rewrite: RewriteUiState) {
    /**
     * Selection compares against the shared rewrite style, so a style chosen on Paraphrase shows
     * here already checked.
     */
    val selected = rewrite.style == tone.style
    /**
     * The whole card is the tap target, and tapping it only sets the style; the rewrite itself
     * starts from the footer.
     */
    PremiumCard(Modifier.fillMaxWidth().selectable(selected) { viewModel.setRewriteStyle(tone.style) }) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon turns Purple for the chosen tone and stays MutedText for the rest.
            PremiumIconBox(tone.icon, if (selected) Purple else MutedText, Modifier.size(42.dp), 20.dp)
            Column(Modifier.weight(1f)) {
                Text(tone.style.name, fontWeight = FontWeight.Bold)
                Text(tone.description, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            if (selected) Icon(Icons.Default.CheckCircle, "Selected", tint = Purple)
        }
    }
}

@Composable
private fun toneFooter(viewModel: MainViewModel, rewrite: RewriteUiState) {
    // The button is enabled only while the rewrite text is non-blank, and it also receives the
    // loading flag.
    GradientButton("Adjust Tone", Modifier.fillMaxWidth(), rewrite.text.isNotBlank(), rewrite.loading, Icons.Default.RecordVoiceOver, viewModel::rewrite)
}

@Composable
private fun aiWritingPrompt(viewModel: MainViewModel, writing: WritingAssistantUiState) =
    TextInputCard("Prompt", writing.prompt, viewModel::setAssistantPrompt)

/** The tone is the rewrite style, which a saved document records. */
@Composable
private fun aiWritingTone(viewModel: MainViewModel, writing: WritingAssistantUiState) {
    // The chip state is read from the rewrite flow, not from the assistant state passed in.
    val rewrite by viewModel.rewriteState.collectAsState()
    val tones = listOf(RewriteStyle.Professional, RewriteStyle.Friendly, RewriteStyle.Casual, RewriteStyle.Formal, RewriteStyle.Confident)
    // Labels are enum names, and a tap turns the label back into a style with valueOf, so each
    // label must equal a name exactly. If the current style is Standard, none of the five chips
    // shows as selected.
    ChoiceBlock("Tone", tones.map { it.name }, rewrite.style.name) { viewModel.setRewriteStyle(RewriteStyle.valueOf(it)) }
}

@Composable
private fun aiWritingLength(viewModel: MainViewModel, writing: WritingAssistantUiState) =
    ChoiceBlock("Length", listOf("Short", "Medium", "Long"), writing.length, viewModel::setAssistantLength)

@Composable
private fun aiWritingOptions(viewModel: MainViewModel, writing: WritingAssistantUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Language and content type are two separate groups stacked in one row, 16.dp apart.
        ChoiceBlock("Language", listOf("English US", "English UK"), writing.language, viewModel::setAssistantLanguage)
        ChoiceBlock("Content type", listOf("Email", "Message", "Summary", "Caption"), writing.contentType, viewModel::setAssistantContentType)
    }
}

@Composable
private fun aiWritingFooter(viewModel: MainViewModel, writing: WritingAssistantUiState) {
    // Generate passes no enabled value, so whether it can run without a prompt depends on
    // GradientButton's default.
    GradientButton("Generate", Modifier.fillMaxWidth(), loading = writing.loading, icon = Icons.Default.AutoAwesome, onClick = viewModel::generateText)
}

@Composable
private fun aiWritingResult(writing: WritingAssistantUiState, viewModel: MainViewModel, navController: NavController) =
    resultActionContent(writing.result, viewModel, true, navController, "AI Generated", writing.contentType, writing.prompt)

@Composable
private fun toolScaffoldHeader(navController: NavController, title: String, subtitle: String, icon: ImageVector) {
    PageHeader(title, subtitle, icon, Purple) {
        BackButton(navController)
    }
}

@Composable
private fun resultActionContent(result: String, viewModel: MainViewModel, replace: Boolean, navController: NavController, type: String, title: String = type, original: String? = null) {
    PremiumCard(Modifier.fillMaxWidth()) {
        Text("Result", fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        Text(result)
        Spacer(Modifier.height(12.dp))
        // The action chips get the same result, replace flag, type, title and original as the
        // card.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { ResultActionsChips(viewModel, result, replace, navController, type, title, original)(this) }
    }
}

@Composable
internal fun choiceChips(choices: List<String>, selected: String, onSelect: (String) -> Unit) {
    // A chip is checked by plain string equality with selected, and a tap reports that chip's
    // label to onSelect.
    choices.forEach { FilterChip(selected == it, { onSelect(it) }, { Text(it) }) }
}
