/*
 * Immutable news item whose optional fields default to empty strings or zero counts.
 */
package com.jaldaren.app.data.model

data class NoticiaFenneRo(
    val titulo: String,
    val resumen: String,
    val timestamp: Long,
    val postId: String,
    val vistas: String = "",
    val url: String = "",
    val likes: Int = 0,
    val hearts: Int = 0,
    val fires: Int = 0
)
