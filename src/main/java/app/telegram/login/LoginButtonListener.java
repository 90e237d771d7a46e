/*
 * Handles the button clicks of the Telegram login screen, with the step picked by the action code
 * given at construction. Action 0 closes the screen; actions 1, 2 and 3 read the phone, code or
 * password field, trim it, and either show a short toast when it is empty or switch the screen to
 * a busy state and launch a coroutine that passes the value to the TDLib client. Any other action
 * resets the client's connections and starts the client again. The input steps all follow the same
 * order: set the status text, show the progress bar, hide the input layout, then launch. Each view
 * field must be bound before a click arrives, or the null checks raise an error.
 */
package app.telegram.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import com.jaldaren.app.util.LifecycleScopes;

import app.util.text.StringUtils;

import com.jaldaren.app.util.Checks;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginButtonListener implements View.OnClickListener {
    /**
     * Chooses the step in onClick: 0 close, 1 phone, 2 code, 3 password, and any other value a
     * client restart.
     */
    public final int action;
    public final TelegramLoginActivity activity;

    public LoginButtonListener(TelegramLoginActivity telegramLoginActivity, int action) {
        this.action = action;
        this.activity = telegramLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only assigned when the input is empty; each is then used as the text of the toast shown
        // at the end of its case.
        String passwordMessage;
        String codeMessage;
        String phoneMessage;
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                EditText phoneInput = this.activity.etPhone;
                if (phoneInput == null) {
                    Checks.throwUninitializedPropertyAccessException("etPhone");
                    throw null;
                }
                // Trimming first means input made only of spaces, such as "   ", becomes "" and
                // gets the empty-input toast instead of being sent.
                String phone = StringUtils.trim(phoneInput.getText().toString()).toString();
                if (phone.length() == 0) {
                    phoneMessage = "Introduce tu número";
                }
                else {
                    // Numbers entered without an international prefix get the Cuban one
                    if (!StringUtils.startsWith(phone, "+", false)) {
                        // For example "5551234" becomes "+535551234", while "+34600111222" is left
                        // as typed because it already starts with "+".
                        phone = "+53".concat(phone);
                    }
                    TextView phoneStatus = this.activity.statusText;
                    if (phoneStatus == null) {
                        Checks.throwUninitializedPropertyAccessException("statusText");
                        throw null;
                    }
                    phoneStatus.setText("Enviando código...");
                    View phoneProgress = this.activity.progressBar;
                    if (phoneProgress == null) {
                        Checks.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    // 0 is View.VISIBLE, so the spinner shows while the number is being sent.
                    phoneProgress.setVisibility(0);
                    View phoneLayout = this.activity.phoneLayout;
                    if (phoneLayout == null) {
                        Checks.throwUninitializedPropertyAccessException("phoneLayout");
                        throw null;
                    }
                    // Hiding the phone layout takes the input off screen while the request is
                    // pending; the activity decides what to show next.
                    phoneLayout.setVisibility(8);
                    // The normalized number, not the raw field text, is handed to the coroutine,
                    // which is launched in the activity's lifecycle scope so the click handler
                    // returns right away.
                    BuildersKt.launch(LifecycleScopes.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPhoneCoroutine(this.activity, phone, null));
                    return;
                }
                // Only reached when the trimmed number is empty; the LENGTH_SHORT toast leaves the
                // phone layout visible so the user can retry.
                Toast.makeText(this.activity, phoneMessage, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                EditText codeInput = this.activity.etCode;
                if (codeInput == null) {
                    Checks.throwUninitializedPropertyAccessException("etCode");
                    throw null;
                }
                // Same trimming as the phone step; unlike the phone, the code gets no prefix or
                // other change.
                String code = StringUtils.trim(codeInput.getText().toString()).toString();
                if (code.length() == 0) {
                    codeMessage = "Introduce el código";
                } else {
                    TextView codeStatus = this.activity.statusText;
                    if (codeStatus == null) {
                        Checks.throwUninitializedPropertyAccessException("statusText");
                        throw null;
                    }
                    codeStatus.setText("Verificando código...");
                    View codeProgress = this.activity.progressBar;
                    if (codeProgress == null) {
                        Checks.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    codeProgress.setVisibility(0);
                    View codeLayout = this.activity.codeLayout;
                    if (codeLayout == null) {
                        Checks.throwUninitializedPropertyAccessException("codeLayout");
                        throw null;
                    }
                    codeLayout.setVisibility(8);
                    // Sends the trimmed code through a coroutine in the activity's lifecycle
                    // scope, after the code layout has been hidden.
                    BuildersKt.launch(LifecycleScopes.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendCodeCoroutine(this.activity, code, null));
                    return;
                }
                Toast.makeText(this.activity, codeMessage, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                EditText passwordInput = this.activity.etPassword;
                if (passwordInput == null) {
                    Checks.throwUninitializedPropertyAccessException("etPassword");
                    throw null;
                }
                // The password is trimmed as well, so leading or trailing spaces are never part of
                // what is sent.
                String password = StringUtils.trim(passwordInput.getText().toString()).toString();
                if (password.length() == 0) {
                    passwordMessage = "Introduce la contraseña";
                } else {
                    TextView passwordStatus = this.activity.statusText;
                    if (passwordStatus == null) {
                        Checks.throwUninitializedPropertyAccessException("statusText");
                        throw null;
                    }
                    passwordStatus.setText("Verificando contraseña...");
                    View passwordProgress = this.activity.progressBar;
                    if (passwordProgress == null) {
                        Checks.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    passwordProgress.setVisibility(0);
                    View passwordLayout = this.activity.passwordLayout;
                    if (passwordLayout == null) {
                        Checks.throwUninitializedPropertyAccessException("passwordLayout");
                        throw null;
                    }
                    passwordLayout.setVisibility(8);
                    // Launched only after the busy state is shown, so the status text reads
                    // "Verificando contraseña..." while the password is handled.
                    BuildersKt.launch(LifecycleScopes.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPasswordCoroutine(this.activity, password, null));
                    return;
                }
                Toast.makeText(this.activity, passwordMessage, Toast.LENGTH_SHORT).show();
                return;
            default:
                // Connections are reset on the client obtained for this activity before initClient
                // runs, so the new client setup starts from a reset state.
                TDLibClient.Companion.getInstance(this.activity).resetConnections();
                this.activity.initClient();
                return;
        }
    }
}
