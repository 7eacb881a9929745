/*
 * Builds the rewrite screen's tone picker card and its Paraphrase button, both driven by one
 * shared State of RewriteUiState and a MainViewModel. The card reads state.value to mark the chip
 * whose style matches, and each tap goes to setRewriteStyle rather than changing state directly,
 * so a chip only shows as selected once the view model updates the style. The footer enables
 * itself from the same state's text and shows its loading flag, then calls rewrite. Because both
 * read state.value during composition, they recompose whenever that state changes.
 */
package com.garbenex.grammerly.ui.screens.rewrite

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garbenex.grammerly.domain.model.RewriteStyle
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.presentation.RewriteUiState
import com.garbenex.grammerly.ui.components.GradientButton
import com.garbenex.grammerly.ui.components.PremiumCard

/**
 * Lazy-list item content written as a class. It holds the view model and rewrite state, and a
 * list item invokes it with its LazyItemScope.
 */
internal class ParaphraseItemContent(
    private val viewModel: MainViewModel,
    private val state: State<RewriteUiState>,
) {
    /**
     * Draws the whole tone card; selected and the check icon both come from comparing
     * state.value.style with each chip's style at composition time.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        PremiumCard(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Tone", fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // This list fixes both which styles can be picked and their order in the row; a
                // RewriteStyle left out of it has no chip. If state.style matches none of them, no
                // chip is selected. Example: with state.style equal to Casual, the fourth chip is
                // selected and carries the check icon.
                listOf(
                    RewriteStyle.Standard,
                    RewriteStyle.Fluency,
                    RewriteStyle.Formal,
                    RewriteStyle.Casual,
                    RewriteStyle.Academic,
                    RewriteStyle.Friendly,
                    RewriteStyle.Confident
                ).forEach { style ->
                    FilterChip(
                        selected = state.value.style == style,
                        onClick = { viewModel.setRewriteStyle(style) },
                        label = { Text(paraphraseChipLabel(style)) },
                        // Only the selected chip gets a leading icon slot
                        leadingIcon = if (state.value.style == style) {
                            {
                                // The null content description leaves the check icon out of
                                // accessibility output.
                                Icon(
                                    Icons.Default.Check,
                                    null,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        } else null,
                    )
                }
            }
        }
    }
}

/**
 * Paraphrase button for the rewrite screen. It is disabled for empty or whitespace-only text, so "
 * " gives a disabled button, while loading is passed straight through from the state. The method
 * reference means rewrite runs against whatever the view model holds when tapped.
 */
@Composable
internal fun paraphraseFooter(
    viewModel: MainViewModel,
    state: State<RewriteUiState>,
) {
    GradientButton(
        text = "Paraphrase",
        modifier = Modifier.fillMaxWidth(),
        enabled = state.value.text.isNotBlank(),
        loading = state.value.loading,
        icon = Icons.Default.AutoFixHigh,
        onClick = viewModel::rewrite
    )
}
