/*
 * Pairs draft text with the time of its last update; id defaults to 0.
 */
package com.garbenex.grammerly.domain.model

data class Draft(
    val id: Long = 0,
    val text: String,
    val updatedAt: Long
)
