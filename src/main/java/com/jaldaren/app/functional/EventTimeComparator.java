package com.jaldaren.app.functional;

import app.community.CommunityReport;
import app.scraper.AguasAlert;
import app.scraper.ScrapedMessage;

import java.util.Comparator;
import java.util.Map;

/**
 * One comparator for the app's timed items; the mode picks the item type and the order: 3 and 4
 * community reports newest first, 6 water alerts newest first, 18 and 20 channel messages oldest
 * first, 7 solar park rows (park, estimated generation, hours) by generation, highest first.
 */
public final class EventTimeComparator implements Comparator<Object> {
    public final int mode;

    public EventTimeComparator(int mode) {
        this.mode = mode;
    }

    /** Without a mode: (name, count) entries by count, highest first. */
    public EventTimeComparator() {
        this(0);
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.mode) {
            case 0:
                return Integer.compare((Integer) ((Map.Entry) b).getValue(), (Integer) ((Map.Entry) a).getValue());
            // 5: deficit by province, fewest MW first (the largest last).
            case 5:
                return Integer.compare(((app.deficit.DeficitProvinciaData) a).mw, ((app.deficit.DeficitProvinciaData) b).mw);
            // 23: water supply sources (source, (interruptions, municipios)), most interruptions first.
            case 23:
                return Integer.compare(((Number) ((kotlin.Pair) ((kotlin.Pair) b).getSecond()).getFirst()).intValue(),
                        ((Number) ((kotlin.Pair) ((kotlin.Pair) a).getSecond()).getFirst()).intValue());
            // 24: water stats by municipio, most interruptions first.
            case 24:
                return Integer.compare(((app.data.repository.MunicipioStats) b).interruptions, ((app.data.repository.MunicipioStats) a).interruptions);
            // 29: Canal Habana news, newest first.
            case 29:
                return Long.compare(((com.jaldaren.app.data.model.NoticiaFenneRo) b).getTimestamp(), ((com.jaldaren.app.data.model.NoticiaFenneRo) a).getTimestamp());
            case 3:
            case 4:
                return Long.compare(((CommunityReport) b).timestamp, ((CommunityReport) a).timestamp);
            case 6:
                return Long.compare(((AguasAlert) b).timestamp, ((AguasAlert) a).timestamp);
            case 18:
            case 20:
                return Long.compare(((ScrapedMessage) a).timestamp, ((ScrapedMessage) b).timestamp);
            case 7:
                return Double.compare(((Number) ((kotlin.Triple) b).getSecond()).doubleValue(),
                        ((Number) ((kotlin.Triple) a).getSecond()).doubleValue());
            default:
                throw new IllegalStateException("EventTimeComparator mode " + this.mode);
        }
    }
}
