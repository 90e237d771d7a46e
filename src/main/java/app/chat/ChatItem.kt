package app.chat

/**
 * One channel message as the chat list shows it. The callers build it with the message's names;
 * OutageAdapter reads the row fields under their Spanish names.
 */
class ChatItem(
    text: String,
    time: String,
    @JvmField val timestamp: Long,
    isBlackout: Boolean,
    isRestored: Boolean,
    isFault: Boolean,
    isDaf: Boolean,
    isClearPath: Boolean,
) {
    @JvmField val texto = text
    @JvmField val hora = time
    @JvmField val esApagon = isBlackout
    @JvmField val esRestablecido = isRestored
    @JvmField val esAveria = isFault
    @JvmField val esDaf = isDaf
    @JvmField val esViaLibre = isClearPath
}
