/*
 * Runs the circuit status sync on WorkManager's periodic schedule and provides helpers that post
 * high-priority alarm notifications. doWork moves onto the IO dispatcher and returns whatever
 * circuitoStatusSync yields. The companion functions build their notifications from the worker's
 * application context. Status notifications are keyed by circuit and state, and they open the
 * circuit detail screen with the circuit id as an extra. The deficit notification uses one fixed
 * id and opens the home screen, and both kinds post to the same "apagon_notifications" channel
 * with the default alarm sound.
 */
package com.jaldaren.app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jaldaren.app.R
import app.notifications.circuitoStatusSync
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity
import com.jaldaren.app.ui.inicio.InicioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * Worker that fires circuit status and deficit notifications.
 */
class CircuitoStatusWorker(context: Context, params: WorkerParameters)
    : CoroutineWorker(context, params) {

    /**
     * Switches to Dispatchers.IO so the sync's blocking work stays off the main thread, and hands
     * the Result it returns straight back to WorkManager.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        circuitoStatusSync()
    }

    companion object {
        /** Shows a notification per circuit and state with status-specific text. */
        fun showStatusNotification(worker: CircuitoStatusWorker, circuitoId: String, state: String) {
            val context = worker.applicationContext
            // The id comes from the string circuitoId_state. A repeat of the same circuit and
            // state, for example "12" with "apagon", replaces the earlier notification, while a
            // different state for that circuit gets a notification of its own.
            val notificationId = (circuitoId + "_" + state).hashCode()
            val intent = Intent(context, CircuitoDetalleActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("circuito_id", circuitoId)
            }
            // Request code per notification so each one keeps its own circuit extra
            val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            // Known state codes get fixed Spanish text, and any other code falls through to a
            // generic line that shows the raw state value.
            val msg = when(state) {
                "apagon" -> "Tu circuito ahora está sin servicio"
                "averia" -> "Avería detectada en tu circuito"
                "conLuz" -> "Tu circuito tiene servicio nuevamente"
                "disparo" -> "Disparo automático por frecuencia (DAF)"
                "trabajo_operativo" -> "Trabajos operativos en curso"
                "afectacion_deficit" -> "Afectación por déficit de energía"
                "via_libre" -> "Vía libre de emergencia activa"
                else -> "Estado cambiado a: $state"
            }

            val title = when(state) {
                "apagon" -> "Apagón en circuito $circuitoId"
                "averia" -> "Avería en circuito $circuitoId"
                "conLuz" -> "Servicio restablecido en $circuitoId"
                "disparo" -> "DAF en circuito $circuitoId"
                "trabajo_operativo" -> "Trabajo operativo en $circuitoId"
                "afectacion_deficit" -> "Déficit en circuito $circuitoId"
                "via_libre" -> "Vía libre en circuito $circuitoId"
                else -> "Cambio en circuito $circuitoId"
            }
            // Only apagon and disparo use the no-power icon and only conLuz uses the powered icon.
            // Every other state, including unknown ones, gets the fault icon.
            val icon = when(state) {
                "apagon", "disparo" -> R.drawable.ic_no_luz
                "conLuz" -> R.drawable.ic_con_luz
                else -> R.drawable.ic_averia
            }
            // The vibration pattern is 0 ms delay, 500 ms on, 200 ms off, 500 ms on, and
            // BigTextStyle lets the full message show when the notification is expanded.
            val notification = NotificationCompat.Builder(context, "apagon_notifications")
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVibrate(longArrayOf(0, 500, 200, 500))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .build()

            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(notificationId, notification)
        }

        /** Shows a deficit alert notification. */
        fun showDeficitNotification(worker: CircuitoStatusWorker, mw: Int) {
            val context = worker.applicationContext
            val intent = Intent(context, InicioActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Request code 0 and notification id 9999 are fixed, so each new deficit alert updates
            // the same PendingIntent and replaces the previous notification instead of stacking.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = NotificationCompat.Builder(context, "apagon_notifications")
                .setSmallIcon(R.drawable.ic_no_luz)
                .setContentTitle("Deficit critico del SEN")
                .setContentText("Deficit de $mw MW. Posibles apagones generalizados.")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVibrate(longArrayOf(0, 300, 100, 300))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .build()
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(9999, notification)
        }

        /** Every 15 minutes while online. */
        fun schedule(context: Context) = schedulePeriodic<CircuitoStatusWorker>(context, "circuito_status_worker", 15, TimeUnit.MINUTES)
    }
}
