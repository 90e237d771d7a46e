/*
 * Covers the Home screen in two ways. First, the login screen finishes at once and forwards to
 * Home, which, with a saved circuit and the phone online, shows that circuit's municipality,
 * state, sync status, hours and report count. Second, with location permission and a last known
 * fix set, Home opens a circuit picker whose search filters the list, and the tapped entry is
 * saved as the circuit. Both tests seed the "mi_circuito" preferences or province through Phone
 * before building the activity.
 */
package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old login screen forwards to Home, which shows the saved circuit as the channel reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void loginForwardsToHomeWithTheSavedCircuit() throws Exception {
        Phone.online();
        Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").putString("circuito_id", "D631").commit();
        // The login class is loaded by name and built as a plain Activity.
        Activity login = Robolectric.buildActivity((Class<Activity>) Class.forName("com.jaldaren.app.ui.auth.LoginActivity")).setup().get();
        // Login finishes during setup, handing off to Home instead of showing a form.
        assertTrue(login.isFinishing());
        Intent open = Phone.next(login);
        assertEquals("com.jaldaren.app.ui.home.HomeActivity", open.getComponent().getClassName());

        // Home is built from the forwarded intent, so any extras login set are passed along.
        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(open.getComponent().getClassName()), open).setup().get();
        // The test waits until Home has synced and shows the circuit's state before checking any
        // field.
        Phone.until(() -> Phone.text(home, R.id.statusText).startsWith("Sincronizado") && Phone.text(home, R.id.textEstado).equals("Apagón"));

        assertTrue(Phone.text(home, R.id.textCircuit), Phone.text(home, R.id.textCircuit).startsWith("D631 - "));
        assertEquals("Municipio: 10 de Octubre", Phone.text(home, R.id.textMunicipio));
        assertEquals("Apagón", Phone.text(home, R.id.textEstado));
        // The circuit field shows the same label as the circuit header.
        assertEquals(Phone.text(home, R.id.textCircuit), Phone.text(home, R.id.autoCompleteCircuito));
        assertTrue(Phone.text(home, R.id.statusText), Phone.text(home, R.id.statusText).startsWith("Sincronizado "));
        // Hours are digits, a dot or comma, one decimal and "h", so "3.5h" and "3,5h" both pass.
        assertTrue(Phone.text(home, R.id.textHours), Phone.text(home, R.id.textHours).matches("\\d+[.,]\\dh"));
        assertTrue(Phone.text(home, R.id.textReportCount), Integer.parseInt(Phone.text(home, R.id.textReportCount)) >= 1);
    }

    @Test
    public void theCircuitTappedInTheFilteredPickerIsSaved() throws Exception {
        Phone.online();
        Phone.province("La Habana");
        // Location permission is granted and a last known network location is set before Home is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Phone.app().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The picker dialog appears asynchronously, and the test reads it through Home's
        // circuitDialog field once it is set.
        Phone.until(() -> home.circuitDialog != null);

        EditText search = editText(home.circuitDialog.getWindow().getDecorView());
        search.setText("Delicias");
        // The filtered list sits right after the search field in the same parent, at index 1.
        ListView list = (ListView) ((ViewGroup) search.getParent()).getChildAt(1);
        // Searching "Delicias" leaves a single entry, "SR830 - Delicias".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SR830 - Delicias", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        SharedPreferences saved = Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        // The choice is saved as the bare code before " - ", and the write is waited for.
        Phone.until(() -> "SR830".equals(saved.getString("circuito_id", "")));
        assertEquals("SR830", saved.getString("circuito_id", ""));
    }

    /**
     * Depth-first search that returns the first EditText under view, in child order, or null if
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
