/*
 * Room row for one meter reading; an id of 0 lets Room assign the key, and fecha defaults to the
 * time of construction.
 */
package com.jaldaren.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lecturas")
data class LecturaEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val fecha: Long = System.currentTimeMillis(),
    val lectura: Double = 0.0,
    val costoPorKwh: Double = 0.0,
    val notas: String? = null
)
