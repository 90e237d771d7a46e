package com.jaldaren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.cubadebate.CubadebateActivity;
import com.jaldaren.app.ui.fennero.FenneRoActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Waits here, outside the compiled tests, until the news screens build: they are wired through the
 * shared app.inputconnection.ActionCallback (which also serves LinternaSosActivity and
 * GeneracionSolarActivity) and app.ui.adapters.ItemClickListener (which also serves Ayuda, Linterna,
 * kWh, Comparativa and CyleBex). Move it to src/test/java when those files come off the excludes.
 */

/** J24 and J26: the news screens from Inicio's drawer list the channel's posts, newest first, and search them. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void cubadebateListsAndSearchesTheChannel() throws Exception {
        InicioActivity inicio = Screens.inicio();
        CubadebateActivity news = Screens.fromDrawer(inicio, R.id.nav_cubadebate, CubadebateActivity.class).get();
        RecyclerView list = news.findViewById(R.id.rvNoticias);
        Screens.until(() -> list.getAdapter().getItemCount() > 0 && news.findViewById(R.id.progressCubadebate).getVisibility() == View.GONE);
        assertEquals(22, list.getAdapter().getItemCount());
        assertTrue(cell(list, 0, R.id.tvTituloNoticia).startsWith("El Consejo de Defensa Provincial de La Habana"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvLikes).getVisibility());
        assertEquals("1.9K", cell(list, 0, R.id.tvVistas));
        assertEquals("5.1K", cell(list, 1, R.id.tvVistas));
        assertEquals("14", cell(list, 1, R.id.tvLikes));

        ((EditText) news.findViewById(R.id.etBuscar)).setText("huracán");
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent open = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("https://t.me/cubadebate/901"));
    }

    @Test
    public void canalHabanaListsTheFenneRoChannel() throws Exception {
        InicioActivity inicio = Screens.inicio();
        FenneRoActivity news = Screens.fromDrawer(inicio, R.id.nav_canal_habana, FenneRoActivity.class).get();
        RecyclerView list = news.findViewById(R.id.rvNoticias);
        Screens.until(() -> list.getAdapter().getItemCount() > 0 && news.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Pronóstico para esta noche: 1480 MW de afectación. #SEN #Apagones", cell(list, 0, R.id.tvTituloNoticia));
        assertEquals("3.3K", cell(list, 0, R.id.tvVistas));
        assertEquals("44", cell(list, 0, R.id.tvLikes));
    }
}
