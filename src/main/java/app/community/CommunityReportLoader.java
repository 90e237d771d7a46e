/*
 * Coroutine body that refreshes community reports from a chat. It makes sure the TDLib client is
 * ready, sends a join-by-invite request and waits on a latch, then parses the returned messages
 * into CommunityReport values. It writes the last 60 of them to the same preference key that
 * CommunityReportCache reads. Control passes through two callbacks: TelegramJoinHandler receives
 * the join reply and requests history, and HistoryResultHandler stores the messages in the shared
 * AtomicReference and counts down the latch. Failures while connecting, waiting or parsing return
 * loadReports(null) instead.
 */
package app.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jaldaren.app.data.telegram.TDLibClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

import app.scraper.TdClientHolder;

import kotlin.jvm.functions.Function2;

public final class CommunityReportLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final CommunityReportCache cache;
   public final int historyLimit;

   public CommunityReportLoader(CommunityReportCache cache, int historyLimit, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.cache = cache;
      this.historyLimit = historyLimit;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // invoke builds a fresh copy bound to the scope and runs it at once with Unit. The body
      // blocks rather than suspends, so it returns the report list directly.
      return ((CommunityReportLoader) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      CommunityReportLoader loader = new CommunityReportLoader(this.cache, this.historyLimit, continuation);
      loader.scope = scope;
      return loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // A failed resume result is rethrown before any work starts.
         kotlin.ResultKt.throwOnFailure(result);
         TdClientHolder holder = TDLibClient.Companion;
         CommunityReportCache cache = this.cache;
         if (!TdClientHolder.isReady()) {
            Log.i("CommunityReader", "TDLib no listo, iniciando...");
            holder.start(cache.context);
            // Wait up to 30 seconds for the client to become ready.
            int attempts = 0;
            while (!TdClientHolder.isReady() && attempts < 30) {
               // Thread.sleep blocks the thread running this coroutine. An interruption is caught
               // by the outer Throwable handler and rethrown.
               Thread.sleep(1000L);
               attempts++;
            }
            if (!TdClientHolder.isReady()) {
               Log.w("CommunityReader", "TDLib no disponible, usando cache");
               return cache.loadReports(null);
            }
         }

         // Even when the client is ready, the instance or its client may be null, and that case
         // also falls back to the cache.
         TDLibClient client = TDLibClient.instance;
         Client tdClient = client != null ? client.client : null;
         if (tdClient == null) {
            return cache.loadReports(null);
         }

         // The join handler saves the chat id it resolves here and reads it back when a later join
         // fails.
         SharedPreferences groupPreferences = cache.context.getSharedPreferences("comunidad_grupo", Context.MODE_PRIVATE);
         List reports;
         try {
            CountDownLatch latch = new CountDownLatch(1);
            // Starts as the empty list, which an error reply leaves in place.
            List initial = kotlin.collections.CollectionsKt.emptyList();
            AtomicReference reference = new AtomicReference<>(initial);
            TdApi.JoinChatByInviteLink joinRequest = new TdApi.JoinChatByInviteLink("https://t.me/+INVITE_LINK_PLACEHOLDER");
            // send returns at once. The join handler then requests history, and the history
            // handler fills reference and releases latch.
            tdClient.send(joinRequest, new TelegramJoinHandler(groupPreferences, tdClient, this.historyLimit, reference, latch));
            // A timeout, or a reference still holding its initial value, falls back to the cache.
            if (!latch.await(25L, TimeUnit.SECONDS) || reference.get() == initial) {
               return cache.loadReports(null);
            }
            ArrayList parsed = new ArrayList<>();
            reports = parsed;
            // Unchecked cast: once a history reply has arrived, the reference holds a List of
            // TdApi.Message.
            for (TdApi.Message message : (Iterable<TdApi.Message>) reference.get()) {
               TdApi.MessageContent content = message.content;
               String text;
               // Only plain text and photo captions are parsed. Other content types, and photos
               // without a caption, yield no report.
               if (content instanceof TdApi.MessageText) {
                  text = ((TdApi.MessageText) content).text.text;
               } else if (content instanceof TdApi.MessagePhoto) {
                  TdApi.FormattedText caption = ((TdApi.MessagePhoto) content).caption;
                  text = caption != null ? caption.text : null;
               } else {
                  text = null;
               }

               CommunityReport report;
               if (text == null) {
                  report = null;
               } else {
                  // The cast comes before the multiplication, so seconds become milliseconds in
                  // long arithmetic. For example, 3,000,000 becomes 3,000,000,000, which would
                  // overflow an int.
                  long timestamp = (long) message.date * 1000;
                  String sender = message.senderId.toString();
                  report = CommunityReportCache.parseReport(text, timestamp, sender);
               }
               if (report != null) {
                  parsed.add(report);
               }
            }
         } catch (Exception e) {
            // Any exception while waiting or parsing, including an interrupted await, falls back
            // to the cache.
            Log.e("CommunityReader", "Error leyendo comunidad", e);
            return cache.loadReports(null);
         }

         try {
            SharedPreferences reportPreferences = cache.context.getSharedPreferences("comunidad_reporte", Context.MODE_PRIVATE);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Fresh results replace the stored list outright, keeping the last 60 in the order
            // received, and nothing is merged as in saveReport. A failed write is ignored, so the
            // reports are still returned.
            reportPreferences.edit().putString("community_reporte_ultimo", gson.toJson(kotlin.collections.CollectionsKt.takeLast(reports, 60))).apply();
         } catch (Exception e) {
         }
         return reports;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
