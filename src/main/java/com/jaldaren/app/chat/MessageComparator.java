/*
 * Sorts news items for a list by the mode read on each call. Mode 4 is the only one handled, and
 * it casts both arguments to NoticiaCubadebate.
 */
package com.jaldaren.app.chat;

import com.jaldaren.app.data.model.NoticiaCubadebate;

import java.util.Comparator;

/** Orders news by mode. 4: Cubadebate news, newest first. */
public final class MessageComparator implements Comparator<Object> {
    public final int mode;

    public MessageComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        if (mode == 4) {
            return Long.compare(((NoticiaCubadebate) b).getTimestamp(), ((NoticiaCubadebate) a).getTimestamp());
        }
        // Any other mode throws on the first comparison, so a sort using it fails instead of
        // returning an order.
        throw new IllegalStateException("MessageComparator mode " + mode);
    }
}
