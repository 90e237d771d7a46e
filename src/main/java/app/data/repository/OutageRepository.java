/*
 * Loads water-outage alerts saved as a JSON array in SharedPreferences, rebuilds them as
 * AguasAlert objects sorted with EventTimeComparator, and condenses a list of such alerts into one
 * MunicipioStats per municipality for a recent window of days. The preferences are opened lazily
 * through PreferencesInitializer the first time getPreferences is called, and getMunicipioAgua and
 * getMessages both read through that accessor. buildMunicipioStats reads no stored state and works
 * only on the list and day count it is given.
 */
package app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.PreferencesInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.scraper.AguasAlert;
import app.scraper.ScraperConfig;
import collections.ListOps;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import com.jaldaren.app.functional.EventTimeComparator;

public final class OutageRepository {

    public static final int NO_FLAGS = 0;

    public final Context context;

    /**
     * Kotlin Lazy: the initializer runs once on the first getValue, and the same SharedPreferences
     * is returned afterwards.
     */
    private final Lazy preferences;

    public final ScraperConfig messageStore;

    /**
     * Fifteen minutes, which is 900,000 milliseconds.
     */
    public static final long CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(15L);

    public OutageRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.messageStore = new ScraperConfig();
        this.preferences = LazyKt.lazy(new PreferencesInitializer(4, this));
    }

    public final SharedPreferences getPreferences() {
        Object value = this.preferences.getValue();
        // Throws if the initializer produced null, so callers never see a null SharedPreferences.
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (SharedPreferences) value;
    }

    public final String getMunicipioAgua() {
        String string = getPreferences().getString("mi_municipio_agua", "");
        // Collapses a missing key or a null result to the empty string, so callers never get null.
        return string == null ? "" : string;
    }

    public final List<AguasAlert> getMessages() throws JSONException {
        String string = getPreferences().getString("aguas_messages", null);
        if (string == null) {
            // No saved messages yields an empty list rather than an exception.
            return CollectionsKt.emptyList();
        }
        JSONArray messagesArray;
        try {
            messagesArray = new JSONArray(string);
        } catch (Exception e) {
            // A stored string that isn't a valid JSON array is also treated as no messages; errors
            // inside individual elements, by contrast, are not caught and propagate as
            // JSONException.
            return CollectionsKt.emptyList();
        }
        ArrayList messages = new ArrayList();
        int length = messagesArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject messageObject = messagesArray.getJSONObject(i);
            ArrayList municipios = new ArrayList();
            // A missing or non-array municipios field leaves the municipality list empty.
            JSONArray municipiosArray = messageObject.optJSONArray("municipios");
            if (municipiosArray != null) {
                int municipiosLength = municipiosArray.length();
                for (int j = 0; j < municipiosLength; j++) {
                    String municipio = municipiosArray.getString(j);
                    Intrinsics.checkNotNullExpressionValue(municipio, "getString(...)");
                    municipios.add(municipio);
                }
            }
            // Absent fields fall back to defaults: empty strings, timestamp 0 and false flags.
            String text = messageObject.optString("text", "");
            Intrinsics.checkNotNullExpressionValue(text, "optString(...)");
            long timestamp = messageObject.optLong("timestamp", 0L);
            String messageId = messageObject.optString("messageId", "");
            Intrinsics.checkNotNullExpressionValue(messageId, "optString(...)");
            boolean esInterrupcion = messageObject.optBoolean("esInterrupcion", false);
            boolean esRestablecimiento = messageObject.optBoolean("esRestablecimiento", false);
            String fuenteAbasto = messageObject.optString("fuenteAbasto", "");
            Intrinsics.checkNotNullExpressionValue(fuenteAbasto, "optString(...)");
            String razon = messageObject.optString("razon", "");
            Intrinsics.checkNotNullExpressionValue(razon, "optString(...)");
            String horaInicio = messageObject.optString("horaInicio", "");
            Intrinsics.checkNotNullExpressionValue(horaInicio, "optString(...)");
            String horaFin = messageObject.optString("horaFin", "");
            Intrinsics.checkNotNullExpressionValue(horaFin, "optString(...)");
            messages.add(new AguasAlert(text, timestamp, messageId, esInterrupcion, esRestablecimiento, fuenteAbasto, municipios, SetsKt.emptySet(), razon, horaInicio, horaFin));
        }
        // The result is ordered by EventTimeComparator, not by position in the stored array.
        return ListOps.sortedWith(messages, new EventTimeComparator(6));
    }

    /**
     * No scan below assumes the list is sorted; wherever timestamps tie, list order decides which
     * alert is kept.
     */
    public final LinkedHashMap<String, MunicipioStats> buildMunicipioStats(List<AguasAlert> list, int days) {
        // The window starts days × 86,400,000 ms before now, and the cast to long comes first so
        // large day counts don't overflow int; for 7 days the cutoff is 604,800,000 ms back.
        // Alerts stamped exactly at the cutoff are kept.
        long cutoff = System.currentTimeMillis() - (long) days * 24 * 60 * 60 * 1000;
        List recentAlerts = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((AguasAlert) next).timestamp >= cutoff) {
                recentAlerts.add(next);
            }
        }
        // A LinkedHashSet merges municipalities named by several alerts and keeps first-seen
        // order, which is also the key order of the returned map.
        Set municipioNames = new LinkedHashSet();
        Iterator it2 = recentAlerts.iterator();
        while (it2.hasNext()) {
            municipioNames.addAll(((AguasAlert) it2.next()).municipios);
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it3 = municipioNames.iterator();
        // Each municipality rescans the whole recent list several times, so work grows with
        // municipalities times alerts.
        while (it3.hasNext()) {
            String municipio = (String) it3.next();
            int interruptions = 0;
            for (Object obj : recentAlerts) {
                AguasAlert alert = (AguasAlert) obj;
                // The count stops with an exception if it would wrap past Integer.MAX_VALUE.
                if (alert.municipios.contains(municipio) && alert.esInterrupcion && ++interruptions < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
            int restorations = 0;
            for (Object obj : recentAlerts) {
                AguasAlert alert = (AguasAlert) obj;
                if (alert.municipios.contains(municipio) && alert.esRestablecimiento && ++restorations < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
            // These two lists hold the same alerts the counts above tallied, so their sizes equal
            // interruptions and restorations.
            List interruptionAlerts = new ArrayList();
            for (Object obj : recentAlerts) {
                AguasAlert alert = (AguasAlert) obj;
                if (alert.municipios.contains(municipio) && alert.esInterrupcion) {
                    interruptionAlerts.add(obj);
                }
            }
            List restorationAlerts = new ArrayList();
            for (Object obj : recentAlerts) {
                AguasAlert alert = (AguasAlert) obj;
                if (alert.municipios.contains(municipio) && alert.esRestablecimiento) {
                    restorationAlerts.add(obj);
                }
            }
            // Each interruption lasts until the first later restoration, or until now.
            Iterator interruptionIterator = interruptionAlerts.iterator();
            long hoursWithoutWater = 0;
            while (interruptionIterator.hasNext()) {
                AguasAlert interruption = (AguasAlert) interruptionIterator.next();
                List laterRestorations = new ArrayList();
                for (Object obj2 : restorationAlerts) {
                    // Only restorations strictly later than the interruption qualify; one at the
                    // same millisecond is ignored.
                    if (((AguasAlert) obj2).timestamp > interruption.timestamp) {
                        laterRestorations.add(obj2);
                    }
                }
                Object earliestMatch = null;
                Iterator candidates = laterRestorations.iterator();
                if (candidates.hasNext()) {
                    Object earliest = candidates.next();
                    if (candidates.hasNext()) {
                        long earliestTime = ((AguasAlert) earliest).timestamp;
                        do {
                            Object candidate = candidates.next();
                            long candidateTime = ((AguasAlert) candidate).timestamp;
                            // The strict comparison keeps the first of several restorations that
                            // share the earliest time.
                            if (earliestTime > candidateTime) {
                                earliest = candidate;
                                earliestTime = candidateTime;
                            }
                        } while (candidates.hasNext());
                    }
                    earliestMatch = earliest;
                }
                AguasAlert restoration = (AguasAlert) earliestMatch;
                long start;
                long end;
                if (restoration != null) {
                    start = interruption.timestamp;
                    end = restoration.timestamp;
                } else {
                    end = System.currentTimeMillis();
                    start = interruption.timestamp;
                }
                // Each span is cut to whole hours before summing, so two 90-minute outages add 1 +
                // 1 = 2, not 3. Interruptions that precede the same restoration each run up to it,
                // so their spans add even when they overlap.
                hoursWithoutWater = (end - start) / 3600000 + hoursWithoutWater;
            }
            // Finds the newest interruption, with ties keeping the first in list order. The
            // identical scan below picks the same alert, so lastInterruption and lastSource always
            // describe one alert.
            Iterator latestIterator = interruptionAlerts.iterator();
            Object latestMatch = null;
            if (latestIterator.hasNext()) {
                Object latest = latestIterator.next();
                if (latestIterator.hasNext()) {
                    long latestTime = ((AguasAlert) latest).timestamp;
                    do {
                        Object candidate = latestIterator.next();
                        long candidateTime = ((AguasAlert) candidate).timestamp;
                        if (latestTime < candidateTime) {
                            latest = candidate;
                            latestTime = candidateTime;
                        }
                    } while (latestIterator.hasNext());
                }
                latestMatch = latest;
            }
            AguasAlert latestInterruption = (AguasAlert) latestMatch;
            // 0 marks a municipality with no interruption in the window, only restorations or
            // unflagged alerts.
            long lastInterruption = latestInterruption != null ? latestInterruption.timestamp : 0L;
            Iterator sourceIterator = interruptionAlerts.iterator();
            Object sourceMatch = null;
            if (sourceIterator.hasNext()) {
                Object latest = sourceIterator.next();
                if (sourceIterator.hasNext()) {
                    long latestTime = ((AguasAlert) latest).timestamp;
                    do {
                        Object candidate = sourceIterator.next();
                        long candidateTime = ((AguasAlert) candidate).timestamp;
                        if (latestTime < candidateTime) {
                            latest = candidate;
                            latestTime = candidateTime;
                        }
                    } while (sourceIterator.hasNext());
                }
                sourceMatch = latest;
            }
            AguasAlert sourceAlert = (AguasAlert) sourceMatch;
            String lastSource;
            // A missing alert and a null fuenteAbasto both become the empty string.
            if (sourceAlert == null || (lastSource = sourceAlert.fuenteAbasto) == null) {
                lastSource = "";
            }
            List dayNumbers = new ArrayList(CollectionsKt.collectionSizeOrDefault(interruptionAlerts, 10));
            Iterator dayIterator = interruptionAlerts.iterator();
            while (dayIterator.hasNext()) {
                // Integer division by 86,400,000 turns each timestamp into a day number counted
                // from the epoch; alerts at 01:00 and 23:00 of the same UTC day share one number,
                // and the set below counts distinct days.
                dayNumbers.add(Long.valueOf(((AguasAlert) dayIterator.next()).timestamp / 86400000));
            }
            linkedHashMap.put(municipio, new MunicipioStats(municipio, interruptions, restorations, hoursWithoutWater, lastInterruption, lastSource, ListOps.toSet(dayNumbers).size()));
        }
        return linkedHashMap;
    }

}
