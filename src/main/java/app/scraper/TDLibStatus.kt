package app.scraper

/** The TDLib session states the settings screen shows, in its order. */
enum class TDLibStatus {
    DESCONECTADO,
    CONECTANDO,
    CONECTADO,
    ESPERANDO_CODIGO,
    ESPERANDO_PASSWORD,
    ESPERANDO_CONFIRMACION,
    MAL_CONECTADO,
    BLOQUEADO
}
