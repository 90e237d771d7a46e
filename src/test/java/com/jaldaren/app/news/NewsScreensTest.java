/*
 * Opens the Cubadebate and Canal Habana feeds from Inicio's drawer and waits until the
 * RecyclerView binds rows. It checks the item count and the first row's title. Tapping a row must
 * start an ACTION_VIEW intent for the post's address. The Cubadebate test also types into the
 * search box and waits until the filter leaves one item.
 */
package com.jaldaren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.cubadebate.CubadebateActivity;
import com.jaldaren.app.ui.fennero.FenneRoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Cubadebate and Canal Habana feeds from Inicio's drawer, read from the channels' t.me pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * The row index is a child of the laid-out list, so only bound, on-screen rows can be read
     * this way.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvTituloNoticia)).getText().toString();
    }

    /**
     * Items arrive after the screen opens, so this polls until at least one row is laid out.
     */
    private static RecyclerView loaded(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rvNoticias);
        Phone.until(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void cubadebateListsTheChannelNewestFirstAndOpensThePost() throws Exception {
        // visible() attaches the window so the list lays out children; without it getChildAt would
        // find no rows.
        Activity screen = Phone.fromDrawer(Phone.inicio(true), R.id.nav_cubadebate, CubadebateActivity.class).visible().get();
        RecyclerView list = loaded(screen);

        assertEquals(22, list.getAdapter().getItemCount());
        assertTrue(title(list, 0), title(list, 0).startsWith("El Consejo de Defensa Provincial de La Habana orienta medidas"));
        list.getChildAt(0).performClick();
        // Robolectric records the started intent without launching it, so its action and data can
        // be read.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://t.me/cubadebate/90122", open.getDataString());

        ((EditText) screen.findViewById(R.id.etBuscar)).setText("termoeléctrica Felton");
        // Filtering may finish later than setText, so the test waits for exactly one remaining
        // item.
        Phone.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void canalHabanaListsTheChannelAndOpensThePost() throws Exception {
        Activity screen = Phone.fromDrawer(Phone.inicio(true), R.id.nav_canal_habana, FenneRoActivity.class).visible().get();
        RecyclerView list = loaded(screen);

        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Pronóstico para esta noche: 1480 MW de afectación. #SEN #Apagones", title(list, 0));
        list.getChildAt(0).performClick();
        assertEquals("https://t.me/FenneRo/3106", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
