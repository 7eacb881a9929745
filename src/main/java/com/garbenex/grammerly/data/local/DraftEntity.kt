/*
 * Single-row draft table: id defaults to 1, the row the DAO's draft query reads.
 */
package com.garbenex.grammerly.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "draft")
data class DraftEntity(
    @PrimaryKey val id: Long = 1L,
    val text: String,
    val updatedAt: Long,
)
