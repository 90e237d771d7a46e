/*
 * Checks that Inicio's sync status follows network loss and return, and that a restored network
 * also enqueues the background status work. Network changes are simulated by switching Phone's
 * online state and then calling the registered CircuitNetworkCallback instances directly, picked
 * by their kind.
 */
package com.jaldaren.app.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.network.CircuitNetworkCallback;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Losing the network shows it on Inicio; its return syncs again (screen and background watcher). */
@RunWith(RobolectricTestRunner.class)
public class NetworkRestoredSyncTest {

    /**
     * Returns the first registered CircuitNetworkCallback whose getKind() equals kind. orElseThrow
     * fails the test with NoSuchElementException if none is registered.
     */
    private static CircuitNetworkCallback callback(ConnectivityManager cm, int kind) {
        return shadowOf(cm).getNetworkCallbacks().stream()
                .filter(c -> c instanceof CircuitNetworkCallback && ((CircuitNetworkCallback) c).getKind() == kind)
                .map(c -> (CircuitNetworkCallback) c).findFirst().orElseThrow();
    }

    @Test
    public void lostNetworkShowsOfflineAndItsReturnSyncsAgain() throws Exception {
        Phone.online();
        Phone.province("La Habana");
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        TextView status = inicio.findViewById(R.id.tvSyncStatus);
        Phone.until(() -> status.getText().toString().startsWith("Sincronizado"));
        ConnectivityManager cm = (ConnectivityManager) inicio.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The offline state is set before onLost, so the status update triggered by the callback
        // already sees no connection.
        Phone.offline();
        callback(cm, 3).onLost(cm.getActiveNetwork());
        Phone.until(() -> status.getText().toString().startsWith("Sin conexión"));
        assertTrue(status.getText().toString().startsWith("Sin conexión · Última: "));

        Phone.online();
        // The online state is restored before onAvailable, so the sync that the callback starts
        // can complete and bring back "Sincronizado".
        callback(cm, 3).onAvailable(cm.getActiveNetwork());
        Phone.until(() -> status.getText().toString().startsWith("Sincronizado"));
        assertTrue(status.getText().toString().startsWith("Sincronizado "));

        // The kind 1 callback enqueues the unique work "circuito_status_network". WorkManager tags
        // every request with its worker's class name, and that tag is what identifies
        // CircuitoStatusWorker here.
        callback(cm, 1).onAvailable(cm.getActiveNetwork());
        WorkInfo run = WorkManager.getInstance(inicio).getWorkInfosForUniqueWork("circuito_status_network").get().get(0);
        assertTrue(run.getTags().contains("com.jaldaren.app.notifications.CircuitoStatusWorker"));
    }
}
