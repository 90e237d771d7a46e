package com.jaldaren.app.notifications

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.notifications.weatherCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/** Worker that runs the weather alert check. */
class WeatherAlertWorker(appContext: Context, params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    /**
     * Runs the weather check on the IO dispatcher; its value becomes the worker's Result.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        weatherCheck()
    }

    companion object {
        /** Every hour while online; scheduling again keeps the running schedule. */
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<WeatherAlertWorker>(1, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("weather_alert_worker", ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
