/*
 * Background worker that infers a possible power outage from the phone's charging state. Each run
 * reads whether the battery is charging and compares it with the flag that the previous run stored
 * in shared preferences. If the phone went from charging to not charging, it posts a notification
 * that opens HomeActivity. It then stores the current reading for the next run.
 */
package com.jaldaren.app.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import app.grid.catalog.SolarParkSource;

import com.jaldaren.app.ui.home.HomeActivity;

import kotlin.coroutines.Continuation;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.work.ListenableWorker;

public final class PowerMonitorWorker extends CoroutineWorker {
    /**
     * Created on the first getValue and shared by every run, so the stored charging flag carries
     * over between runs.
     */
    public static final Lazy preferences;

    static {
        SolarParkSource source = new SolarParkSource(3);
        preferences = LazyKt.lazy(source);
    }
    
    public PowerMonitorWorker(Context context, WorkerParameters params) {
        super(context, params);
    }
    
    @Override
    public final Object doWork(Continuation continuation) {
        Context context = getApplicationContext();
        // If the service is missing or has another type, manager stays null and the run counts as
        // not charging.
        Object systemService = context.getSystemService("batterymanager");
        BatteryManager manager;
        if (systemService instanceof BatteryManager) {
            manager = (BatteryManager) systemService;
        } else {
            manager = null;
        }
        // Battery status property (6) reporting "charging" (2)
        boolean charging;
        if (manager != null && manager.getIntProperty(6) == 2) {
            charging = true;
        } else {
            charging = false;
        }
        Lazy preferences = PowerMonitorWorker.preferences;
        // The phone was charging on the last run and no longer is: a possible outage
        if (((SharedPreferences) preferences.getValue()).getBoolean("charging_state", false) && !charging) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(268468224);
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 201326592);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "apagon_notifications");
            builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
            builder.setContentTitle("\u00bfHubo un apag\u00f3n?");
            builder.setContentText("Tu tel\u00e9fono dej\u00f3 de cargar. Abre la app para reportarlo.");
            builder.setPriority(1);
            builder.setContentIntent(activity);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            try {
                // Uses the fixed id 1, so a new outage notice replaces one that is still showing
                // instead of stacking.
                NotificationManagerCompat.from(context).notify(1, notification);
            } catch (SecurityException e) {
                // Notification permission not granted
            }
        }
        ((SharedPreferences) preferences.getValue()).edit().putBoolean("charging_state", charging).apply();
        // Every path returns success.
        return ListenableWorker.Result.success();
    }
}
