package com.jaldaren.app.functional;

import app.community.CommunityReport;
import app.scraper.AguasAlert;
import app.scraper.ScrapedMessage;

import java.util.Comparator;

/**
 * One comparator for the app's timed items; the mode picks the item type and the order: 3 and 4
 * community reports newest first, 6 water alerts newest first, 18 and 20 channel messages oldest first.
 */
public final class EventTimeComparator implements Comparator<Object> {
    public final int mode;

    public EventTimeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.mode) {
            case 3:
            case 4:
                return Long.compare(((CommunityReport) b).timestamp, ((CommunityReport) a).timestamp);
            case 6:
                return Long.compare(((AguasAlert) b).timestamp, ((AguasAlert) a).timestamp);
            case 18:
            case 20:
                return Long.compare(((ScrapedMessage) a).timestamp, ((ScrapedMessage) b).timestamp);
            default:
                throw new IllegalStateException("EventTimeComparator mode " + this.mode);
        }
    }
}
