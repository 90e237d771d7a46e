/*
 * Takes a single location fix for the orientation screen. It hands the Location to the activity,
 * then unregisters itself from the activity's LocationManager so no further updates arrive.
 */
package solar;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jaldaren.app.ui.solar.OrientacionSolarActivity;

import com.jaldaren.app.util.Checks;

public final class OrientacionLocationListener implements LocationListener {
    public final OrientacionSolarActivity activity;

    public OrientacionLocationListener(OrientacionSolarActivity orientacionSolarActivity) {
        this.activity = orientacionSolarActivity;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        Checks.checkNotNullParameter(location, "location");
        OrientacionSolarActivity orientacionSolarActivity = this.activity;
        // The activity gets the fix before unregistering is attempted, so the fix is used even if
        // removal throws.
        orientacionSolarActivity.onLocationReceived(location);
        try {
            // A null manager goes through the uninitialized-property path. That exception, like
            // any thrown by removeUpdates, is caught and ignored.
            LocationManager locationManager = orientacionSolarActivity.locationManager;
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            } else {
                Checks.throwUninitializedPropertyAccessException("locationManager");
                throw null;
            }
        } catch (Exception unused) {
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        // Provider enable and disable events are only null-checked and do not change the screen.
        Checks.checkNotNullParameter(provider, "provider");
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
        Checks.checkNotNullParameter(provider, "provider");
    }

    /**
     * Status changes are ignored.
     */
    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
