package com.jaldaren.app.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Worker that runs the weather alert check. */
class WeatherAlertWorker(appContext: Context, params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    /**
     * Runs the weather check on the IO dispatcher; its value becomes the worker's Result.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        WeatherCheck(this@WeatherAlertWorker)
    }

}
