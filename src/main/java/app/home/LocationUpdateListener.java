/*
 * Handles a single location request. Whichever comes first, a location fix or the provider being
 * disabled, flips the shared flag, and later callbacks are ignored. A fix stops further updates
 * and is passed to the activity's handleLocation. A disabled provider opens the circuit dialog
 * instead. Because the flag is a BooleanRef passed in, code that holds the same reference can also
 * mark the request as done.
 */
package app.home;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jaldaren.app.ui.home.HomeActivity;

import kotlin.jvm.internal.Ref;

import com.jaldaren.app.util.Checks;

public final class LocationUpdateListener implements LocationListener {
    /**
     * Shared with the creator; true means the request has been answered.
     */
    public final Ref.BooleanRef locationFlag;
    public final LocationManager locationManager;
    public final HomeActivity activity;

    public LocationUpdateListener(Ref.BooleanRef locationFlag, LocationManager locationManager, HomeActivity activity) {
        this.locationFlag = locationFlag;
        this.locationManager = locationManager;
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Checks.checkNotNullParameter(location, "location");
        if (!this.locationFlag.element) {
            // The flag is set before any work so that a repeat callback during handling cannot run
            // it twice.
            this.locationFlag.element = true;
            try {
                // A failure to remove updates is swallowed so that the fix is still handled.
                this.locationManager.removeUpdates(this);
            } catch (Exception ignored) {
            }
            this.activity.handleLocation(location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Checks.checkNotNullParameter(provider, "provider");
        if (!this.locationFlag.element) {
            this.locationFlag.element = true;
            // Without a provider the user picks a circuit by hand.
            this.activity.showCircuitDialog();
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Checks.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
