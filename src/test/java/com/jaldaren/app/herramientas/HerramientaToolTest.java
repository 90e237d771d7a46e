/*
 * Drives a single tool screen the way the catalogue opens it, by starting the activity with an
 * "id" extra, then filling inputs, pressing Calcular and reading back what it renders. Results are
 * read as "label=value" strings by flattening the result container. Each test opens its own
 * activity, and the voltage-log test opens a second one to show that readings outlive the screen.
 * The level test keeps the activity controller so it can pause and resume before a sensor event
 * arrives.
 */
package com.jaldaren.app.herramientas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.herramientas.HerramientaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.annotation.GraphicsMode;

/** A tool as the catalogue opens it (extra "id"): inputs, Calcular, result rows, history and the QR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HerramientaToolTest {

    /**
     * Builds, creates, starts and resumes the activity in one go through setup(), so the screen is
     * already drawn when the method returns.
     */
    private static HerramientaActivity abrir(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HerramientaActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(HerramientaActivity.class, intent).setup().get();
    }

    /**
     * Inputs are generated one TextInputLayout per child of contenedorInputs, so i is the input's
     * position in the tool's form, counted from 0.
     */
    private static TextView campo(HerramientaActivity screen, int i) {
        return ((TextInputLayout) ((ViewGroup) screen.findViewById(R.id.contenedorInputs)).getChildAt(i)).getEditText();
    }

    /**
     * Turns each child into one string: a nested group gives "first text=second text" (a
     * label/value row), a bare TextView gives its text, and any other view, such as the QR image,
     * is skipped.
     */
    private static List<String> textos(ViewGroup contenedor) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            View v = contenedor.getChildAt(i);
            if (v instanceof ViewGroup) {
                textos.add(((TextView) ((ViewGroup) v).getChildAt(0)).getText() + "=" + ((TextView) ((ViewGroup) v).getChildAt(1)).getText());
            } else if (v instanceof TextView) {
                textos.add(((TextView) v).getText().toString());
            }
        }
        return textos;
    }

    @Test
    public void voltageLogShowsTheReadingAndKeepsItInTheHistory() {
        // Opening tool h49 with no prior readings leaves the history card hidden.
        HerramientaActivity screen = abrir("h49");
        assertEquals("#49 · Registro de Fluctuaciones de Voltaje", ((MaterialToolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.cardHistorial).getVisibility());

        campo(screen, 0).setText("90");
        screen.findViewById(R.id.btnCalcular).performClick();
        // A 90 V reading on the default 110 V system falls below its 95–120 V range and is
        // reported as a low voltage, which also brings up the alerts card.
        assertEquals(Arrays.asList("Lectura=90.0 V", "Clasificación=¡Voltaje BAJO! (bajón 90 V)",
                "Referencia=Rango del sistema 110V: 95–120 V"), textos(screen.findViewById(R.id.contenedorResultado)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardAlertas).getVisibility());

        ((MaterialAutoCompleteTextView) screen.findViewById(R.id.actVoltaje)).setText("220V (opcional para equipos de alto consumo)", false);
        // The comma in "230,5" is accepted as a decimal separator. The classification rounds it to
        // 231 V, while the history keeps 230.5.
        campo(screen, 0).setText("230,5");
        screen.findViewById(R.id.btnCalcular).performClick();
        assertEquals("Clasificación=Voltaje normal (231 V)", textos(screen.findViewById(R.id.contenedorResultado)).get(1));

        // A fresh activity for the same tool shows both readings, so the history is kept outside
        // the activity instance.
        List<String> historial = textos(abrir("h49").findViewById(R.id.contenedorHistorial));
        // One header line plus one entry per reading, in the order they were taken; each entry
        // ends with " @ <value> V".
        assertEquals(3, historial.size());
        assertEquals("Historial de lecturas (V)", historial.get(0));
        assertTrue(historial.get(1), historial.get(1).endsWith(" @ 90 V"));
        assertTrue(historial.get(2), historial.get(2).endsWith(" @ 230.5 V"));
    }

    @Test
    public void qrToolDrawsACodeThatReadsBackItsContent() throws Exception {
        // Choosing the Wi-Fi type makes inputs 4 and 5 the network name and key.
        HerramientaActivity screen = abrir("h29");
        ((MaterialAutoCompleteTextView) campo(screen, 0)).setText("Datos de red WiFi", false);
        campo(screen, 4).setText("CasaPerez");
        campo(screen, 5).setText("apagon2024");
        screen.findViewById(R.id.btnCalcular).performClick();

        ViewGroup resultado = screen.findViewById(R.id.contenedorResultado);
        // The content row is the second result row and uses the Wi-Fi QR payload form
        // "WIFI:T:WPA;S:<name>;P:<key>;;".
        assertEquals("Contenido=WIFI:T:WPA;S:CasaPerez;P:apagon2024;;", textos(resultado).get(1));
        // The drawn code is the last child of the result container, after the text rows.
        Bitmap qr = ((BitmapDrawable) ((ImageView) resultado.getChildAt(resultado.getChildCount() - 1)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap's pixels are decoded with ZXing's QR reader, so the test checks that the
        // image really encodes the content text, not just that an image exists.
        BinaryBitmap imagen = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("WIFI:T:WPA;S:CasaPerez;P:apagon2024;;", new QRCodeReader().decode(imagen).getText());
    }

    @Test
    public void sosToolFlashesSos() throws Exception {
        // Phone is put into a state that records torch use before the tool opens.
        Phone.flashCamera();
        HerramientaActivity screen = abrir("h21");
        screen.findViewById(R.id.btnCalcular).performClick();
        // The first press starts the pattern. The first nine torch symbols read as three short,
        // three long and three short.
        assertEquals("...---...", Phone.torchSignal(9));
        screen.findViewById(R.id.btnCalcular).performClick();
        // A second press stops the signal and puts the button label back to its start text.
        assertEquals("Encender SOS", ((TextView) screen.findViewById(R.id.btnCalcular)).getText().toString());
    }

    @Test
    public void levelReadsTheTiltAgainAfterTheScreenComesBack() {
        SensorManager sensores = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // The accelerometer is registered before the activity is built, so the level tool can find
        // one when it starts.
        shadowOf(sensores).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HerramientaActivity.class).putExtra("id", "h19");
        ActivityController<HerramientaActivity> nivel = Robolectric.buildActivity(HerramientaActivity.class, intent).setup();
        // Pausing and resuming before sending an event checks that the sensor listener is
        // registered again on resume, not only on first start.
        nivel.pause().resume();

        Sensor acelerometro = sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Gravity lies wholly on the x axis with nothing on z, which the tool reports as a 90.0°
        // tilt and classifies as very tilted.
        shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, new float[] {9.8f, 0f, 0f}).build());
        assertEquals(Arrays.asList("Inclinación=90.0°", "Orientación=Muy inclinado"),
                textos(nivel.get().findViewById(R.id.contenedorResultado)));
    }

    @Test
    public void anUnknownToolClosesTheScreen() {
        // An id with no matching tool makes the activity finish during setup instead of showing an
        // empty screen.
        assertTrue(abrir("h99").isFinishing());
    }
}
