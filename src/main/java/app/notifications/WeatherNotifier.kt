/*
 * Builds and posts weather notifications on two channels: high-priority alerts on weather_alerts
 * and routine summaries on weather_periodic. The constructor registers both channels on Android O
 * and later, so the channel ids exist before either show method posts to them. Both kinds of
 * notification open the climate screen and dismiss themselves when tapped.
 */
package app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.jaldaren.app.R
import com.jaldaren.app.data.model.ClimaAlerta
import com.jaldaren.app.data.model.TipoAlertaClima
import app.compat.NotificationChannels

class WeatherNotifier(private val context: Context) {

    /**
     * Channels exist only from API 26; below that, the builder's priority and vibration settings
     * apply instead.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationChannels.createGroup()
            val alertChannel = NotificationChannels.weatherAlertChannel()
            NotificationChannels.applyAlertDefaults(alertChannel)
            NotificationChannels.enableLights(alertChannel)
            // The pattern alternates wait and vibrate durations in milliseconds, starting with no
            // delay.
            alertChannel.vibrationPattern = longArrayOf(0, 500, 200, 500)
            NotificationChannels.createGroup()
            val periodicChannel = NotificationChannels.weatherPeriodicChannel()
            NotificationUtils.setWeatherSummaryDescription(periodicChannel)
            // Creating a channel that already exists keeps the user's changes to it, so building a
            // notifier on every run does not override them.
            nm.createNotificationChannel(alertChannel)
            nm.createNotificationChannel(periodicChannel)
        }
    }

    fun showAlert(alerta: ClimaAlerta) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Rain, wind, storm, cyclone and sudden-change alerts share one icon, and the two
        // temperature alerts share another. Because this when has no else branch, a new alert type
        // will not compile until it is mapped here.
        val icon = when (alerta.tipo) {
            TipoAlertaClima.LLUVIA_INTENSA,
            TipoAlertaClima.VIENTOS_FUERTES,
            TipoAlertaClima.TORMENTA_ELECTRICA,
            TipoAlertaClima.CICLON,
            TipoAlertaClima.CAMBIO_BRUSCO -> R.drawable.ic_averia
            TipoAlertaClima.BAJA_TEMPERATURA,
            TipoAlertaClima.ALTA_TEMPERATURA -> R.drawable.ic_stats
        }

        val titulo = "${alerta.tipo.label} en ${alerta.municipio}"
        val contenido = alerta.descripcion

        val intent = Intent(context, com.jaldaren.app.ui.clima.ClimaActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Both methods use request code 0 with the same target, so they share one PendingIntent
        // that FLAG_UPDATE_CURRENT refreshes.
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(context, "weather_alerts")
            .setSmallIcon(icon)
            .setContentTitle(titulo)
            .setContentText(contenido)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contenido))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .setVibrate(longArrayOf(0, 500, 200, 500))
            .build()

        // The id is a hash of the type and the municipality, so a repeat of the same alert type
        // for a place replaces the earlier notification while different types stack.
        nm.notify(("weather_${alerta.tipo.name}_${alerta.municipio}").hashCode(), notification)
    }

    fun showSummary(municipio: String, condicion: String, cambio: String?, temperatura: Int) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val titulo = "Clima en $municipio"
        // For example, 30, a condition text and a change text give "30°C <condition>. Temperatura
        // subio 6°C".
        val contenido = if (cambio != null) {
            "$temperatura\u00b0C $condicion. $cambio"
        } else {
            "$temperatura\u00b0C $condicion"
        }

        val intent = Intent(context, com.jaldaren.app.ui.clima.ClimaActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(context, "weather_periodic")
            .setSmallIcon(R.drawable.ic_stats)
            .setContentTitle(titulo)
            .setContentText(contenido)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contenido))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()

        // A fixed id means each summary replaces the previous one instead of piling up.
        nm.notify(8888, notification)
    }
}
