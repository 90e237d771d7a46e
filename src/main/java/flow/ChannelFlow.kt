/*
 * Forwards values to a downstream FetchDispatcher in one of two modes, fixed by which constructor
 * built the object. In mode 0 it computes a key for each value with the record's keySelector and
 * drops the value when areEquivalent matches it to the last forwarded key. That key is kept in a
 * Ref.ObjectRef that callers may share. In mode 1 it passes each value to
 * LoaderCallback.emitInContext with the stored context, the result of contextElements and a lambda
 * that emits downstream. The untyped source, state and target fields hold different objects in
 * each mode, so emit casts them according to mode.
 */
package flow

import coroutines.CoroutineInternals
import support.LoaderCallback
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class ChannelFlow : FetchDispatcher {
    /**
     * 0 selects key filtering; any other value takes the context path in emit.
     */
    val mode: Int
    val source: Any?
    val state: Any?
    val target: Any?

    /** Forwards a value to [dispatcher] only when its key differs from the previous key. */
    constructor(record: ChannelMessageRecord, previousRef: Ref.ObjectRef<Any?>, dispatcher: FetchDispatcher) {
        mode = 0
        source = record
        state = previousRef
        target = dispatcher
    }

    /** Forwards every value to [downstream] inside [context]. */
    constructor(downstream: FetchDispatcher, context: CoroutineContext) {
        mode = 1
        source = context
        state = CoroutineInternals.contextElements(context)
        val emitBlock: suspend (Any?) -> Unit = { value -> downstream.emit(value) }
        target = emitBlock
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val record = source as ChannelMessageRecord
                val newValue = record.keySelector(value)
                @Suppress("UNCHECKED_CAST")
                val previousRef = state as Ref.ObjectRef<Any?>

                val previousValue = previousRef.element

                val areEquals: Boolean
                // NO_VALUE means there is no previous key yet
                if (previousValue === CoroutineInternals.NO_VALUE) {
                    areEquals = false
                } else {
                    areEquals = record.areEquivalent(previousValue, newValue)
                }

                if (!areEquals) {
                    // The key is saved before forwarding, so it stays recorded even if the
                    // downstream emit throws.
                    previousRef.element = newValue
                    (target as FetchDispatcher).emit(value)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                LoaderCallback.emitInContext(source as CoroutineContext, value, state, target as suspend (Any?) -> Unit)
            }
        }
    }
}
