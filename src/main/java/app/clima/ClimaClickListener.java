/*
 * One listener class serves three controls of the weather screen, and the action code fixed at
 * construction picks the behaviour on each click. The satellite toggle flips the activity's
 * loadEnabled flag. It then reads the same flag back to choose both the map tile source and the
 * button label, so the label always matches the layer that was just set.
 */
package app.clima;

import android.view.View;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.clima.ClimaActivity;
import com.google.android.material.button.MaterialButton;

import app.map.SatelliteTileSource;
import com.jaldaren.app.util.Checks;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.MapView;

public final class ClimaClickListener implements View.OnClickListener {
    // 0 closes the screen, 1 starts the location overlay, any other value toggles the satellite layer
    public final int action;
    public final ClimaActivity activity;

    public ClimaClickListener(ClimaActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:

                Checks.checkParameterNotNull(this.activity, "this$0");
                this.activity.finish();
                return;
            case 1:
                Checks.checkParameterNotNull(this.activity, "this$0");
                this.activity.startLocationTracking();
                return;
            default:
                Checks.checkParameterNotNull(this.activity, "this$0");
                MapView mapView = this.activity.mapView;
                // With no map view yet the click does nothing and loadEnabled is left unchanged,
                // so the flag cannot drift away from the layer actually shown.
                if (mapView == null) {
                    return;
                }
                ClimaActivity climaActivity = this.activity;
                // Example: loadEnabled false becomes true, so SatelliteTileSource is set and the
                // label reads "🛰️ Lluvia en vivo". The next click reverses this, giving MAPNIK and
                // "🗺️ Ver satélite".
                boolean satellite = !climaActivity.loadEnabled;
                climaActivity.loadEnabled = satellite;
                mapView.setTileSource(satellite ? new SatelliteTileSource() : TileSourceFactory.MAPNIK);
                ((MaterialButton) this.activity.findViewById(R.id.btnCapasSatelite)).setText(this.activity.loadEnabled ? "🛰️ Lluvia en vivo" : "🗺️ Ver satélite");
                return;
        }
    }
}
