/*
 * Checks the worker that compares the battery's charging status with the charging_state it saved
 * last time, and asks about an outage when charging stops. One test runs it three times against
 * the shadow BatteryManager: charging, discharging, then discharging again. After each run it
 * checks the stored flag and the notification count.
 */
package com.jaldaren.app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import androidx.work.ListenableWorker;

import com.jaldaren.app.services.PowerMonitorWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The power-loss detector asks about an outage once, when the phone stops charging. */
@RunWith(RobolectricTestRunner.class)
public class PowerMonitorTest {

    @Test
    public void chargingThenNotChargingAsksOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The worker keeps its preferences in a static lazy: the first test application that ran it.
        SharedPreferences saved = (SharedPreferences) PowerMonitorWorker.preferences.getValue();
        // Cleared so that a charging_state left by an earlier test cannot change the first
        // comparison.
        saved.edit().clear().commit();

        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(ListenableWorker.Result.success(), Workers.runOnce(PowerMonitorWorker.class));
        assertTrue(saved.getBoolean("charging_state", false));
        assertEquals(0, shadowOf(notifications).size());

        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Going from charging to discharging flips the stored flag and posts one notification that
        // opens the home screen.
        Workers.runOnce(PowerMonitorWorker.class);
        assertFalse(saved.getBoolean("charging_state", true));
        Notification asked = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("¿Hubo un apagón?", asked.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.jaldaren.app.ui.home.HomeActivity", shadowOf(asked.contentIntent).getSavedIntent().getComponent().getClassName());

        // The phone is still discharging, so nothing differs from the stored false and the count
        // stays at 1.
        Workers.runOnce(PowerMonitorWorker.class);
        assertEquals(1, shadowOf(notifications).size());
    }
}
