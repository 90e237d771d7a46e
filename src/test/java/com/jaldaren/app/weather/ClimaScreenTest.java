/*
 * Drives the weather screen end to end. It saves circuit 1243, opens the screen from the home
 * drawer and waits for its asynchronous loads. It then checks the selected municipio, the current
 * rain line, the seven-day list and its per-day alert, and the hourly panel that a day tap
 * toggles. Last come the hurricane alert text and the location-permission flow that adds the
 * location layer to the map.
 */
package com.jaldaren.app.weather;

import static com.jaldaren.app.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.clima.ClimaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** "Clima" in Inicio's drawer shows the saved circuit's municipio from the Open-Meteo and NHC stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ClimaScreenTest {

    @Test
    public void drawerClimaShowsForecastMapPinsAndTheNearbyHurricane() throws Exception {
        Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("circuito_id", "1243").commit();
        ClimaActivity clima = Phone.fromDrawer(Phone.inicio("La Habana"), R.id.nav_clima, ClimaActivity.class).get();
        LinearLayout storms = clima.findViewById(R.id.llHuracanes);
        // The data and map load asynchronously, so every assertion waits until the storm list has
        // a row and the map holds exactly 15 Marker overlays.
        Phone.until(() -> storms.getChildCount() > 0 && clima.mapView != null
                && clima.mapView.getOverlays().stream().filter(o -> o instanceof Marker).count() == 15);

        // Circuit 1243 is in Playa; weather.txt gives today 45 % and 2.4 mm, day 4 a storm at 85 %.
        assertEquals("Playa", clima.municipioSpinner.getSelectedItem());
        // The line reads "Lluvia: " + probability + "% (" + millimetres + "mm)", here 45 and 2.4.
        assertEquals("Lluvia: 45% (2.4mm)", text(clima, R.id.tvLluviaActual));
        LinearLayout days = clima.findViewById(R.id.llPronostico);
        assertEquals(7, days.getChildCount());
        assertEquals("85%", ((TextView) days.getChildAt(4).findViewById(R.id.tvProbLluvia)).getText().toString());
        // Day 4 (85 %) shows its alert label and day 0 (45 %) hides it.
        assertEquals(View.VISIBLE, days.getChildAt(4).findViewById(R.id.tvAlertaLluviaItem).getVisibility());
        assertEquals(View.GONE, days.getChildAt(0).findViewById(R.id.tvAlertaLluviaItem).getVisibility());

        // A tap on a day opens the hourly panel with 2 + 24 children, and a second tap on the same
        // day closes it again.
        days.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, clima.hourlyContainer.getVisibility());
        assertEquals(2 + 24, clima.hourlyContainer.getChildCount());
        days.getChildAt(0).performClick();
        assertEquals(View.GONE, clima.hourlyContainer.getVisibility());

        assertEquals("🛰️ Mapa satelital de La Habana · temp. real por municipio", text(clima, R.id.tvRadarCargando));
        // storms.txt: Tatiana, 90 kt, at 21.4 N 82.6 W, about 190 km south of Havana.
        assertEquals(1, storms.getChildCount());
        String alerta = text(clima, R.id.tvAlertaCiclon);
        // The text is checked by prefix and substring because the distance sits between them. 90
        // kt is Saffir–Simpson category 2, and 90 × 1.852 ≈ 166.7, which shows as 167 km/h.
        assertTrue(alerta, alerta.startsWith("⚠️ Tatiana (Hurricane - Categoría 2) a 1"));
        assertTrue(alerta, alerta.contains("km de La Habana. Vientos: 167 km/h"));

        // "Mi ubicación" without the permission asks for it; once granted, the map gets the location layer.
        clima.findViewById(R.id.btnMiUbicacion).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(clima).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(asked.requestedPermissions));
        // The shadow grants the permissions before the callback runs, and both grant results are
        // 0, which is PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        clima.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(clima.mapView.getOverlays().stream().anyMatch(o -> o instanceof MyLocationNewOverlay));
    }
}
