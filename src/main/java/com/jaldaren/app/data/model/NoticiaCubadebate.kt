package com.jaldaren.app.data.model

/**
 * Same fields and defaults as NoticiaFenneRo, yet a distinct type: instances never compare
 * equal across the two.
 */
data class NoticiaCubadebate(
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
