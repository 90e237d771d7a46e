/*
 * Handles the reply to a chat lookup by username. A found chat is logged and joined through a
 * JoinChat request, whose JoinChatHandler stores the id and releases the latch. Any other reply
 * releases the latch here and leaves result unwritten.
 */
package app.scraper;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelLookupHandler implements Client.ResultHandler {
    public final Client client;
    public final String username;
    public final CountDownLatch latch;
    public final AtomicReference result;

    public ChannelLookupHandler(Client client, String username, CountDownLatch latch, AtomicReference result) {
        this.client = client;
        this.username = username;
        this.latch = latch;
        this.result = result;
    }

    @Override // org.drinkless.tdlib.Client.ResultHandler
    public final void onResult(TdApi.Object obj) {
        Client client = this.client;
        String username = this.username;
        CountDownLatch countDownLatch = this.latch;
        AtomicReference atomicReference = this.result;
        Intrinsics.checkNotNullParameter(client, "$client");
        Intrinsics.checkNotNullParameter(username, "$username");
        Intrinsics.checkNotNullParameter(countDownLatch, "$latch");
        Intrinsics.checkNotNullParameter(atomicReference, "$result");
        if (obj instanceof TdApi.Chat) {
            TdApi.Chat chat = (TdApi.Chat) obj;
            Log.d("TDLibChannelReader", "Found chat: " + chat.title + " (id=" + chat.id + ")");
            // No countDown happens on this path. JoinChatHandler counts down once the join reply
            // arrives, and it gets the looked-up chat to fall back on.
            client.send(new TdApi.JoinChat(chat.id), new JoinChatHandler(countDownLatch, atomicReference, obj));
            return;
        }
        if (obj instanceof TdApi.Error) {
            Log.e("TDLibChannelReader", "Channel @" + username + " not found: " + ((TdApi.Error) obj).message);
        }
        // Reached for an error or any other reply type, so the waiter wakes with result still
        // holding whatever it held before.
        countDownLatch.countDown();
    }
}
