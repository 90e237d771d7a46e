/*
 * Opens the register screen with a province saved and waits until its circuit field offers that
 * province's circuits. It then presses Register and checks that the screen finishes and that, once
 * destroyed, the coroutine scope that loaded the circuits has its Job cancelled.
 */
package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.auth.RegisterActivity;

import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The register screen offers the province's circuits; "Registrar" closes it and its loader stops with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A null adapter, meaning the circuits have not loaded yet, counts as not offering, so the
     * wait can keep polling.
     */
    private static boolean offers(ListAdapter adapter, String prefix) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void offersTheCircuitsAndCloses() throws Exception {
        Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").commit();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity screen = controller.get();
        MaterialAutoCompleteTextView field = screen.findViewById(R.id.actCircuito);
        Phone.until(() -> offers(field.getAdapter(), "D631 - "));
        assertTrue(offers(field.getAdapter(), "D631 - "));

        // Pressing Register closes the screen at once, with no circuit chosen.
        screen.findViewById(R.id.btnRegister).performClick();
        assertTrue(screen.isFinishing());
        // The controller is driven through pause, stop and destroy so the screen's lifecycle ends.
        controller.pause().stop().destroy();
        // The Job in the screen's scope context must be cancelled once the activity is destroyed,
        // which shows the loader does not outlive the screen.
        assertTrue(((Job) screen.scope.getCoroutineContext().get(Job.Key)).isCancelled());
    }
}
