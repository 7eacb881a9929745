/*
 * One suggested change; offset defaults to -1 and length to the problem text's length.
 */
package com.garbenex.grammerly.domain.model

data class WritingSuggestion(
    val id: String,
    val type: IssueType,
    val problem: String,
    val replacement: String,
    val explanation: String,
    val offset: Int = -1,
    val length: Int = problem.length
)
