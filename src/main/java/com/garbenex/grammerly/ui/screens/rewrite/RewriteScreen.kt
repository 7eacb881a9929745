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

@Composable
fun ParaphraseScreen(viewModel: MainViewModel, navController: NavController) {
    val editor by viewModel.editorState.collectAsState()
    val rewrite by viewModel.rewriteState.collectAsState()
    // Runs once each time this screen enters composition, so it seeds the draft from the editor
    // only when no rewrite text exists yet. A draft already in progress is never overwritten.
    LaunchedEffect(Unit) {
        if (rewrite.text.isBlank() && editor.text.isNotBlank()) viewModel.setRewriteText(editor.text)
        // Paraphrasing offers only these styles; anything else falls back to Standard.
        if (rewrite.style !in listOf(RewriteStyle.Standard, RewriteStyle.Fluency, RewriteStyle.Formal, RewriteStyle.Casual, RewriteStyle.Academic, RewriteStyle.Friendly, RewriteStyle.Confident)) {
            viewModel.setRewriteStyle(RewriteStyle.Standard)
        }
    }
    ToolScaffold(
        title = "Paraphrase",
        subtitle = "Rewrite text while keeping the original meaning.",
        icon = Icons.Default.AutoFixHigh,
        navController = navController
    ) {
        // Items appear in this order. The message card sits between the input and the options only
        // while a message is set.
        item { paraphraseInput(viewModel, rewrite) }
        rewrite.message?.let { item { messageCard(it) } }
        item { paraphraseOptions(viewModel, rewrite) }
        item { paraphraseFooter(viewModel, rewrite) }
        // This is called directly in the list scope rather than inside item(), because
        // ResultActions adds its own item.
        ResultActions(rewrite.result, "Paraphrased", viewModel, navController, replace = true)
    }
}

@Composable
fun ToneScreen(viewModel: MainViewModel, navController: NavController) {
    val editor by viewModel.editorState.collectAsState()
    val rewrite by viewModel.rewriteState.collectAsState()
    LaunchedEffect(Unit) {
        // Same seeding rule as Paraphrase: editor text is copied only when the rewrite text is
        // blank.
        if (rewrite.text.isBlank() && editor.text.isNotBlank()) viewModel.setRewriteText(editor.text)
    }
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
        // Keys must be unique within the LazyColumn. Each style appears once in tones, so its name
        // is a unique key that stays stable across recompositions.
        items(tones, key = { it.style.name }) { tone ->
            toneOption(tone, viewModel, rewrite)
        }
        item { toneFooter(viewModel, rewrite) }
        ResultActions(rewrite.result, "Tone Adjusted", viewModel, navController, replace = true)
    }
}

@Composable
fun AiWritingScreen(viewModel: MainViewModel, navController: NavController) {
    val writing by viewModel.assistantState.collectAsState()
    // Unlike the rewrite screens, this screen reads assistantState, so it neither copies editor
    // text nor touches the rewrite style.
    ToolScaffold("AI Writing", "What do you want to write?", Icons.Default.EditNote, navController) {
        item { aiWritingPrompt(viewModel, writing) }
        item { aiWritingTone(viewModel, writing) }
        item { aiWritingLength(viewModel, writing) }
        item { aiWritingOptions(viewModel, writing) }
        item { aiWritingFooter(viewModel, writing) }
        writing.message?.let { item { messageCard(it) } }
        // The result item exists only when there is generated text. A blank result adds no item at
        // all.
        if (writing.result.isNotBlank()) item { aiWritingResult(writing, viewModel, navController) }
    }
}

@Composable
private fun ToolScaffold(title: String,
                         subtitle: String,
                         icon: ImageVector,
                         navController: NavController,
                         content: LazyListScope.() -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 18.dp, top = 26.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The header is always the first item, ahead of everything the caller adds.
        item { toolScaffoldHeader(navController, title, subtitle, icon) }
        content()
    }
}

private fun LazyListScope.ResultActions(result: String, type: String, viewModel: MainViewModel, navController: NavController, replace: Boolean) {
    // A blank result still emits an empty item. spacedBy still places a 16dp gap next to that
    // empty item.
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

@Composable
private fun ChoiceBlock(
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

        // Chips wrap onto new lines, with 8dp gaps both across and down.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            choiceChips(choices, selected, onSelect)
        }
    }
}
