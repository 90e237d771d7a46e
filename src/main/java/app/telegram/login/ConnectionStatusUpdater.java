/*
 * Applies the result of a connection attempt to the login screen, with the branch picked by the
 * action code given at construction. Action 0 is a timeout check: if the activity has not recorded
 * a response, it shows a no-response message, hides the progress bar and reveals the restart
 * button, and otherwise it does nothing. Any other action shows a success toast and message, hides
 * the progress bar, calls onConnected and closes the activity. It reads the activity's view fields
 * directly, so it must only run after those views are bound.
 */
package app.telegram.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import com.jaldaren.app.util.Checks;

public final class ConnectionStatusUpdater implements Runnable {
    /**
     * Selects the branch in run: 0 is the timeout check, and every other value takes the success
     * path.
     */
    public final int action;
    public final TelegramLoginActivity activity;

    public ConnectionStatusUpdater(TelegramLoginActivity telegramLoginActivity, int action) {
        this.action = action;
        this.activity = telegramLoginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        TelegramLoginActivity loginActivity = this.activity;
        switch (action) {
            case 0:
                // Timeout check: offer a restart when Telegram never answered
                if (!loginActivity.responseReceived) {
                    // Each view field is checked before use; if it was never set, the check raises
                    // an error, and the following throw null keeps execution from going on even if
                    // the helper returned.
                    TextView timeoutStatus = loginActivity.statusText;
                    if (timeoutStatus == null) {
                        Checks.throwUninitializedPropertyAccessException("statusText");
                        throw null;
                    }
                    timeoutStatus.setText("No hay respuesta de Telegram.\nVerifica tu conexión a internet e inténtalo de nuevo.");
                    View timeoutProgress = loginActivity.progressBar;
                    if (timeoutProgress == null) {
                        Checks.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    // 8 is View.GONE, so the spinner is removed from the layout rather than just
                    // made invisible.
                    timeoutProgress.setVisibility(8);
                    ((Button) loginActivity.findViewById(R.id.btnReiniciarTdlib)).setVisibility(0);
                    return;
                }
                // When a response has already arrived the timeout check is a no-op, so a check
                // that runs late does not overwrite a screen that has moved on.
                return;
            default:
                // Reached for any action other than 0, for example 1, and treated as a successful
                // connection.
                Toast.makeText(loginActivity, "¡Conectado exitosamente!", Toast.LENGTH_LONG).show();
                TextView connectedStatus = loginActivity.statusText;
                if (connectedStatus == null) {
                    Checks.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                connectedStatus.setText("¡Conectado! Puedes cerrar esta pantalla.");
                View connectedProgress = loginActivity.progressBar;
                if (connectedProgress == null) {
                    Checks.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                connectedProgress.setVisibility(8);
                // onConnected runs before finish, so the activity's own handling of the connected
                // state happens before it is asked to close.
                loginActivity.onConnected();
                loginActivity.finish();
                return;
        }
    }
}
