package com.jaldaren.app.chat;

import com.jaldaren.app.data.model.NoticiaCubadebate;

import java.util.Comparator;

/** Orders news items by mode; 4: Cubadebate posts, newest first. */
public final class MessageComparator implements Comparator<Object> {
    public final int mode;

    public MessageComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.mode) {
            case 4:
                return Long.compare(((NoticiaCubadebate) b).getTimestamp(), ((NoticiaCubadebate) a).getTimestamp());
            default:
                throw new IllegalStateException("MessageComparator mode " + this.mode);
        }
    }
}
