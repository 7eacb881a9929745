/*
 * The seven categories a writing issue can belong to.
 */
package com.garbenex.grammerly.domain.model

enum class IssueType { Grammar, Spelling, Punctuation, Clarity, Style, Tone, Readability }
