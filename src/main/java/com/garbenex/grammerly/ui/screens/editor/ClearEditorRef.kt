/*
 * Wraps a MainViewModel as a () -> Unit object, and each invoke clears the editor.
 */
package com.garbenex.grammerly.ui.screens.editor

import com.garbenex.grammerly.presentation.MainViewModel

/** Function reference to [MainViewModel.clearEditor]. */
internal class ClearEditorRef(
    private val viewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.clearEditor()
}
