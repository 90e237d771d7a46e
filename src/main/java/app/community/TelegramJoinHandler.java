/*
 * Result handler for two TDLib flows, chosen by which constructor ran. Mode 0 follows the
 * community group join: it takes the joined chat's id, or the saved id when the join fails, saves
 * a fresh id, and requests chat history through a HistoryResultHandler that fills the loader's
 * reference and latch. Mode 1 follows an operator lookup for ReporteAveriaActivity. A found chat
 * is joined and passed on to SendMessageResultHandler, while a lookup error lowers the activity's
 * pending-send count and posts a retry runnable to the UI thread.
 */
package app.community;

import android.content.SharedPreferences;
import android.util.Log;

import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

import app.reporte.ReporteRetryRunnable;
import app.reporte.SendMessageResultHandler;

public final class TelegramJoinHandler implements Client.ResultHandler {
   public final int mode;
   /**
    * The fields are untyped and shared between modes. In mode 0, preferences holds
    * SharedPreferences, target the AtomicReference and message the CountDownLatch. In mode 1 they
    * hold the operator username, the activity and the text, and limit is the operator position
    * rather than a history size.
    */
   public final Object preferences;
   public final Client client;
   public final int limit;
   public final Object target;
   public final Object message;

   public TelegramJoinHandler(SharedPreferences preferences, Client client, int limit, AtomicReference target, CountDownLatch message) {
      this.mode = 0;
      this.preferences = preferences;
      this.client = client;
      this.limit = limit;
      this.target = target;
      this.message = message;
   }

   public TelegramJoinHandler(String preferences, Client client, ReporteAveriaActivity target, String message, int limit) {
      this.mode = 1;
      this.preferences = preferences;
      this.client = client;
      this.target = target;
      this.message = message;
      this.limit = limit;
   }

   @Override
   public final void onResult(TdApi.Object object) {
      Client client = this.client;
      switch (this.mode) {
         case 0: {
            SharedPreferences prefs = (SharedPreferences) this.preferences;
            int historyLimit = this.limit;
            AtomicReference reference = (AtomicReference) this.target;
            CountDownLatch latch = (CountDownLatch) this.message;
            long chatId;
            if (object instanceof TdApi.Chat) {
               TdApi.Chat chat = (TdApi.Chat) object;
               chatId = chat.id;
               Log.i("CommunityReader", "Unido al grupo: " + chat.title + " (id=" + chatId + ")");
               // The saved id is the fallback for later runs whose join fails.
               prefs.edit().putLong("chat_id", chatId).apply();
            } else {
               if (object instanceof TdApi.Error) {
                  Log.w("CommunityReader", "No se pudo unir por enlace: " + ((TdApi.Error) object).message + ". Usando id guardado");
               }

               // Any reply that is not a Chat, including an Error, uses the saved id, or the fixed
               // default when no id has been saved.
               chatId = prefs.getLong("chat_id", -1004416713149L);
            }

            // fromMessageId 0 and offset 0 start at the latest message. At most historyLimit
            // messages are requested, not only from local storage.
            client.send(new TdApi.GetChatHistory(chatId, 0L, 0, historyLimit, false), new HistoryResultHandler(reference, 0, latch));
            return;
         }
         default: {
            String operatorUsername = (String) this.preferences;
            ReporteAveriaActivity activity = (ReporteAveriaActivity) this.target;
            String text = (String) this.message;
            int position = this.limit;
            List operators = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
            if (object instanceof TdApi.Chat) {
               TdApi.Chat chat = (TdApi.Chat) object;
               Log.d("ReporteAveria", "Found operator @" + operatorUsername + ": " + chat.title + " (id=" + chat.id + ")");
               // The chat is joined before the send. The join reply drives
               // SendMessageResultHandler, which also gets the lookup's Chat object.
               client.send(new TdApi.JoinChat(chat.id), new SendMessageResultHandler(position, activity, text, operatorUsername, client, object));
            } else if (object instanceof TdApi.Error) {
               Log.e("ReporteAveria", "Operator @" + operatorUsername + " not found: " + ((TdApi.Error) object).message);
               // This runs on the TDLib callback thread before the retry is posted. A reply that
               // is neither a Chat nor an Error changes nothing.
               --activity.pendingSends;
               activity.runOnUiThread(new ReporteRetryRunnable(activity, position, 1));
            }
            return;
         }
      }
   }
}
