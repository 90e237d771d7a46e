/*
 * Lazily yields, in order, the index ranges of the text between matches found by the source's
 * finder. Each hasNext or next computes at most one range, caching it in _range with state FOUND.
 * next hands that range out and resets the state to STILL_SEARCHING. A negative nextSearch marks
 * that the tail range was produced, so the following call ends iteration.
 */
package app.util.text

internal class MatchRangeIterator(private val source: MatchSource) : Iterator<IntRange> {
    private var state: State = State.STILL_SEARCHING

    private var _range: IntRange? = null

    private var matchCount = 0

    private var nextStart = source.startIndex.coerceIn(0, source.input.length)
    private var nextSearch = nextStart

    private fun calculateNext() {
        if (nextSearch < 0) {
            state = State.END
            _range = null
        } else {
            val limit = source.limit
            // After limit-1 ranges, the rest of the input becomes the last range; a limit of 0 or
            // less means no cap. For example, limit 2 on "a,b,c" with a comma finder gives 0..0,
            // then 2..4.
            if ((limit > 0 && ++matchCount >= limit) || nextSearch > source.input.length) {
                _range = IntRange(nextStart, source.input.lastIndex)
                nextSearch = -1
            } else {
                val match = source.finder(source.input, nextSearch)

                if (match == null) {
                    _range = IntRange(nextStart, source.input.lastIndex)
                    nextSearch = -1
                } else {
                    val (index, length) = match
                    _range = nextStart until index

                    nextStart = index + length
                    // An empty match moves the next search one position on, so it is not found again.
                    nextSearch = nextStart + (if (length == 0) 1 else 0)
                }
            }
            state = State.FOUND
        }
    }

    override fun hasNext(): Boolean {
        if (state == State.STILL_SEARCHING) {
            calculateNext()
        }
        return state == State.FOUND
    }

    override fun next(): IntRange {
        if (state == State.STILL_SEARCHING) {
            calculateNext()
        }
        if (state == State.END) {
            throw NoSuchElementException()
        }
        val result = _range!!
        _range = null
        state = State.STILL_SEARCHING
        return result
    }

    private enum class State { STILL_SEARCHING, END, FOUND }
}
