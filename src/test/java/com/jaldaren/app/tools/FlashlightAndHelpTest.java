/*
 * Checks the flashlight screen's SOS and Morse modes and the help screen, each opened from
 * Inicio's drawer. A flash camera is registered before the SOS test so the screen enables its
 * buttons. Without one, the screen shows a toast and disables SOS. SOS and Morse exclude each
 * other, and the SOS button also stops a running Morse message. The help test toggles one card's
 * summary.
 */
package com.jaldaren.app.tools;

import static com.jaldaren.app.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.ayuda.AyudaActivity;
import com.jaldaren.app.ui.linterna.LinternaSosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The flashlight's SOS / Morse and the help screen, from Inicio's drawer. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightAndHelpTest {

    @Test
    public void sosAndMorseTakeTurnsOnTheTorch() throws Exception {
        // The camera must exist before the screen is built, because the flash check happens while
        // the screen is created.
        Phone.flashCamera();
        LinternaSosActivity screen = Phone.fromDrawer(Phone.inicio(false), R.id.nav_linterna, LinternaSosActivity.class).get();

        screen.findViewById(R.id.btnSos).performClick();
        assertEquals("Apagar SOS", text(screen, R.id.btnSos));
        // The torch pattern of the first nine symbols is compared as dots and dashes, with no
        // letter spacing shown.
        assertEquals("...---...", Phone.torchSignal(9));
        ((EditText) screen.findViewById(R.id.etMorse)).setText("sos 1");
        screen.findViewById(R.id.btnEnviarMorse).performClick();
        // While SOS runs, sending Morse is refused with a toast and the SOS button keeps its
        // label.
        assertEquals("Detén el SOS para enviar Morse.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnSos).performClick();
        assertEquals("Encender SOS", text(screen, R.id.btnSos));
        screen.findViewById(R.id.btnEnviarMorse).performClick();
        // Letters are separated by one space and words by four. The digit 1 encodes as .----, so
        // "sos 1" gives "... --- ...    .----".
        assertEquals("Morse: ... --- ...    .----", text(screen, R.id.tvCodigoMorse));
        assertEquals("Enviando... (toca para detener)", text(screen, R.id.btnSos));
        // Letters are apart by four units (800 ms), the symbols of one letter by one.
        assertEquals("... -", Phone.torchSignal(4, 500));
        // During a Morse send the SOS button acts as the stop control and returns to its idle
        // label.
        screen.findViewById(R.id.btnSos).performClick();
        assertEquals("Encender SOS", text(screen, R.id.btnSos));
    }

    @Test
    public void flashlightWithoutFlashDisablesSos() {
        LinternaSosActivity screen = Phone.fromDrawer(Phone.inicio(false), R.id.nav_linterna, LinternaSosActivity.class).get();
        // With no flash camera registered, the toast appears at creation and the SOS button is
        // disabled.
        assertEquals("Tu teléfono no tiene flash.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btnSos).isEnabled());
    }

    @Test
    public void helpCardsExpandAndCollapse() {
        AyudaActivity screen = Phone.fromDrawer(Phone.inicio(false), R.id.nav_ayuda, AyudaActivity.class).get();
        ViewGroup secciones = screen.findViewById(R.id.llSecciones);
        assertEquals(20, secciones.getChildCount());
        // Child 1 of the sections is a card whose inner group holds the title at index 0 and the
        // collapsible summary at index 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) secciones.getChildAt(1)).getChildAt(0);
        assertEquals("🔌 Mi Circuito", ((TextView) content.getChildAt(0)).getText().toString());
        View summary = content.getChildAt(1);
        assertEquals(View.GONE, summary.getVisibility());
        // Tapping the card toggles the summary, so a second tap hides it again.
        secciones.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertTrue(((TextView) summary).getText().length() > 0);
        secciones.getChildAt(1).performClick();
        assertEquals(View.GONE, summary.getVisibility());
    }
}
