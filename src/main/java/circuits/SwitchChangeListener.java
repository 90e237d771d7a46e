/*
 * Persists a settings switch in the given preferences, choosing the key by kind. Any kind other
 * than 0 writes "deteccion_automatica", but only kind 1 also schedules or cancels the unique
 * periodic work named "power_monitor".
 */
package circuits;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.jaldaren.app.services.PowerMonitorWorker;

import java.util.concurrent.TimeUnit;

/**
 * Kind 0 stores the notifications switch, kind 1 the automatic detection switch, which also starts
 * or stops the power-loss detector (PowerMonitorWorker, every 15 minutes).
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SharedPreferences prefs;

    public SwitchChangeListener(int kind, SharedPreferences prefs) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // apply stores the value asynchronously, before any work is scheduled.
        prefs.edit().putBoolean(kind == 0 ? "notificaciones_activas" : "deteccion_automatica", checked).apply();
        if (kind == 1) {
            WorkManager work = WorkManager.getInstance(button.getContext());
            if (checked) {
                // KEEP leaves an already scheduled run untouched when the switch is turned on
                // again; 15 minutes is WorkManager's minimum periodic interval.
                work.enqueueUniquePeriodicWork("power_monitor", ExistingPeriodicWorkPolicy.KEEP,
                        new PeriodicWorkRequest.Builder(PowerMonitorWorker.class, 15, TimeUnit.MINUTES).build());
            } else {
                // Cancels by the same unique name used when enqueuing, so it stops exactly that
                // periodic work.
                work.cancelUniqueWork("power_monitor");
            }
        }
    }
}
