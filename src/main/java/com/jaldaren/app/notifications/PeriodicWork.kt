package com.jaldaren.app.notifications

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/** Runs [W] every [interval] while online, as unique work [name]; scheduling again keeps the running schedule. */
internal inline fun <reified W : ListenableWorker> schedulePeriodic(context: Context, name: String, interval: Long, unit: TimeUnit) {
    val request = PeriodicWorkRequestBuilder<W>(interval, unit)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request)
}
