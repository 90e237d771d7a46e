/*
 * Checks the cap on extra favourites in Mi Circuito. The preferences are seeded with ten extras
 * and the screen is opened; adding another must be refused with a message, and the stored
 * preference must stay byte for byte as it was. Extras are stored as one pipe-separated string
 * under "favoritos_extra".
 */
package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** At most 10 extra favourites; the 11th is refused and nothing is saved. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void eleventhFavoriteIsRefused() throws Exception {
        // Ten circuit codes; the seeded value also ends with "||", and that exact string is
        // checked again at the end.
        String ten = "A1|A2|A3|A4|A5|A6|A7|A8|A9|A10";
        SharedPreferences prefs = Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        prefs.edit().putString("provincia_seleccionada", "La Habana").putString("circuito_id", "D631")
                .putString("favoritos_extra", ten + "||").commit();
        CyleBexActivity mi = Robolectric.buildActivity(CyleBexActivity.class).setup().get();
        Phone.until(() -> Phone.text(mi, R.id.tvCircuitoSeleccionado).startsWith("D631 - "));
        // The caption counts the stored extras against the limit: 10 of 10.
        assertEquals("Mis favoritos (10/10)", Phone.text(mi, R.id.tvFavoritosCaption));

        mi.findViewById(R.id.btnAgregarFavorito).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add dialog is confirmed, then the looper is drained so any work posted by the
        // confirm has run before the text is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("M\u00e1ximo 10 favoritos extra alcanzado", Phone.text(mi, R.id.tvFavoritosExtras));
        // Nothing was written, since the preference still equals the seeded string.
        assertEquals(ten + "||", prefs.getString("favoritos_extra", ""));
    }
}
