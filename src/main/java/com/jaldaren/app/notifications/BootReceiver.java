/*
 * Broadcast receiver that calls CircuitoStatusWorker's scheduler when the device finishes booting
 * and ignores any other action.
 */
package com.jaldaren.app.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldaren.app.util.Checks;

public final class BootReceiver extends BroadcastReceiver {
    
    public BootReceiver() {
        super();
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reschedule the circuit status checks after the device restarts
        if (Checks.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            CircuitoStatusWorker.Companion.schedule(context);
        }
    }
}
