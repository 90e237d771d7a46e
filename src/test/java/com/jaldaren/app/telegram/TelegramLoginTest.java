/*
 * Walks the Telegram login through phone, code and two-step password, each submitted by setting a
 * field and tapping its button. Steps complete asynchronously, so every check waits, through
 * Phone.await, for the expected layout to be visible. Wrong entries return to the same step with
 * the error appended to the status. The final success finishes the screen and stores
 * "tdlib_authorized".
 */
package com.jaldaren.app.telegram;

import static com.jaldaren.app.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The TDLib client is reset at the start so the first screen creates it and the second reuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TelegramLoginTest {

    /**
     * The text is set before the click, so the button's handler reads the new value.
     */
    private static void submit(TelegramLoginActivity a, int input, String text, int button) {
        ((EditText) a.findViewById(input)).setText(text);
        a.findViewById(button).performClick();
    }

    @Test
    public void phoneCodeAndPasswordSignInAndMarkTheAccountAuthorized() throws Exception {
        TDLibClient.instance = null;
        TelegramLoginActivity first = Robolectric.buildActivity(TelegramLoginActivity.class).setup().get();
        await(() -> first.phoneLayout.getVisibility() == View.VISIBLE);
        // Opened again while the client exists, the screen shows the current step at once.
        TelegramLoginActivity a = Robolectric.buildActivity(TelegramLoginActivity.class).setup().get();
        await(() -> a.phoneLayout.getVisibility() == View.VISIBLE);

        // Without a "+" the Cuban prefix is added: "55512345" is the stand-in's +5355512345.
        submit(a, R.id.etPhone, "55512345", R.id.btnEnviarTelefono);
        // The status changes synchronously on the tap, before the code step appears.
        assertEquals("Enviando código...", Phone.text(a, R.id.statusText));
        await(() -> a.codeLayout.getVisibility() == View.VISIBLE);

        // A wrong code or password brings its step back with the error.
        submit(a, R.id.etCode, "54321", R.id.btnVerificarCodigo);
        // After a wrong code the code step is visible again, with the error text appended below
        // the prompt.
        await(() -> a.codeLayout.getVisibility() == View.VISIBLE);
        assertEquals("Introduce el código que te envió Telegram\nError: PHONE_CODE_INVALID", Phone.text(a, R.id.statusText));
        submit(a, R.id.etCode, "12345", R.id.btnVerificarCodigo);
        await(() -> a.passwordLayout.getVisibility() == View.VISIBLE);

        submit(a, R.id.etPassword, "apagon", R.id.btnVerificarPassword);
        await(() -> a.passwordLayout.getVisibility() == View.VISIBLE);
        assertEquals("Introduce tu contraseña de verificación en dos pasos\nError: PASSWORD_HASH_INVALID", Phone.text(a, R.id.statusText));
        submit(a, R.id.etPassword, "apagon2024", R.id.btnVerificarPassword);
        // Success finishes the screen, and the flag is then read from "mi_circuito" with mode 0,
        // which is MODE_PRIVATE.
        await(a::isFinishing);
        assertTrue(a.getSharedPreferences("mi_circuito", 0).getBoolean("tdlib_authorized", false));
    }
}
