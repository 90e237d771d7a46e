package com.jaldaren.app.data.telegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.scraper.TDLibStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.drinkless.tdlib.TdApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's TDLib wrapper logs in (phone, code, 2FA) and reads a channel's history. */
@RunWith(RobolectricTestRunner.class)
public class TDLibClientTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void logsInAndReadsChannelHistory() throws Exception {
        // Another test may have signed the shared client in: start from a fresh session.
        TDLibClient.Companion.getInstance(RuntimeEnvironment.getApplication()).resetConnections();
        TDLibClient client = TDLibClient.Companion.getInstance(RuntimeEnvironment.getApplication());
        client.start();
        await(() -> client.getAuthorizationState() instanceof TdApi.AuthorizationStateWaitPhoneNumber);
        assertEquals(TDLibStatus.DESCONECTADO, client.getStatus());
        client.sendPhoneNumber("+5355512345");
        await(() -> client.getAuthorizationState() instanceof TdApi.AuthorizationStateWaitCode);
        client.sendCode("99999");
        await(() -> "PHONE_CODE_INVALID".equals(client.getLastErrorText()));
        assertEquals(TDLibStatus.ESPERANDO_CODIGO, client.getStatus());
        client.sendCode("12345");
        await(() -> client.getStatus() == TDLibStatus.ESPERANDO_PASSWORD);
        client.sendPassword("apagon2024");
        await(client::isAuthorized);
        assertEquals(TDLibStatus.CONECTADO, client.getStatus());

        BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        client.searchPublicChat("EmpresaElectricaDeLaHabana", chat -> { results.add(chat == null ? "none" : chat); return null; });
        Object chat = results.poll(10, TimeUnit.SECONDS);
        assertTrue(chat instanceof TdApi.Chat);
        client.getChatHistory(((TdApi.Chat) chat).id, 10, messages -> { results.add(messages); return null; });
        List<?> messages = (List<?>) results.poll(10, TimeUnit.SECONDS);
        assertNotNull(messages);
        List<String> texts = new ArrayList<>();
        for (Object message : messages) texts.add(client.getMessageContentText((TdApi.Message) message));
        assertTrue(texts.toString(), texts.contains("\u2705 Restablecido el servicio en los circuitos B15 y A3."));
    }
}
