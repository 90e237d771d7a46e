/*
 * Runs weatherCheck as a WorkManager coroutine job and registers it to repeat every hour under a
 * unique work name.
 */
package com.jaldaren.app.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.notifications.weatherCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/** Worker that runs the weather alert check. */
class WeatherAlertWorker(appContext: Context, params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    /**
     * Runs the check on Dispatchers.IO and returns its Result directly to WorkManager.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        weatherCheck()
    }

    companion object {
        /** Every hour while online. */
        fun schedule(context: Context) = schedulePeriodic<WeatherAlertWorker>(context, "weather_alert_worker", 1, TimeUnit.HOURS)
    }
}
