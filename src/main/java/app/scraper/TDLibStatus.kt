package app.scraper

/** Connection state of the Telegram client, as the settings screen labels it (in this order). */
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
