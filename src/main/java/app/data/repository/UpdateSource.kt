package app.data.repository

import androidx.room.InvalidationTracker
import kotlinx.coroutines.channels.SendChannel

/** The table observer whose invalidations an update collector forwards. */
typealias UpdateSource = InvalidationTracker.Observer

/** Signals one change of the observed tables to the flow reading them. */
@Suppress("UNCHECKED_CAST")
fun sendUpdate(source: UpdateSource, channel: SendChannel<*>) {
    (channel as SendChannel<Unit>).trySend(Unit)
}
