package com.garbenex.grammerly.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garbenex.grammerly.ui.theme.Accent
import com.garbenex.grammerly.ui.theme.Clarity
import com.garbenex.grammerly.ui.theme.MutedText
import com.garbenex.grammerly.ui.theme.Purple
import com.garbenex.grammerly.ui.theme.Violet
import com.garbenex.grammerly.ui.theme.Warning

/** Rounded surface card; clickable only when onClick is given. */
@Composable
fun PremiumCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier,
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 2.dp,
        border = BorderStroke(1.dp, Purple.copy(alpha = .08f)),
    ) {
        Column(
            (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(18.dp),
            content = content,
        )
    }
}

@Composable
fun SuggestionPill(text: String, color: Color = Purple) {
    Text(
        text,
        Modifier
            .background(color.copy(alpha = .12f), CircleShape)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = color,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.SemiBold,
    )
}

/** The four sub-scores of a check, each in its own colour. */
@Composable
fun ScorePills(grammar: Int, clarity: Int, tone: Int, readability: Int) {
    SuggestionPill("Grammar $grammar")
    SuggestionPill("Clarity $clarity", Clarity)
    SuggestionPill("Tone $tone", Accent)
    SuggestionPill("Readability $readability", Warning)
}

/** Main call to action; disabled while loading, when it shows a spinner instead of the icon. */
@Composable
fun GradientButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: ImageVector? = null,
    onClick: () -> Unit,
) {
    val active = enabled && !loading
    Button(
        onClick,
        modifier.height(54.dp),
        enabled = active,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent),
        contentPadding = PaddingValues(),
    ) {
        Row(
            Modifier
                .fillMaxSize()
                .background(if (active) Brush.horizontalGradient(listOf(Purple, Violet)) else Brush.horizontalGradient(listOf(MutedText, MutedText))),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (loading) {
                CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            } else if (icon != null) {
                Icon(icon, null, Modifier.size(18.dp), tint = Color.White)
            }
            if (loading || icon != null) Spacer(Modifier.width(8.dp))
            Text(text, color = Color.White, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun PageHeader(
    title: String,
    subtitle: String,
    icon: ImageVector,
    accent: Color,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        PremiumIconBox(icon, accent, Modifier.size(52.dp), 26.dp)
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }
        actions()
    }
}

@Composable
fun BackButton(navController: NavController) {
    IconButton(onClick = { navController.navigateUp() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
}

@Composable
fun PremiumIconBox(icon: ImageVector, color: Color, modifier: Modifier = Modifier, iconSize: Dp = 24.dp) {
    Box(modifier.background(color.copy(alpha = .14f), MaterialTheme.shapes.large), contentAlignment = Alignment.Center) {
        Icon(icon, null, Modifier.size(iconSize), tint = color)
    }
}

@Composable
fun AnalyzingLiveCard() {
    PremiumCard(Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(36.dp), color = Accent, strokeWidth = 3.dp)
            Column {
                Text("Analyzing your writing", fontWeight = FontWeight.Bold)
                Text("Checking spelling, grammar, punctuation and clarity.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
