/*
 * Builds the action chips shown under a result: Copy, an optional Replace, and Save, drawn inside
 * a FlowRow whose scope is passed to invoke. Every action goes through MainViewModel using the
 * result string fixed when the chips are created. Replace puts the result into the editor and then
 * opens the "editor" route, in that order. Save stores type, title, the source text and the result
 * as one document.
 */
package com.garbenex.grammerly.ui.screens.rewrite

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garbenex.grammerly.presentation.MainViewModel

/**
 * The result, type, title and original are fixed at construction, so each set of chips acts on one
 * result; replace decides whether the Replace chip exists.
 */
internal class ResultActionsChips(
    private val viewModel: MainViewModel,
    private val result: String,
    private val replace: Boolean,
    private val navController: NavController,
    private val type: String,
    private val title: String = type,
    private val original: String? = null,
) {
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // Copy hands the result to the view model unchanged.
        AssistChip(
            onClick = { viewModel.copy(result) },
            label = { Text("Copy") },
            leadingIcon = {
                Icon(
                    Icons.Default.ContentCopy, null, modifier = Modifier.size(
                        18.dp
                    )
                )
            })
        // With replace false only Copy and Save appear. The editor text is replaced before
        // navigating, so the editor route opens after the view model already holds the result.
        if (replace) AssistChip(
            onClick = {
                viewModel.replaceEditorText(result)
                navController.navigate("editor")
            },
            label = { Text("Replace") },
            leadingIcon = {
                Icon(
                    Icons.Default.AutoFixHigh, null, modifier = Modifier.size(
                        18.dp
                    )
                )
            })
        // The title defaults to type. Without a given original, the source text is read from
        // rewriteState when the chip is clicked, not when the chips are built.
        AssistChip(
            onClick = {
                viewModel.saveCurrentDocument(
                    type,
                    title,
                    original ?: viewModel.rewriteState.value.text,
                    result
                )
            }, label = { Text("Save") }, leadingIcon = {
                Icon(
                    Icons.Default.Save, null, modifier = Modifier.size(
                        18.dp
                    )
                )
            })
    }
}
