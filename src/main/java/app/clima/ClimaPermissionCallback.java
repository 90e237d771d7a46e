/*
 * One object serves two ClimaActivity callbacks. The first receives a permission-request result
 * and starts location tracking when that result allows it. The second handles pull-to-refresh by
 * reloading the weather for the selected municipio, or by stopping the spinner when there is
 * nothing to load.
 */
package app.clima;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaren.app.ui.clima.ClimaActivity;

import app.util.text.StringUtils;

import com.jaldaren.app.util.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;



public final class ClimaPermissionCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
    public final ClimaActivity activity;

    public ClimaPermissionCallback(ClimaActivity climaActivity) {
        this.activity = climaActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        Boolean value = false;
        // The result is cast to a Map whose values are read as Boolean, so a value of any other
        // type throws ClassCastException.
        Map map = (Map) obj;

        Checks.checkParameterNotNull(this.activity, "this$0");
        // Any granted permission is enough to start the location overlay
        Collection values = map.values();
        // An empty result map leaves value false, so tracking is not started.
        if (!values.isEmpty()) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                if (((Boolean) it.next()).booleanValue()) {
                    value = true;
                    break;
                }
            }
        }
        if (value.booleanValue()) {
            this.activity.startLocationTracking();
        }
    }

    @Override
    public void onRefresh() {

        ClimaActivity climaActivity = this.activity;
        Checks.checkParameterNotNull(climaActivity, "this$0");
        String municipio = climaActivity.selectedMunicipio;

        // A blank municipio stops the refresh spinner without loading anything, and an unset
        // swipeRefreshLayout ends in an exception. A non-blank municipio goes to loadWeather, and
        // this method does not stop the spinner in that case.
        if (StringUtils.isBlank(municipio)) { SwipeRefreshLayout swipeRefreshLayout = climaActivity.swipeRefreshLayout; if (swipeRefreshLayout == null) { Checks.throwUninitialized("swipeRefresh"); throw null; } swipeRefreshLayout.setRefreshing(false); } else { climaActivity.loadWeather(municipio); }
    }
}
