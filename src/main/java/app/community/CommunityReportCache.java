/*
 * Turns community message text into CommunityReport values and keeps them as one JSON array under
 * a single key in the "comunidad_reporte" preferences. parseReport reads a circuit id that follows
 * a marker character, classifies the text as restored or outage by Spanish keywords, and extracts
 * an optional comment. saveReport and loadReports share the stored list, and saveReport caps it at
 * its last 60 entries. When the TDLib client is ready, isMember blocks the caller for up to 10
 * seconds on a latch while the client answers a membership query for a fixed chat id.
 */
package app.community;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldaren.app.data.telegram.TDLibClient;

import kotlin.text.StringsKt;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jaldaren.app.functional.EventTimeComparator;

import app.scraper.TdClientHolder;

public final class CommunityReportCache {
   public final Context context;

   public CommunityReportCache(Context context) {
      this.context = context;
   }

   public static CommunityReport parseReport(String text, long timestamp, String sender) {
      // The circuit is the shortest run of letters, digits, '-', '_', '.' or '/' that comes after
      // the marker and optional spaces and is ended by a colon or by whitespace. For example,
      // marker + " C12-3: EN APAGON" yields "C12-3". A circuit at the very end of the text, with
      // nothing after it, does not match, so the text is not treated as a report.
      Pattern circuitPattern = Pattern.compile("\ud83d\udc49\\s*([A-Za-z0-9\\-_./]+?)(?:\\s*:\\s*|\\s+)");
      Matcher circuitMatcher = circuitPattern.matcher(text);
      // The java Matcher only decides whether to search. The groups come from a kotlin Regex built
      // on the same pattern, which searches again from index 0.
      kotlin.text.MatchResult circuitMatch = circuitMatcher.find(0) ? new kotlin.text.Regex(circuitPattern).find(text, 0) : null;
      if (circuitMatch == null) {
         return null;
      }

      String circuitGroup = (String) ((List) circuitMatch.getGroupValues()).get(1);
      if (circuitGroup == null) {
         return null;
      }

      String circuit = StringsKt.trim(circuitGroup).toString();
      // Keyword checks ignore case. The status flag passed to CommunityReport is true only when a
      // restored keyword is present and no outage keyword is. For example, "CON SERVICIO, antes
      // sin luz" yields false.
      boolean restored = StringsKt.contains(text, "CON SERVICIO", true)
            || StringsKt.contains(text, "restablecido", true)
            || StringsKt.contains(text, "restableci\u00f3", true);
      boolean outage = StringsKt.contains(text, "EN APAG\u00d3N", true)
            || StringsKt.contains(text, "EN APAGON", true)
            || StringsKt.contains(text, "SIN SERVICIO", true)
            || StringsKt.contains(text, "apag\u00f3n", true)
            || StringsKt.contains(text, "sin luz", true);
      // Text with neither kind of keyword is not a report and gives null.
      if (!restored && !outage) {
         return null;
      }

      // Flag 32 is Pattern.DOTALL, so a comment may span lines. It runs lazily up to the first of
      // two marker sequences, or to the end of the text when neither appears.
      Pattern commentPattern = Pattern.compile("Comentario:\\s*(.+?)(?:\ud83d\udea8\ud83d\udce3|\ud83d\udce3\u2705|$)", 32);
      Matcher commentMatcher = commentPattern.matcher(text);
      kotlin.text.MatchResult commentMatch = commentMatcher.find(0) ? new kotlin.text.Regex(commentPattern).find(text, 0) : null;
      String commentGroup = commentMatch != null ? (String) ((List) commentMatch.getGroupValues()).get(1) : null;
      String comment;
      if (commentGroup != null) {
         // The comment is trimmed and cut to at most 100 characters. A missing comment becomes a
         // fixed placeholder text instead of null.
         comment = StringsKt.take(StringsKt.trim(commentGroup).toString(), 100);
      } else {
         comment = "Sin comentario";
      }

      return new CommunityReport(circuit, restored && !outage, comment, timestamp, sender);
   }

   public final boolean isMember() {
      TdClientHolder holder = TDLibClient.Companion;
      if (!TdClientHolder.isReady()) {
         return false;
      }

      TDLibClient client = holder.getClient(this.context);
      CountDownLatch latch = new CountDownLatch(1);
      // The reference starts false, so a timeout, an interruption or a client that never answers
      // all read as not a member.
      AtomicReference reference = new AtomicReference<>(Boolean.FALSE);
      client.esMiembro(-1004416713149L, new LatchBooleanCallback(reference, latch, 0));

      try {
         // The await result is ignored. If the callback has not run within 10 seconds the default
         // stands, and a later callback still updates the reference, but nothing reads it.
         latch.await(10L, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
      }

      return (Boolean) reference.get();
   }

   // Replaces any stored report for the same circuit and keeps the latest 60.
   public final void saveReport(CommunityReport report) {
      // Any exception, in loading or in serializing, is swallowed, so a failed save leaves the
      // earlier stored list as it was.
      try {
         SharedPreferences preferences = this.context.getSharedPreferences("comunidad_reporte", Context.MODE_PRIVATE);
         com.google.gson.Gson gson = new com.google.gson.Gson();
         // loadReports(null) returns the list sorted by EventTimeComparator(3). The kept order is
         // therefore that sort order with the new report appended last.
         Iterable existing = this.loadReports(null);
         List added = kotlin.collections.CollectionsKt.listOf(report);
         ArrayList others = new ArrayList<>();
         for (Object item : existing) {
            if (!kotlin.jvm.internal.Intrinsics.areEqual(((CommunityReport) item).circuito, report.circuito)) {
               others.add(item);
            }
         }
         // Example: with 60 stored reports on other circuits, merged has 61 entries, and takeLast
         // drops the first one in that order.
         List merged = kotlin.collections.CollectionsKt.plus((Collection) others, (Iterable) added);
         preferences.edit().putString("community_reporte_ultimo", gson.toJson(kotlin.collections.CollectionsKt.takeLast(merged, 60))).apply();
      } catch (Exception e) {
      }
   }

   /**
    * A null circuit returns every stored report; otherwise only that circuit's reports, each case
    * sorted with its own comparator. Missing JSON or a parse failure returns the initial empty list.
    */
   public final List<CommunityReport> loadReports(String circuit) {
      List reports = kotlin.collections.CollectionsKt.emptyList();

      try {
         String json = this.context.getSharedPreferences("comunidad_reporte", Context.MODE_PRIVATE).getString("community_reporte_ultimo", null);
         if (json == null) {
            return reports;
         }

         Object parsed = new com.google.gson.Gson().fromJson(json, CommunityReport[].class);
         Iterable all = kotlin.collections.ArraysKt.asList((Object[]) parsed);
         if (circuit == null) {
            reports = kotlin.collections.CollectionsKt.sortedWith(all, new EventTimeComparator(3));
         } else {
            Collection matching = new ArrayList<>();
            for (Object item : all) {
               if (kotlin.jvm.internal.Intrinsics.areEqual(((CommunityReport) item).circuito, circuit)) {
                  matching.add(item);
               }
            }
            reports = kotlin.collections.CollectionsKt.sortedWith(matching, new EventTimeComparator(4));
         }
      } catch (Exception e) {
      }

      return reports;
   }
}
