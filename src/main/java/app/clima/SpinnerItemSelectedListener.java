/*
 * One spinner listener serves two screens, and the mode chosen at construction decides which
 * activity the host is cast to. On a selection, the string at that position in items is compared
 * with the activity's stored value. When it differs, the value is stored and the matching load
 * method runs. The host must be a ClimaActivity for mode 0 and a GeneracionSolarActivity for any
 * other mode, otherwise the cast throws ClassCastException.
 */
package app.clima;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import com.jaldaren.app.ui.clima.ClimaActivity;
import com.jaldaren.app.ui.solar.GeneracionSolarActivity;

import com.jaldaren.app.util.Checks;

import java.util.List;

public final class SpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final List items;
    public final AppCompatActivity host;
    // 0 selects a municipio in ClimaActivity, any other value a provincia in GeneracionSolarActivity
    public final int mode;

    public SpinnerItemSelectedListener(List list, AppCompatActivity activityHost, int i) {
        this.mode = i;
        this.items = list;
        this.host = activityHost;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        int i = this.mode;
        List list = this.items;
        AppCompatActivity activityHost = this.host;

        switch (i) {
            case 0:
                // The position indexes items directly, so the list must be in the same order as
                // the spinner's adapter.
                String municipio = (String) list.get(position);
                ClimaActivity activity = (ClimaActivity) activityHost;

                // Selecting the value already stored, including a selection event for the current
                // entry, triggers no reload.
                if (!Checks.areEqual(municipio, activity.selectedMunicipio)) {
                    activity.selectedMunicipio = municipio;
                    activity.loadWeather(municipio);
                }
                break;
            default:
                String provincia = (String) list.get(position);
                GeneracionSolarActivity solarActivity = (GeneracionSolarActivity) activityHost;

                if (!Checks.areEqual(provincia, solarActivity.provinciaActual)) {
                    solarActivity.provinciaActual = provincia;
                    solarActivity.cargarProvincia(provincia);
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {}
}
