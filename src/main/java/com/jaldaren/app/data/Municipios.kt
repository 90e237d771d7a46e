package com.jaldaren.app.data

import app.scraper.Province

/** The municipalities of every province the app follows, spelled as in GridCatalog. */
object Municipios {
    @JvmField
    val soportados: List<String> = Province.entries.flatMap { it.municipalities }
}
