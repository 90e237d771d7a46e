/*
 * Receives each TDLib update and passes it to the login activity's UI thread inside a UiRunnable,
 * returning Unit at once without waiting for the update to be handled.
 */
package app.telegram.login;

import android.app.Activity;

import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import compat.UiRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.drinkless.tdlib.TdApi;

public final class TdUpdateHandler extends Lambda<Unit> implements Function1<TdApi.Update, Unit> {
    public final TelegramLoginActivity activity;

    public TdUpdateHandler(TelegramLoginActivity telegramLoginActivity) {
        // Arity 1: the function takes a single update.
        super(1);
        this.activity = telegramLoginActivity;
    }

    @Override
    public Unit invoke(TdApi.Update update) {
        // Updates arrive on the TDLib thread; hand them to the UI thread
        TelegramLoginActivity loginActivity = this.activity;
        loginActivity.runOnUiThread(new UiRunnable(loginActivity, 14, update));
        // Returns before the UI-thread work runs, so the caller is never blocked by screen
        // updates.
        return Unit.INSTANCE;
    }
}
