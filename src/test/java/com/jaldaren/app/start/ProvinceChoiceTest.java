/*
 * Follows a first launch with no saved province. Inicio finishes and sends the user to the
 * province list. Picking La Habana saves it and returns to Inicio. Picking Artemisa first sends
 * the user to the Telegram login and saves the choice only once the authorized flag is set and the
 * picker resumes. openFromLauncher asserts the redirect and builds the picker from the intent
 * Inicio started.
 */
package com.jaldaren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;
import com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A new user is sent to the province list and comes back to Inicio with the choice saved. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceChoiceTest {

    /**
     * Only create() runs, since Inicio finishes during create when no province is saved. The
     * picker is then built from the exact intent Inicio started.
     */
    private static ActivityController<ProvinciaSelectionActivity> openFromLauncher() {
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).create().get();
        assertTrue(inicio.isFinishing());
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(ProvinciaSelectionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProvinciaSelectionActivity.class, next).setup();
    }

    /**
     * Searches only the rows currently laid out in the RecyclerView. A province that is not laid
     * out throws AssertionError even if the adapter holds it.
     */
    private static View row(ProvinciaSelectionActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.rvProvincias);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvNombre)).getText())) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void newUserPicksLaHabanaAndReturnsToInicio() {
        ProvinciaSelectionActivity picker = openFromLauncher().get();
        assertEquals(5, ((RecyclerView) picker.findViewById(R.id.rvProvincias)).getAdapter().getItemCount());
        View habana = row(picker, "La Habana");
        assertEquals("15 municipios", ((TextView) habana.findViewById(R.id.tvMunicipios)).getText().toString());

        habana.performClick();

        // The choice lands in the "mi_circuito" preferences under "provincia_seleccionada", the
        // same key the Artemisa test expects to stay empty until authorization.
        SharedPreferences prefs = picker.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        assertEquals("La Habana", prefs.getString("provincia_seleccionada", null));
        assertEquals(InicioActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anotherProvinceWaitsForTheTelegramSession() {
        ActivityController<ProvinciaSelectionActivity> screen = openFromLauncher();
        ProvinciaSelectionActivity picker = screen.get();
        SharedPreferences prefs = picker.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);

        // For a province other than La Habana, the tap saves nothing and opens the Telegram login,
        // leaving the picker alive to resume later.
        row(picker, "Artemisa").performClick();
        assertNull(prefs.getString("provincia_seleccionada", null));
        assertEquals("com.jaldaren.app.ui.telegram.TelegramLoginActivity",
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertFalse(picker.isFinishing());

        // commit() writes synchronously, so the flag is stored before pause and resume. The resume
        // then finds it and saves the pending Artemisa choice.
        prefs.edit().putBoolean("tdlib_authorized", true).commit();
        screen.pause().resume();
        assertEquals("Artemisa", prefs.getString("provincia_seleccionada", null));
    }
}
