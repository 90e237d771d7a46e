package compat;

import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import org.drinkless.tdlib.TdApi;

/** Hands a TDLib update to the login screen on the UI thread. */
public final class UiRunnable implements Runnable {
    public final TelegramLoginActivity activity;
    public final int kind;
    public final TdApi.Update update;

    public UiRunnable(TelegramLoginActivity activity, int kind, TdApi.Update update) {
        this.activity = activity;
        this.kind = kind;
        this.update = update;
    }

    @Override
    public final void run() {
        activity.handleUpdate(update);
    }
}
