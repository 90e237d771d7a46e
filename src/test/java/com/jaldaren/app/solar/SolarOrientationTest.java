/*
 * Drives the solar panel orientation screen through Robolectric and checks its tilt, its optimum
 * line and its daily estimate. Each test builds the screen from the intent that Inicio's drawer
 * item yields, so any location state must be in place before open() is called. Without a fix the
 * screen falls back to its reference figures. With a last known fix, those figures change to the
 * ones for that position. fixInSantiago seeds the permission, the enabled provider and the fix on
 * the shadowed LocationManager.
 */
package com.jaldaren.app.solar;

import static com.jaldaren.app.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.solar.OrientacionSolarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Panel orientation opened from Inicio's drawer, with and without a location fix. */
@RunWith(RobolectricTestRunner.class)
public class SolarOrientationTest {

    /**
     * setup() runs the activity through create, start and resume, so whatever location the screen
     * reads at start is fixed by the time this returns.
     */
    private static OrientacionSolarActivity open() {
        return Robolectric.buildActivity(OrientacionSolarActivity.class,
                Phone.drawer(Phone.inicio("La Habana"), R.id.nav_orientacion_solar)).setup().get();
    }

    @Test
    public void referenceCoordinatesGiveHavanaTiltAndEstimate() {
        OrientacionSolarActivity screen = open();
        // The tilt field and the optimum line are separate values: the field starts at 18 while
        // the optimum reads 21° for the reference coordinates.
        assertEquals("18", text(screen, R.id.etInclinacion));
        assertEquals("Sur (180°) · Inclinación 21°", text(screen, R.id.tvOptimo));

        // The estimate card only counts as shown once the calculate button has been tapped, and
        // its kWh figure is checked right after.
        screen.findViewById(R.id.btnCalcular).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardEstimacion).getVisibility());
        assertEquals("4.40 kWh", text(screen, R.id.tvProdHoy));
    }

    /** A last known fix in Santiago de Cuba from [provider], with [permission] granted. */
    private static void fixInSantiago(String permission, String provider) {
        // The permission is granted and the provider enabled on the shadows before the fix is
        // stored, so a screen opened afterwards finds all three in place.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(provider, true);
        Location fix = new Location(provider);
        fix.setLatitude(20.02);
        fix.setLongitude(-75.82);
        shadowOf(lm).setLastKnownLocation(provider, fix);
    }

    @Test
    public void aGpsFixInSantiagoUsesTheNearestProvince() {
        // This must run before open(), because the screen takes the fix while it is being set up.
        fixInSantiago(Manifest.permission.ACCESS_FINE_LOCATION, LocationManager.GPS_PROVIDER);
        OrientacionSolarActivity screen = open();
        // The coordinates are printed with four decimals, so 20.02 appears as 20.0200.
        assertEquals("Ubicación: 20.0200, -75.8200", text(screen, R.id.tvUbicacion));
        assertEquals("Sur (180°) · Inclinación 18°", text(screen, R.id.tvOptimo));
        screen.findViewById(R.id.btnCalcular).performClick();
        assertEquals("4.93 kWh", text(screen, R.id.tvProdHoy));
    }

    @Test
    public void approximateAccessAloneReadsTheNetworkFix() {
        // Only the coarse permission is granted and only the network provider carries the fix, so
        // the same text proves the screen also reads that provider.
        fixInSantiago(Manifest.permission.ACCESS_COARSE_LOCATION, LocationManager.NETWORK_PROVIDER);
        assertEquals("Ubicación: 20.0200, -75.8200", text(open(), R.id.tvUbicacion));
    }
}
