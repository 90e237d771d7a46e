/*
 * Runs one background sync pass for the saved circuit. It refreshes province and solar data,
 * compares the circuit's current state with the one stored on the previous run and notifies on a
 * change, then checks the grid deficit and water outages for their own alerts. All memory between
 * runs lives in SharedPreferences: the last state per circuit, the time of the last deficit alert
 * and the timestamp of the last water message notified per municipality. An exception anywhere
 * outside the solar fetch ends the run as a failure, so the checks after it are skipped.
 */
package app.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.notifications.CircuitoStatusWorker
import notifications.NotificationHelper
import app.data.repository.OutageRepository
import app.data.repository.SolarRepository
import app.data.repository.fetchSolarSummary

internal suspend fun CircuitoStatusWorker.circuitoStatusSync(): ListenableWorker.Result {
    val context = applicationContext
    return try {
        val app = context as JaldaRenApp
        val prefs = context.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        // Without a saved circuit the whole pass is skipped and reported as success, including the
        // deficit and water checks.
        val circuitoId = prefs.getString("circuito_id", "") ?: return ListenableWorker.Result.success()
        if (circuitoId.isBlank()) return ListenableWorker.Result.success()

        // The state is keyed by circuit id, so switching circuits starts from null instead of
        // comparing against another circuit's state.
        val ultimoEstado = prefs.getString("ultimo_estado_$circuitoId", null)

        val repo = app.dataRepo

        repo.syncCurrentProvince()
        // The solar refresh is best effort: its exceptions are swallowed so they never fail the
        // worker.
        try {
            val solarRepo = SolarRepository(context)
            solarRepo.fetchSolarSummary("Todas")
        } catch (_: Exception) {}

        val detalle = repo.getCircuitDetail(circuitoId)
        val estadoActual = detalle?.estadoActual

        if (estadoActual != null) {
            // A notification needs a known previous state that differs from the new one: stored A
            // and fetched B notifies, while stored A and fetched A does not.
            if (ultimoEstado != null && ultimoEstado != estadoActual) {
                val prefs2 = context.getSharedPreferences("apagon_prefs", Context.MODE_PRIVATE)
                val alertsEnabled = prefs2.getBoolean("notificaciones_activas", true)
                val tieneNotifPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED

                if (alertsEnabled && tieneNotifPermission) {
                    CircuitoStatusWorker.showStatusNotification(this, circuitoId, estadoActual)
                }
            } else if (ultimoEstado == null) {
                android.util.Log.i("CircuitoWorker", "Primer sync: circuito $circuitoId en estado $estadoActual (sin notificar, guardando estado)")
            }

            // This is written on every run that has a non-null state, so the next run compares
            // against it; commit writes synchronously before the worker returns.
            prefs.edit().putString("ultimo_estado_$circuitoId", estadoActual).commit()
        }

        // ── Check grid deficit for SEN alerts ──
        run {
            val prefs3 = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
            val senAlertsEnabled = prefs3.getBoolean("sen_alerts_enabled", true)
            val tieneNotifPermission2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            if (senAlertsEnabled && tieneNotifPermission2) {
                val app2 = context as JaldaRenApp
                val sen = app2.dataRepo.senData
                // The test is strictly above 2000 MW, so a deficit of 2000 does not alert and 2001
                // does.
                if (sen != null && sen.deficitMW > 2000) {
                    val ultimoAviso = prefs3.getLong("last_deficit_notif", 0L)
                    val ahora = System.currentTimeMillis()
                    val TREINTA_MINUTOS = 30 * 60 * 1000L
                    // This allows at most one deficit alert per 30 minutes (1,800,000 ms). With no
                    // stored time the default of 0 lets the first alert through.
                    if (ahora - ultimoAviso > TREINTA_MINUTOS) {
                        CircuitoStatusWorker.showDeficitNotification(this, sen.deficitMW)
                        prefs3.edit().putLong("last_deficit_notif", ahora).commit()
                    }
                }
            }

            // ── Check water outages for user's municipality ──
            val waterPrefs = context.getSharedPreferences("aguas_prefs", Context.MODE_PRIVATE)
            val waterAlertsEnabled = prefs3.getBoolean("aguas_alerts_enabled", true)
            if (waterAlertsEnabled && tieneNotifPermission2) {
                val miMunicipio = waterPrefs.getString("mi_municipio_agua", "") ?: ""
                if (!miMunicipio.isBlank()) {
                    val outageRepo = OutageRepository(context)
                    val messages = outageRepo.getMessages()
                    if (messages.isNotEmpty()) {
                        val lastNotifiedKey = "last_aguas_notif_$miMunicipio"
                        val lastNotifiedTs = waterPrefs.getLong(lastNotifiedKey, 0L)
                        val ahora = System.currentTimeMillis()
                        val UN_DIA = 24 * 60 * 60 * 1000L
                        // This keeps interruption messages from the last 24 hours (86,400,000 ms)
                        // that list the user's municipality, and picks the newest.
                        val relevant = messages.filter {
                            it.timestamp >= ahora - UN_DIA &&
                            it.esInterrupcion &&
                            it.municipios.contains(miMunicipio)
                        }.maxByOrNull { it.timestamp }
                        // The message's own timestamp is stored rather than the current time, so
                        // the same message is never announced twice but a newer one still is.
                        if (relevant != null && relevant.timestamp > lastNotifiedTs) {
                            val notifHelper = NotificationHelper(context)
                            notifHelper.showWaterAlert(miMunicipio, relevant.fuenteAbasto, relevant.razon)
                            waterPrefs.edit().putLong(lastNotifiedKey, relevant.timestamp).commit()
                        }
                    }
                }
            }
        }

        ListenableWorker.Result.success()
    } catch (e: Exception) {
        android.util.Log.e("CircuitoWorker", "Error en worker", e)
        ListenableWorker.Result.failure()
    }
}
