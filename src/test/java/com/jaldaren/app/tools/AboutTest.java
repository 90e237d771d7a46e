/*
 * Opens the about screen from Inicio's drawer, checks both version lines and checks that the
 * WhatsApp button starts an ACTION_VIEW activity.
 */
package com.jaldaren.app.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.acerca.AcercaDeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about screen from Inicio's drawer shows the version and opens WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndOpensWhatsapp() {
        AcercaDeActivity screen = Phone.fromDrawer(Phone.inicio(false), R.id.nav_acerca_de, AcercaDeActivity.class).get();
        assertEquals("Versión 1.1.0", ((TextView) screen.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Versión 1.1.0 • Código: 3", ((TextView) screen.findViewById(R.id.tvVersionTech)).getText().toString());

        screen.findViewById(R.id.btnWhatsapp).performClick();
        // Only the intent's action is checked; its data and target package are not.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
