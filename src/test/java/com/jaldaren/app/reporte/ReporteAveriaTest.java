/*
 * Tests the fault report screen for La Habana. openFromDrawer writes the province and the Telegram
 * authorization flag to the mi_circuito preferences, builds Inicio, checks that the drawer item is
 * visible, and launches the activity from the intent Inicio starts. One test sends a complete
 * report through TDLibClient. It checks the confirm and result dialogs, the stored report list,
 * the folio counter and the last message of a chat. The other two check validation order and the
 * phone prefix, and the disabled send without authorization. Each test begins with no TDLibClient
 * instance.
 */
package com.jaldaren.app.reporte;

import static com.jaldaren.app.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.inicio.InicioActivity;
import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.drinkless.tdlib.TdApi;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The fault report of La Habana, opened from Inicio's drawer and sent through the TDLib stand-in to the four operators. */
@RunWith(RobolectricTestRunner.class)
public class ReporteAveriaTest {

    /**
     * The application context whose mi_circuito preferences the tests write before opening the
     * screen and read after sending.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTelegram() {
        // Clearing the shared instance makes each test start without a client left by an earlier
        // one.
        TDLibClient.instance = null;
    }

    @After
    public void resetTelegram() {
        // Only a test that created a client has connections to reset.
        if (TDLibClient.instance != null) TDLibClient.instance.resetConnections();
    }

    private ReporteAveriaActivity openFromDrawer(boolean authorized) {
        // commit() writes synchronously, so both values are there when InicioActivity is built on
        // the next line.
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").putBoolean("tdlib_authorized", authorized).commit();
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        NavigationView drawer = inicio.findViewById(R.id.navigationView);
        assertTrue(drawer.getMenu().findItem(R.id.nav_reporte_averia).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_reporte_averia, 0);
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        // The screen is built from the exact intent Inicio started, so any extras it carries reach
        // the activity.
        ReporteAveriaActivity a = Robolectric.buildActivity(ReporteAveriaActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        return a;
    }

    /**
     * Fills every field, sets the type without filtering the dropdown (false), then presses Send,
     * so each call makes one send attempt.
     */
    private static void fill(ReporteAveriaActivity a, String nombre, String direccion, String tipo) {
        ((EditText) a.findViewById(R.id.etNombre)).setText(nombre);
        ((EditText) a.findViewById(R.id.etTelefono)).setText("+5355501234");
        ((EditText) a.findViewById(R.id.etDireccion)).setText(direccion);
        ((EditText) a.findViewById(R.id.etReferencia)).setText("Frente al parque");
        a.binding.actvTipo.setText(tipo, false);
        a.findViewById(R.id.btnEnviar).performClick();
    }

    /**
     * The body text of an AlertDialog lives in the platform message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void reportIsSentToTheFourOperatorsAndKeptWithItsFolio() throws Exception {
        // Prepares a Telegram session. The client it leaves in TDLibClient.instance is kept to
        // read a chat after the send.
        Phone.telegramSession();
        TDLibClient client = TDLibClient.instance;

        ReporteAveriaActivity a = openFromDrawer(true);
        assertTrue(a.binding.btnEnviar.isEnabled());
        assertTrue(a.binding.tvInfo.getText().toString().startsWith("📋 Cómo funciona el Reporte de Averías"));
        fill(a, "Ana Pérez", "Calle 23 #456, Vedado", "Poste dañado o caído");

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(confirm), message(confirm).contains("Se enviará a @OperadoraVirtual_1"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The send finishes off the main thread, so the test waits until a new dialog replaces the
        // confirmation.
        await(() -> ShadowDialog.getLatestDialog() != confirm);

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(done), message(done).contains("Tu reporte #1 ha sido enviado exitosamente.\n\n📱 Enviado a 4 de 4 operadoras"));
        // After the send the button is back to its idle label.
        assertEquals("Enviar Reporte", a.binding.btnEnviar.getText().toString());

        // "[]" is the default when nothing has been stored yet.
        JSONArray enviados = new JSONArray(app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).getString("reportes_enviados", "[]"));
        assertEquals(1, enviados.length());
        JSONObject reporte = enviados.getJSONObject(0);
        assertEquals(1, reporte.getInt("folio"));
        assertEquals(4, reporte.getInt("enviados"));
        assertEquals("Poste dañado o caído", reporte.getString("tipo"));
        assertEquals(1, app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).getInt("reporte_folio_counter", 0));

        // The fourth operator's chat in the stand-in now holds the report.
        BlockingQueue<TdApi.Object> history = new ArrayBlockingQueue<>(1);
        // Asks chat 600000004 for one message from the newest. The callback puts the reply in a
        // one-slot queue, so poll can wait up to 10 s for it.
        client.client.send(new TdApi.GetChatHistory(600000004L, 0L, 0, 1, false), history::add);
        // The casts expect a Messages reply whose first message is text; any other reply makes
        // this line throw and fail the test.
        String sent = ((TdApi.MessageText) ((TdApi.Messages) history.poll(10, TimeUnit.SECONDS)).messages[0].content).text.text;
        assertTrue(sent, sent.startsWith("📋 REPORTE DE AVERÍA ELÉCTRICA"));
        assertTrue(sent, sent.contains("Folio: #1\n") && sent.contains("Nombre: Ana Pérez\n") && sent.contains("Referencia: Frente al parque\n"));

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button so the activity's finish is seen.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void requiredFieldsAreCheckedInOrderBeforeAnythingIsSent() {
        ReporteAveriaActivity a = openFromDrawer(true);
        // A name of only spaces counts as empty, so the value is trimmed before the check.
        fill(a, "  ", "Calle 23", "Otro");
        assertEquals("Campo obligatorio", a.binding.etNombre.getError());
        fill(a, "Ana", "", "Otro");
        assertEquals("Campo obligatorio", a.binding.etDireccion.getError());
        // Each call fixes the earlier field and empties the next one: name, then address, then
        // type, which is reported by toast and not as a field error.
        fill(a, "Ana", "Calle 23", "");
        assertEquals("Selecciona el tipo de afectación", ShadowToast.getTextOfLatestToast());
        // The counter is still 0, so none of the failed attempts used up a folio.
        assertEquals(0, app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).getInt("reporte_folio_counter", 0));

        // The phone keeps its +535 prefix: text without it is replaced by the prefix alone.
        a.binding.etTelefono.setText("5351234");
        assertEquals("+535", a.binding.etTelefono.getText().toString());
        // The prefix alone is no phone number.
        a.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Campo obligatorio", a.binding.etTelefono.getError());
    }

    @Test
    public void withoutTelegramTheSendIsDisabledAndTheScreenSaysHowToConnect() {
        ReporteAveriaActivity a = openFromDrawer(false);
        assertFalse(a.binding.btnEnviar.isEnabled());
        assertTrue(a.binding.tvInfo.getText().toString().contains("Ve a Ajustes > Conectar Telegram"));
    }
}
