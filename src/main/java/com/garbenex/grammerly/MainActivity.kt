package com.garbenex.grammerly

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.garbenex.grammerly.presentation.MainViewModel
import com.garbenex.grammerly.ui.navigation.PolishApp
import com.garbenex.grammerly.ui.theme.GrammerlyTheme

class MainActivity : ComponentActivity() {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val settings by viewModel.settings.collectAsState()
            GrammerlyTheme(settings.themePreference) { Surface { PolishApp(viewModel) } }
        }
    }
}
