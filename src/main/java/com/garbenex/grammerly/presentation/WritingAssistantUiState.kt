/*
 * Holds writing-assistant state; length, language and content type are plain strings that default
 * to Medium, English US and Email.
 */
package com.garbenex.grammerly.presentation

data class WritingAssistantUiState(
    val prompt: String = "",
    val length: String = "Medium",
    val language: String = "English US",
    val contentType: String = "Email",
    val loading: Boolean = false,
    val result: String = "",
    val message: String? = null
)
