package app.community;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldaren.app.data.telegram.TDLibClient;

import app.util.text.n_2;
import app.util.text.o_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sorting.EventTimeComparator;

import app.scraper.TdClientHolder;

public final class CommunityReportCache {
   public final Context context;

   public CommunityReportCache(Context context) {
      this.context = context;
   }

   /**
    * Returns null unless the text has the marker, a circuit name of letters, digits or - _ . /,
    * and at least one status word.
    */
   public static CommunityReport parseReport(String text, long timestamp, String sender) {
      // The lazy group stops at the first colon or whitespace, so "<marker> B12: ..." and
      // "<marker> B12 ..." both give B12.
      Pattern circuitPattern = Pattern.compile("\ud83d\udc49\\s*([A-Za-z0-9\\-_./]+?)(?:\\s*:\\s*|\\s+)");
      Matcher circuitMatcher = circuitPattern.matcher(text);
      e6.e_2 circuitMatch = circuitMatcher.find(0) ? new e6.e_2(circuitMatcher, text) : null;
      if (circuitMatch == null) {
         return null;
      }

      String circuitGroup = (String) ((e6.d_2) circuitMatch.a()).get(1);
      if (circuitGroup == null) {
         return null;
      }

      String circuit = n_2.k2(circuitGroup).toString();
      boolean restored = n_2.F1(text, "CON SERVICIO", true)
            || n_2.F1(text, "restablecido", true)
            || n_2.F1(text, "restableci\u00f3", true);
      boolean outage = n_2.F1(text, "EN APAG\u00d3N", true)
            || n_2.F1(text, "EN APAGON", true)
            || n_2.F1(text, "SIN SERVICIO", true)
            || n_2.F1(text, "apag\u00f3n", true)
            || n_2.F1(text, "sin luz", true);
      // Text with neither kind of status word isn't a report.
      if (!restored && !outage) {
         return null;
      }

      // Flag 32 is DOTALL, so a comment may span lines; it ends at either closing marker pair or
      // at the end of the text.
      Pattern commentPattern = Pattern.compile("Comentario:\\s*(.+?)(?:\ud83d\udea8\ud83d\udce3|\ud83d\udce3\u2705|$)", 32);
      Matcher commentMatcher = commentPattern.matcher(text);
      e6.e_2 commentMatch = commentMatcher.find(0) ? new e6.e_2(commentMatcher, text) : null;
      String commentGroup = commentMatch != null ? (String) ((e6.d_2) commentMatch.a()).get(1) : null;
      String comment;
      if (commentGroup != null) {
         comment = o_2.n2(100, n_2.k2(commentGroup).toString());
      } else {
         comment = "Sin comentario";
      }

      // Text holding both restored and outage words counts as an outage; only restored words alone
      // mark power as back.
      return new CommunityReport(circuit, restored && !outage, comment, timestamp, sender);
   }

   /**
    * False at once when TDLib isn't ready, without starting it; otherwise waits at most 10
    * seconds, and a timeout or interrupt returns the initial false.
    */
   public final boolean isMember() {
      TdClientHolder holder = TDLibClient.Companion;
      if (!TdClientHolder.isReady()) {
         return false;
      }

      TDLibClient client = holder.getClient(this.context);
      CountDownLatch latch = new CountDownLatch(1);
      AtomicReference reference = new AtomicReference<>(Boolean.FALSE);
      client.esMiembro(-1004416713149L, new LatchBooleanCallback(reference, latch, 0));

      try {
         latch.await(10L, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
      }

      return (Boolean) reference.get();
   }

   // Replaces any stored report for the same circuit and keeps the latest 60.
   public final void saveReport(CommunityReport report) {
      // Any failure while reading, merging or writing is swallowed, and the report is simply not
      // saved.
      try {
         SharedPreferences preferences = this.context.getSharedPreferences("comunidad_reporte", 0);
         y4.n_2 gson = new y4.n_2();
         Iterable existing = this.loadReports(null);
         List added = l5.c_2.z0(report);
         ArrayList others = new ArrayList<>();
         for (Object item : existing) {
            if (!l5.c_2.k(((CommunityReport) item).circuit, report.circuit)) {
               others.add(item);
            }
         }
         ArrayList merged = n5.o_2.O1(others, added);
         preferences.edit().putString("community_reporte_ultimo", gson.g(n5.o_2.S1(merged, 60))).apply();
      } catch (Exception e) {
      }
   }

   /**
    * A null circuit returns every stored report; otherwise only that circuit's reports, each case
    * sorted with its own comparator. Missing JSON or a parse failure returns the initial n5.q_2.g.
    */
   public final List loadReports(String circuit) {
      List reports = n5.q_2.g;

      try {
         String json = this.context.getSharedPreferences("comunidad_reporte", 0).getString("community_reporte_ultimo", null);
         if (json == null) {
            return reports;
         }

         Object parsed = new y4.n_2().b(CommunityReport[].class, json);
         Iterable all = n5.j_2.M1((Object[]) parsed);
         if (circuit == null) {
            reports = n5.o_2.R1(all, new EventTimeComparator(3));
         } else {
            Collection matching = new ArrayList<>();
            for (Object item : all) {
               if (l5.c_2.k(((CommunityReport) item).circuit, circuit)) {
                  matching.add(item);
               }
            }
            reports = n5.o_2.R1(matching, new EventTimeComparator(4));
         }
      } catch (Exception e) {
      }

      return reports;
   }
}
