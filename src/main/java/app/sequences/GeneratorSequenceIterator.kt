/*
 * Lazily walks a GeneratorSequence: the first item comes from c(), each later item from
 * b(previous), and a null result ends iteration.
 */
package app.sequences

/**
 * Iterator over a [GeneratorSequence].
 * nextState: -2 = not started, -1 = next item must be computed, 0 = exhausted, 1 = item ready.
 */
class GeneratorSequenceIterator<T : Any>(@JvmField val sequence: GeneratorSequence<T>) : Iterator<T> {
    @JvmField var nextItem: T? = null
    @JvmField var nextState: Int = -2

    fun calcNext() {
        nextItem = if (nextState == -2) {
            sequence.c()
        } else {
            sequence.b(nextItem!!)
        }
        nextState = if (nextItem == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) {
            calcNext()
        }
        return nextState == 1
    }

    override fun next(): T {
        if (nextState < 0) {
            calcNext()
        }
        if (nextState == 0) {
            throw NoSuchElementException()
        }
        val result = nextItem as T

        // Setting -1 defers the call to b until hasNext or next is called again.
        nextState = -1
        return result
    }
}
