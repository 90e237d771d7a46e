/*
 * One click listener serves several settings buttons; the kind given at construction picks the
 * action and the held activity supplies the context, preferences and status refresh.
 */
package circuits;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.settings.SettingsActivity;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

/** Settings buttons: 0 connect/manage Telegram, 1 restart TDLib, 2 log out, 3 back. */
public final class ClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public ClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, TelegramLoginActivity.class));
                break;
            case 1:
                // Connections are reset before the client is started again, then the Telegram card
                // is redrawn from the new state.
                TDLibClient.Companion.getClient(activity).resetConnections();
                TDLibClient.Companion.start(activity);
                activity.updateTelegramStatus();
                break;
            case 2:
                TDLibClient.Companion.getClient(activity).logout();
                // Clears the authorization flag in the "mi_circuito" preferences so the status
                // redraw below reads it as logged out; apply writes it asynchronously.
                activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putBoolean("tdlib_authorized", false).apply();
                activity.updateTelegramStatus();
                break;
            // Every kind other than 0, 1 and 2 lands here, so kind 3 and any unexpected value
            // close the screen.
            default:
                activity.finish();
                break;
        }
    }
}
