/*
 * Room row for one circuit in table circuitos, keyed by its string id; every other column has a
 * default, so only the id is needed to build one.
 */
package com.jaldaren.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "circuitos")
data class CircuitoEntity(
    @PrimaryKey val id: String,
    val nombre: String = "",
    val descripcion: String = "",
    val municipio: String = "",
    val bloque: Int = 0,
    val estadoActual: String = "desconocido",
    val ultimaActualizacion: Long = 0L,
    val ultimoTipo: String = "",
    val fuente: String = "telegram",
    val provincia: String = "La Habana"
)
