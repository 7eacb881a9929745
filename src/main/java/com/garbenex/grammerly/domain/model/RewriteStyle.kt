/*
 * The thirteen styles a rewrite can be requested in.
 */
package com.garbenex.grammerly.domain.model

enum class RewriteStyle { Standard, Fluency, Professional, Friendly, Formal, Casual, Academic, Confident, Polite, Shorter, Longer, Simplified, Persuasive }
