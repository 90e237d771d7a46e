/*
 * TDLib result handler whose behaviour depends on mode. Mode 0 stores a history reply as a list in
 * an AtomicReference for CommunityReportLoader. Mode 1 appends history messages to the caller's
 * list. Any other mode forwards to TDLibClient.onSearchPublicChatResult, reading its fields as a
 * callback and a string. Modes 0 and 1 count the latch down on every reply, including errors and
 * unexpected types, so a waiting thread is released whether or not messages arrived.
 */
package app.community;

import android.util.Log;

import com.jaldaren.app.data.telegram.TDLibClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

import kotlin.jvm.functions.Function1;

public final class HistoryResultHandler implements Client.ResultHandler {
   public final int mode;
   /**
    * The fields are untyped because their meaning depends on mode. Each case casts them, so fields
    * that do not fit the mode fail with ClassCastException on the first reply.
    */
   public final Object reference;
   public final Object latch;

   public HistoryResultHandler(Object reference, int mode, Object latch) {
      this.mode = mode;
      this.reference = reference;
      this.latch = latch;
   }

   /**
    * Convenience constructor that fixes mode 1.
    */
   public HistoryResultHandler(CountDownLatch latch, ArrayList messages) {
      this.mode = 1;
      this.latch = latch;
      this.reference = messages;
   }

   @Override
   public final void onResult(TdApi.Object object) {
      switch (this.mode) {
         case 0: {
            AtomicReference result = (AtomicReference) this.reference;
            CountDownLatch countDown = (CountDownLatch) this.latch;
            if (object instanceof TdApi.Messages) {
               TdApi.Message[] messages = ((TdApi.Messages) object).messages;
               // A null array stores the empty list the loader's reference starts with, so the
               // loader falls back to its cache.
               result.set(messages != null ? kotlin.collections.ArraysKt.asList(messages) : kotlin.collections.CollectionsKt.emptyList());
            } else if (object instanceof TdApi.Error) {
               // An error leaves the reference at its initial value, which the loader treats as no
               // result.
               Log.e("CommunityReader", "Error historial: " + ((TdApi.Error) object).message);
            }

            countDown.countDown();
            return;
         }
         case 1: {
            CountDownLatch countDown = (CountDownLatch) this.latch;
            List collected = (List) this.reference;
            if (object instanceof TdApi.Messages) {
               TdApi.Messages history = (TdApi.Messages) object;
               TdApi.Message[] messages = history.messages;
               if (messages != null) {
                  for (TdApi.Message message : messages) {
                     collected.add(message);
                  }
               }

               // A null message array is logged as 0 messages.
               int count = history.messages != null ? history.messages.length : 0;
               Log.d("TDLibChannelReader", "GetChatHistory returned " + count + " messages");
            } else if (object instanceof TdApi.Error) {
               Log.e("TDLibChannelReader", "GetChatHistory error: " + ((TdApi.Error) object).message);
            }

            countDown.countDown();
            return;
         }
         default:
            // In this mode, reference must be a Function1 and latch a String.
            TDLibClient.onSearchPublicChatResult((Function1) this.reference, (String) this.latch, object);
      }
   }
}
