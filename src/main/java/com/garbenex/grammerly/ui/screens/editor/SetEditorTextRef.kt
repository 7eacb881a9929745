/*
 * Wraps a MainViewModel as a (String) -> Unit, and each invoke forwards the given text to
 * setEditorText.
 */
package com.garbenex.grammerly.ui.screens.editor

import com.garbenex.grammerly.presentation.MainViewModel

/** Function reference to [MainViewModel.setEditorText]. */
internal class SetEditorTextRef(
    private val viewModel: MainViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) = viewModel.setEditorText(text)
}
