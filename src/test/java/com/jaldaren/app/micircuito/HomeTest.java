package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J36 and J03: the old login screen forwards to Home, which shows the saved circuit as the channel reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void loginForwardsToHomeWithTheSavedCircuit() throws Exception {
        Phone.online();
        Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").putString("circuito_id", "D631").commit();
        Activity login = Robolectric.buildActivity((Class<Activity>) Class.forName("com.jaldaren.app.ui.auth.LoginActivity")).setup().get();
        assertTrue(login.isFinishing());
        Intent open = Phone.next(login);
        assertEquals("com.jaldaren.app.ui.home.HomeActivity", open.getComponent().getClassName());

        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(open.getComponent().getClassName()), open).setup().get();
        Phone.until(() -> Phone.text(home, R.id.statusText).startsWith("Sincronizado") && Phone.text(home, R.id.textEstado).equals("Apagón"));

        assertTrue(Phone.text(home, R.id.textCircuit), Phone.text(home, R.id.textCircuit).startsWith("D631 - "));
        assertEquals("Municipio: 10 de Octubre", Phone.text(home, R.id.textMunicipio));
        assertEquals("Apagón", Phone.text(home, R.id.textEstado));
        assertEquals(Phone.text(home, R.id.textCircuit), Phone.text(home, R.id.autoCompleteCircuito));
        assertTrue(Phone.text(home, R.id.statusText), Phone.text(home, R.id.statusText).startsWith("Sincronizado "));
        assertTrue(Phone.text(home, R.id.textHours), Phone.text(home, R.id.textHours).matches("\\d+[.,]\\dh"));
        assertTrue(Phone.text(home, R.id.textReportCount), Integer.parseInt(Phone.text(home, R.id.textReportCount)) >= 1);
    }
}
