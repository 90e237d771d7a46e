/*
 * Opens the thermal plants screen from Inicio's drawer and checks the plant list, the MW totals
 * and the online share. The list fills asynchronously, so the test idles the main looper until
 * rows appear or 30 seconds pass. Only then does it read the totals, the first row and the dialog
 * that row opens.
 */
package com.jaldaren.app.solar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The thermal plants screen opened from Inicio's drawer: the catalog plants with the unit
 * states of the channels, MW totals and the online share.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermalPlantsTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Strips the " MW" suffix and parses the rest. For example, "3101 MW" gives 3101, and any
     * other format throws NumberFormatException.
     */
    private static int mw(String text) {
        return Integer.parseInt(text.replace(" MW", ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void plantsTotalsAndUnitsOnline() throws Exception {
        Intent intent = Phone.drawer(Phone.inicio("La Habana"), R.id.nav_termoelectricas);
        // The activity class is taken by name from the drawer intent, so the test opens whatever
        // screen that item targets without naming it.
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window, so the RecyclerView lays out rows and getChildCount can
        // become nonzero.
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        RecyclerView plantas = screen.findViewById(R.id.recyclerView);
        // Each pass runs the main looper's queued work, then sleeps 50 ms so background loading
        // can post its result. It stops at the first laid-out row or after 30 s, whichever comes
        // first.
        long end = System.currentTimeMillis() + 30_000;
        while (plantas.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(11, plantas.getAdapter().getItemCount());
        assertEquals("3101 MW", text(root, R.id.totalText));
        int enLinea = mw(text(root, R.id.enLineaText));
        assertEquals(3101 - enLinea, mw(text(root, R.id.fueraLineaText)));
        // The progress is integer division of the online MW over 3101. For example, 1000 MW online
        // gives 100000 / 3101 = 32, with the rest 2101 MW offline.
        assertEquals(enLinea * 100 / 3101, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());

        View guiteras = plantas.getChildAt(0);
        assertEquals("CTE Antonio Guiteras", text(guiteras, R.id.tvNombrePlanta));
        assertEquals("Matanzas", text(guiteras, R.id.tvUbicacion));
        assertEquals("0/330 MW", text(guiteras, R.id.tvPotencia));
        assertEquals("0/1 unidades en línea", text(guiteras, R.id.tvEstado));

        // Tapping a plant row opens a dialog whose message lists each unit with its MW and state.
        guiteras.performClick();
        assertEquals("Unidad 1 · 330 MW · Averiado", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
