package app.community

/** A neighbour's report of a circuit with or without power; [sender] is blank for the user's own. */
data class CommunityReport(
    @JvmField val circuito: String,
    @JvmField val conLuz: Boolean,
    @JvmField val comentario: String,
    @JvmField val timestamp: Long,
    @JvmField val sender: String = ""
)
