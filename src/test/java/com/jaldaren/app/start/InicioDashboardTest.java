/*
 * Checks Inicio's dashboard for La Habana after a sync, and its navigation drawer. The first test
 * waits for the sync and then compares the counts, the percentage, the thermal MW and the
 * per-municipality lines. It then taps the toolbar's navigation button and draws frames until the
 * drawer is open. The second test only checks which drawer items are hidden for another province.
 * Native graphics mode lets those frames really draw into a bitmap.
 */
package com.jaldaren.app.start;

import static com.jaldaren.app.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Inicio syncs La Habana's channel (the web stand-in), shows its dashboard, and its drawer lists the screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InicioDashboardTest {

    private static Menu drawerMenu(InicioActivity inicio) {
        return ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu();
    }

    @Test
    public void showsTheSyncedFiguresAndOpensTheDrawer() throws Exception {
        // Network state and province are set before the activity is built, because Inicio reads
        // both while starting.
        Phone.online();
        Phone.province("La Habana");
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        assertEquals("Inicio - La Habana", inicio.getSupportActionBar().getTitle().toString());

        // The last post of each circuit: 21 restored, 15 without service (6 déficit, 3 trabajo
        // operativo, 2 vía libre, 2 avería, 2 apagón); the other catalog circuits have no post.
        Phone.until(() -> !inicio.getSyncStarted() && text(inicio, R.id.tvCircuitosSinServicio).equals("15"));
        // The wait above ends only when the sync is no longer running and the no-service count has
        // reached 15, so these reads see finished figures.
        assertTrue(text(inicio, R.id.tvSyncStatus).startsWith("Sincronizado "));
        assertEquals("227", text(inicio, R.id.tvTotalCircuitos));
        assertEquals("21", text(inicio, R.id.tvCircuitosConServicio));
        assertEquals("15", text(inicio, R.id.tvCircuitosSinServicio));
        // The figure matches 21 of 227 circuits with service: 21 × 100 / 227 = 9.25, shown as 9%.
        assertEquals("9%", text(inicio, R.id.tvPorcentajeGeneral));
        assertEquals("373 MW", text(inicio, R.id.tvGenTermo));
        String porMunicipio = text(inicio, R.id.tvPorMunicipio);
        // Each municipality line gives the with-service, without-service and no-data counts over
        // its total, with the percentage with service, then a ten-cell bar on the next line.
        // Playa's 3 of 24 is 12.5%, shown as 12%.
        assertTrue(porMunicipio, porMunicipio.contains("10 de Octubre: 0 con servicio · 2 sin servicio · 10 sin datos / 12 (0%)\n   ██████████"));
        assertTrue(porMunicipio, porMunicipio.contains("Playa: 3 con servicio · 4 sin servicio · 17 sin datos / 24 (12%)\n   ████████░░"));

        MaterialToolbar toolbar = inicio.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child, so tapping every ImageButton
        // child is what opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = inicio.findViewById(R.id.drawerLayout);
        // DrawerLayout advances its opening slide from computeScroll, which runs during draw. Each
        // check therefore draws the window into an offscreen bitmap until the drawer reports open.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        Phone.until(() -> {
            inicio.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = drawerMenu(inicio);
        // Menu.size counts hidden items too, so this stays 28 whichever items the province hides.
        assertEquals(28, menu.size());
        assertTrue(menu.findItem(R.id.nav_aguas).isVisible());
        assertEquals("Probar notificación", menu.findItem(R.id.nav_probar_notif).getTitle().toString());
    }

    @Test
    public void habanaOnlyScreensAreHiddenForOtherProvinces() {
        // No network setup is needed here; visibility of the drawer items depends only on the
        // saved province.
        Phone.province("Matanzas");
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        assertEquals("Inicio - Matanzas", inicio.getSupportActionBar().getTitle().toString());
        Menu menu = drawerMenu(inicio);
        for (int id : new int[]{R.id.nav_chat_telegram, R.id.nav_reporte_averia, R.id.nav_aguas, R.id.nav_canal_habana}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.nav_clima).isVisible());
    }
}
