/*
 * Sets up the process once at startup: it installs a crash handler, forces night mode, builds the
 * database, scraper and repositories, registers notification channels, schedules two workers and
 * listens for internet-capable networks. Each dependency is built inside its own try block, so a
 * failure is logged and leaves that field null instead of stopping startup. The repositories need
 * both the database and the scraper, so they are built after those two. Other code reaches the
 * running instance through the companion's instance field.
 */
package com.jaldaren.app

import android.app.Application
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import com.jaldaren.app.data.local.AppDatabase
import com.jaldaren.app.notifications.CircuitoStatusWorker
import com.jaldaren.app.notifications.WeatherAlertWorker
import app.compat.NotificationChannels
import core.ReporteRepository
import app.crash.CrashHandler
import app.network.CircuitNetworkCallback
import app.data.repository.DataRepository
import app.data.repository.OutageViewModelFactory
import app.scraper.TelegramScraper

class JaldaRenApp : Application(), Configuration.Provider {
    var telegramScraper: TelegramScraper? = null
    var reporteRepository: ReporteRepository? = null
    @JvmField var database: AppDatabase? = null
    var termoelectricaRepository: OutageViewModelFactory? = null
    private var dataRepository: DataRepository? = null

    /**
     * Throws IllegalStateException when startup could not build the DataRepository, so callers hit
     * the failure at access time instead of receiving a null.
     */
    val dataRepo: DataRepository
        get() = dataRepository ?: throw IllegalStateException("DataRepo no inicializado")

    override fun onCreate() {
        super.onCreate()
        // Set first, so code that runs later in onCreate and anything reading the companion field
        // can reach the app.
        instance = this

        // Captura excepciones no controladas
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        // Forzar modo oscuro
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        // Inicializar BD de forma segura
        try {
            this.database = AppDatabase.getInstance(this)
            Log.i("DondeHayLuz", "DB inicializada correctamente")
        } catch (e: Exception) {
            Log.e("DondeHayLuz", "Error DB", e)
            this.database = null
        }

        // Inicializar scraper de forma segura
        try {
            this.telegramScraper = TelegramScraper()
        } catch (e: Exception) {
            Log.e("DondeHayLuz", "Error TelegramScraper", e)
            this.telegramScraper = null
        }

        // Inicializar repositorios solo si las dependencias están OK
        val db = database
        val scraper = telegramScraper
        // When either dependency is missing, both repositories stay null and dataRepo throws.
        if (db != null && scraper != null) {
            try {
                dataRepository = DataRepository(db, scraper, this)
                reporteRepository = ReporteRepository(db.reporteDao())
            } catch (e: Exception) {
                Log.e("DondeHayLuz", "Error DataRepository", e)
            }
        }

        try {
            // This runs even when dataRepository is null; an exception here is only logged and
            // leaves the field null.
            termoelectricaRepository = OutageViewModelFactory(this.dataRepository, 1)
        } catch (e: Exception) {
            Log.e("DondeHayLuz", "Error TermoelectricaRepository", e)
        }

        // Notification channels exist only from API 26. Sound and vibration must be set before
        // createNotificationChannel, because the system keeps the settings a channel is first
        // registered with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val alertSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            NotificationChannels.prepare()
            val criticalChannel = NotificationChannels.createCriticalChannel()
            NotificationChannels.applyCriticalDescription(criticalChannel)
            NotificationChannels.applyCriticalVibration(criticalChannel)
            // This is set after applyCriticalVibration, so this pattern wins: wait 0 ms, vibrate
            // 500, pause 200, vibrate 500.
            criticalChannel.vibrationPattern = longArrayOf(0, 500, 200, 500)
            criticalChannel.setSound(
                alertSoundUri,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            nm.createNotificationChannel(criticalChannel)
            NotificationChannels.prepare()
            val backgroundChannel = NotificationChannels.createBackgroundChannel()
            NotificationChannels.applyBackgroundDescription(backgroundChannel)
            nm.createNotificationChannel(backgroundChannel)
        }

        // Runs on every process start, using the default WorkManager configuration returned below.
        CircuitoStatusWorker.schedule(this)
        WeatherAlertWorker.schedule(this)

        val connManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        // The callback receives this Application, whose lifetime matches the process, so it stays
        // registered for the whole run.
        connManager.registerNetworkCallback(networkRequest, CircuitNetworkCallback(1, this))
    }

    /** WorkManager starts on first use with the default configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        // Null until onCreate runs.
        @JvmField var instance: JaldaRenApp? = null
    }
}
