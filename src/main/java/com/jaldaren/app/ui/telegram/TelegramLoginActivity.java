/*
 * Drives the Telegram sign-in screen. initClient gets a TDLibClient, registers a TdUpdateHandler,
 * starts the client, and schedules a ConnectionStatusUpdater to run after RESPONSE_TIMEOUT_MS.
 * Authorization updates reach handleUpdate, which sets responseReceived, hides the spinner and
 * shows only the current step's layout along with the client's last error. The ready state runs
 * ConnectionStatusUpdater mode 1, and onConnected stores the signed-in flag.
 */
package com.jaldaren.app.ui.telegram;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldaren.app.R;
import com.jaldaren.app.data.telegram.TDLibClient;

import org.drinkless.tdlib.TdApi;

import app.telegram.login.ConnectionStatusUpdater;
import app.telegram.login.LoginButtonListener;
import app.telegram.login.TdUpdateHandler;
import kotlin.jvm.functions.Function1;

/** Telegram sign-in through TDLib: phone, code and, when the account has one, the 2FA password. */
public final class TelegramLoginActivity extends AppCompatActivity {
    /**
     * 20 seconds. The ConnectionStatusUpdater posted in initClient runs after this delay whether
     * or not any update has arrived.
     */
    public static final long RESPONSE_TIMEOUT_MS = 20000L;

    public TDLibClient tdLibClient;
    public EditText etPhone;
    public EditText etCode;
    public EditText etPassword;
    public View phoneLayout;
    public View codeLayout;
    public View passwordLayout;
    public View progressBar;
    public TextView statusText;
    /**
     * Each initClient resets this to false. The first authorization state other than
     * WaitTdlibParameters sets it to true.
     */
    public boolean responseReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_login);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        etPassword = findViewById(R.id.etPassword);
        phoneLayout = findViewById(R.id.phoneLayout);
        codeLayout = findViewById(R.id.codeLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.statusText);
        findViewById(R.id.btnCerrar).setOnClickListener(new LoginButtonListener(this, 0));
        findViewById(R.id.btnEnviarTelefono).setOnClickListener(new LoginButtonListener(this, 1));
        findViewById(R.id.btnVerificarCodigo).setOnClickListener(new LoginButtonListener(this, 2));
        findViewById(R.id.btnVerificarPassword).setOnClickListener(new LoginButtonListener(this, 3));
        findViewById(R.id.btnReiniciarTdlib).setOnClickListener(new LoginButtonListener(this, 4));
        initClient();
    }

    @SuppressWarnings("unchecked")
    public final void initClient() {
        responseReceived = false;
        findViewById(R.id.btnReiniciarTdlib).setVisibility(View.GONE);
        statusText.setText("Conectando con Telegram...");
        progressBar.setVisibility(View.VISIBLE);
        // The update handler is registered before start(), so updates sent once the client starts
        // already have a handler.
        tdLibClient = TDLibClient.Companion.getInstance(this);
        tdLibClient.setUpdateHandler((Function1) new TdUpdateHandler(this));
        tdLibClient.start();
        new Handler(Looper.getMainLooper()).postDelayed(new ConnectionStatusUpdater(this, 0), RESPONSE_TIMEOUT_MS);
    }

    public final void handleUpdate(TdApi.Update update) {
        if (!(update instanceof TdApi.UpdateAuthorizationState)) {
            return;
        }
        TdApi.AuthorizationState state = ((TdApi.UpdateAuthorizationState) update).authorizationState;
        // WaitTdlibParameters is the client's own setup step, not an answer to show. It neither
        // counts as a response nor hides the spinner.
        if (state instanceof TdApi.AuthorizationStateWaitTdlibParameters) {
            return;
        }
        responseReceived = true;
        progressBar.setVisibility(View.GONE);
        // Any error text is added below the step's prompt, so a step shown again after an error
        // explains why.
        String lastError = tdLibClient != null ? tdLibClient.getLastErrorText() : null;
        if (state instanceof TdApi.AuthorizationStateWaitPhoneNumber) {
            showStep(phoneLayout, "Introduce tu número de teléfono", lastError);
        } else if (state instanceof TdApi.AuthorizationStateWaitCode) {
            showStep(codeLayout, "Introduce el código que te envió Telegram", lastError);
        } else if (state instanceof TdApi.AuthorizationStateWaitPassword) {
            showStep(passwordLayout, "Introduce tu contraseña de verificación en dos pasos", lastError);
        } else if (state instanceof TdApi.AuthorizationStateReady) {
            // Ready runs the updater at once on this thread instead of posting it. Any other
            // authorization state still sets responseReceived and hides the spinner, but leaves
            // the layouts as they were.
            new ConnectionStatusUpdater(this, 1).run();
        }
    }

    /**
     * Leaves exactly one of the three layouts visible, compared by identity with the layout passed
     * in.
     */
    private void showStep(View layout, String text, String error) {
        phoneLayout.setVisibility(layout == phoneLayout ? View.VISIBLE : View.GONE);
        codeLayout.setVisibility(layout == codeLayout ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(layout == passwordLayout ? View.VISIBLE : View.GONE);
        statusText.setText(error != null ? text + "\nError: " + error : text);
    }

    public final void onConnected() {
        // Writes into the same mi_circuito file that holds the circuito_id saved by
        // CircuitoDetalleActivity.
        getSharedPreferences("mi_circuito", MODE_PRIVATE).edit().putBoolean("tdlib_authorized", true).apply();
    }
}
