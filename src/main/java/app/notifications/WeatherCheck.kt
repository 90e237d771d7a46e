/*
 * Checks the weather for the saved circuit's municipality, posts each new weather alert once and,
 * at most every four hours, a summary of current conditions. The municipality is found by matching
 * the circuit id against catalog circuit names; without a circuit or a match the run ends as
 * success without fetching anything. Sent alert keys, the last summary time and the last
 * temperature persist between runs in the weather_alerts_cache preferences.
 */
package app.notifications

import android.content.Context
import androidx.work.ListenableWorker
import app.grid.catalog.GridCatalog
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.notifications.WeatherAlertWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notifications.WeatherNotifier
import app.data.repository.WeatherRepository
import app.data.repository.fetchWeather

internal suspend fun WeatherAlertWorker.weatherCheck(): ListenableWorker.Result {
    try {
        val app = applicationContext as JaldaRenApp

        val prefs = applicationContext.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        val circuitoId = prefs.getString("circuito_id", "") ?: return ListenableWorker.Result.success()
        if (circuitoId.isBlank()) return ListenableWorker.Result.success()

        val munFromCircuito = GridCatalog.officialCircuits
            .firstOrNull { it.nombre == circuitoId }?.municipio

        val municipio = if (!munFromCircuito.isNullOrBlank()) {
            munFromCircuito
        } else {
            android.util.Log.w("WeatherWorker", "No se encontro municipio para circuito $circuitoId")
            return ListenableWorker.Result.success()
        }

        val weatherRepo = WeatherRepository(applicationContext)
        // The fetch runs on the IO dispatcher and yields the current hour's reading plus the daily
        // forecast; both are needed to continue.
        val (hora, dias) = withContext(Dispatchers.IO) {
            weatherRepo.fetchWeather(municipio)
        }

        if (hora == null || dias.isEmpty()) {
            android.util.Log.w("WeatherWorker", "Sin datos de clima para $municipio")
            return ListenableWorker.Result.success()
        }

        val notifier = WeatherNotifier(applicationContext)
        val alertPrefs = applicationContext.getSharedPreferences("weather_alerts_cache", Context.MODE_PRIVATE)

        val alertas = WeatherRepository.buildAlerts(dias, municipio)
        val alertasEnviadas = alertPrefs.getStringSet("alertas_enviadas", emptySet())?.toMutableSet() ?: mutableSetOf()

        for (alerta in alertas) {
            // The deduplication key is the alert type plus the hash of its description, so an
            // alert whose text changes counts as new and is shown again.
            val alertKey = "${alerta.tipo.name}_${alerta.descripcion.hashCode()}"
            if (alertKey !in alertasEnviadas) {
                notifier.showAlert(alerta)
                alertasEnviadas.add(alertKey)
            }
        }

        // The whole set is written back with the old keys included, so keys accumulate across
        // runs.
        alertPrefs.edit().putStringSet("alertas_enviadas", alertasEnviadas).commit()

        val ultimoResumen = alertPrefs.getLong("last_resumen_ts", 0L)
        val ahora = System.currentTimeMillis()
        val CUATRO_HORAS = 4 * 60 * 60 * 1000L
        if (ahora - ultimoResumen >= CUATRO_HORAS) {
            // Defaulting to the current temperature makes the first summary report no change.
            val tempAnterior = alertPrefs.getInt("last_temp", hora.temperatura)
            // Only a swing of 5 degrees or more is mentioned: 25 then 31 gives "subio 6°C", while
            // 25 then 28 gives null.
            val tempCambio = when {
                hora.temperatura - tempAnterior >= 5 -> "Temperatura subio ${hora.temperatura - tempAnterior}\u00b0C"
                tempAnterior - hora.temperatura >= 5 -> "Temperatura bajo ${tempAnterior - hora.temperatura}\u00b0C"
                else -> null
            }
            notifier.showSummary(municipio, hora.descripcion, tempCambio, hora.temperatura)
            alertPrefs.edit()
                .putLong("last_resumen_ts", ahora)
                .putInt("last_temp", hora.temperatura)
                .commit()
        }

        android.util.Log.i("WeatherWorker", "Weather check completed for $municipio: ${alertas.size} alerts, ${dias.size} days")
        return ListenableWorker.Result.success()
    } catch (e: Exception) {
        android.util.Log.e("WeatherWorker", "Error in weather worker", e)
        return ListenableWorker.Result.failure()
    }
}
