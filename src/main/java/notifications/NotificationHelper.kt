/*
 * Builds and posts high-priority water-outage notifications that open InicioActivity when tapped.
 * The one-argument constructor registers two channels with the NotificationManager on API 26 and
 * later, where channels are required. The two-argument constructor registers none, so on those
 * versions the "circuitos_alertas" channel must already exist for an alert to appear.
 * showWaterAlert builds a title and multi-line text and attaches the PendingIntent from
 * createContentIntent. It then posts the alert under an ID derived from the circuit name.
 */
package notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.compat.NotificationChannels
import app.util.text.StringUtils
import com.jaldaren.app.R
import com.jaldaren.app.ui.inicio.InicioActivity

/**
 * Muestra las alertas de sin agua intermitente.
 */
class NotificationHelper {

    val context: Context

    constructor(context: Context) {
        this.context = context
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Registramos los canales de notificación
            NotificationChannels.prepareChannel()
            val circuitosChannel = NotificationChannels.createCircuitosChannel()
            NotificationChannels.configureCircuitosChannel(circuitosChannel)
            NotificationChannels.prepareChannel()
            val secondaryChannel = NotificationChannels.createSecondaryChannel()
            NotificationChannels.configureSecondaryChannel(secondaryChannel)
            notificationManager.createNotificationChannel(circuitosChannel)
            notificationManager.createNotificationChannel(secondaryChannel)
        }
    }

    /**
     * Con [mode] igual a 1 se guarda el contexto de la aplicación; no registra canales.
     */
    constructor(context: Context, mode: Int) {
        // Any mode other than 1 keeps the given context unchanged.
        this.context = if (mode != 1) context else context.applicationContext
    }

    fun createContentIntent(): PendingIntent {
        val intent = Intent(context, InicioActivity::class.java).apply {
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP finishes any
            // activities above an existing InicioActivity instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // With request code 0 and UPDATE_CURRENT, each call yields the same PendingIntent with its
        // contents refreshed. Android 12 and later require an explicit mutability flag, supplied
        // here by IMMUTABLE.
        return PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Muestra una alerta de sin agua en el sistema operativo.
     */
    fun showWaterAlert(nombreCircuito: String, fuente: String, razon: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val title = "Sin agua en $nombreCircuito"
        val content = StringBuilder().apply {
            append(title)
            // A blank source or reason leaves its line out of the expanded text.
            if (!StringUtils.isBlank(fuente)) append("\nFuente: $fuente")
            if (!StringUtils.isBlank(razon)) append("\nMotivo: $razon")
        }.toString()

        val notification = NotificationCompat.Builder(context, "circuitos_alertas")
            .setSmallIcon(R.drawable.ic_averia)
            .setContentTitle(title)
            .setContentText("Fuente: $fuente")
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(createContentIntent())
            .setAutoCancel(true)
            .build()

        // Usamos un ID basado en el nombre del circuito
        notificationManager.notify(("agua_int_$nombreCircuito").hashCode(), notification)
    }
}
