/*
 * Finishes a channel lookup once the JoinChat reply arrives. It writes the chat id, boxed as a
 * Long, into the shared result reference and then counts down the latch that a waiting thread
 * blocks on. The id comes from the reply when it is a Chat, and otherwise from the Chat that
 * ChannelLookupHandler found.
 */
package app.scraper;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import kotlin.jvm.internal.Intrinsics;

public final class JoinChatHandler implements Client.ResultHandler {
    public final CountDownLatch latch;
    public final AtomicReference result;
    public final TdApi.Object lookedUpChat;

    public JoinChatHandler(CountDownLatch latch, AtomicReference result, TdApi.Object lookedUpChat) {
        this.latch = latch;
        this.result = result;
        this.lookedUpChat = lookedUpChat;
    }

    @Override // org.drinkless.tdlib.Client.ResultHandler
    public final void onResult(TdApi.Object obj) {
        CountDownLatch countDownLatch = this.latch;
        AtomicReference atomicReference = this.result;
        TdApi.Object lookedUpChat = this.lookedUpChat;
        Intrinsics.checkNotNullParameter(atomicReference, "$result");
        Intrinsics.checkNotNullParameter(countDownLatch, "$latch");
        TdApi.Chat chat;
        if (obj instanceof TdApi.Chat) {
            chat = (TdApi.Chat) obj;
            Log.d("TDLibChannelReader", "Joined chat: " + chat.title);
        } else {
            if (obj instanceof TdApi.Error) {
                Log.d("TDLibChannelReader", "JoinChat error (may already be joined): " + ((TdApi.Error) obj).message);
            }
            // Fall back to the chat found by the lookup.
            chat = (TdApi.Chat) lookedUpChat;
        }
        // The id is written before countDown so that the thread the latch releases sees it; a
        // failed join still yields the looked-up id.
        atomicReference.set(Long.valueOf(chat.id));
        countDownLatch.countDown();
    }
}
