/*
 * Builds a seven-day solar generation summary for a region from Open-Meteo's hourly radiation and
 * daily forecast, using a per-region preferences cache. loadSolarForecast wraps
 * buildSolarForecast. A cached summary younger than 30 minutes is returned without any network
 * call. Otherwise the catalog parks' mean coordinates and summed capacity drive the request, and
 * the response becomes per-day estimates, which are saved back with a timestamp. Any exception
 * falls back to the cached JSON whatever its age, or else to an empty summary.
 */
package app.data.repository

import android.util.Log
import androidx.core.content.edit
import com.jaldaren.app.data.model.GeneracionSolarDia
import com.jaldaren.app.data.model.GeneracionSolarResumen
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.util.Calendar
import java.util.Locale

/* Si Open-Meteo falla, devolvemos caché o resumen vacío. */

/** Obtiene pronóstico solar de Open-Meteo (cache 30min). */
suspend fun loadSolarForecast(repository: SolarRepository, region: String): GeneracionSolarResumen {
    // Any exception from fetching, parsing or caching lands in the catch below.
    return try {
        buildSolarForecast(repository, region)
    } catch (e: Exception) {
        Log.e("SolarRepo", "Error", e)
        // The fallback ignores the 30-minute TTL, so a stale summary is preferred over an empty
        // one.
        val cachedJson = repository.cache.getString("solar_data_$region", null)
        if (cachedJson != null) {
            repository.solarSource.fromJson(cachedJson, GeneracionSolarResumen::class.java)
        } else {
            repository.emptySolarSummary(totalCapacity(region))
        }
    }
}

/** The solar summary of [region] ("Todas" for every park), read on the IO dispatcher. */
suspend fun SolarRepository.fetchSolarSummary(region: String): GeneracionSolarResumen =
    withContext(Dispatchers.IO) { loadSolarForecast(this@fetchSolarSummary, region) }

/**
 * This is the same park sum as buildSolarForecast uses, so the empty summary still reports
 * installed capacity.
 */
private fun totalCapacity(region: String): Double =
    app.grid.catalog.SolarParkRepository.filterByProvince(region).sumOf { it.capacidadMW }

/**
 * For example, "...T14:00" gives 14; a value that is not a number gives null.
 */
private fun hourOf(time: String): Int? = time.substringAfter("T").substringBefore(":").toIntOrNull()

/* Generación desde Open-Meteo (radiación solar por hora + nubosidad). */
private suspend fun buildSolarForecast(repository: SolarRepository, region: String): GeneracionSolarResumen {
    val cache = repository.cache
    val cacheKey = "solar_data_$region"
    // A missing timestamp defaults to 0, which makes the age huge and skips the cache.
    val lastUpdate = cache.getLong("solar_timestamp_$region", 0)
    val now = System.currentTimeMillis()
    val age = now - lastUpdate

    // TTL 30min.
    if (age < 30 * 60 * 1000) {
        val cachedJson = cache.getString(cacheKey, null)
        if (cachedJson != null) {
            return repository.solarSource.fromJson(cachedJson, GeneracionSolarResumen::class.java)
        }
    }

    // Coordenadas + capacidad instalada (suma de parques solares del catálogo).
    val parques = app.grid.catalog.SolarParkRepository.filterByProvince(region)
    val capacity = parques.sumOf { it.capacidadMW }
    // The average of an empty park list is NaN, so regions with no parks use fixed coordinates.
    val lat = parques.map { it.lat }.average().let { if (it.isNaN()) 23.1 else it }
    val lon = parques.map { it.lng }.average().let { if (it.isNaN()) -82.36 else it }

    val url = "https://api.open-meteo.com/v1/forecast?latitude=$lat&longitude=$lon" +
        "&hourly=shortwave_radiation,direct_radiation,weather_code" +
        "&daily=weather_code,temperature_2m_max,temperature_2m_min,sunrise,sunset" +
        "&timezone=America/Havana&forecast_days=7"

    val request = Request.Builder()
        .url(url)
        .header("User-Agent", "JaldaRen/1.0")
        .build()

    // This is a blocking call; fetchSolarSummary moves it onto Dispatchers.IO.
    val response = repository.client.newCall(request).execute()
    // A failed status or a missing body throws, so loadSolarForecast falls back to the cache.
    if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")

    val body = response.body?.string() ?: throw java.io.IOException("Empty body")
    val json = JsonParser.parseString(body).asJsonObject

    val hourly = json.getAsJsonObject("hourly")
    val hourlyTimes = hourly.getAsJsonArray("time")
    val radiation = hourly.getAsJsonArray("shortwave_radiation")
    val daily = json.getAsJsonObject("daily")
    val dailyTimes = daily.getAsJsonArray("time")
    val sunriseArr = daily.getAsJsonArray("sunrise")
    val sunsetArr = daily.getAsJsonArray("sunset")
    val dailyWC = daily.getAsJsonArray("weather_code")

    val nowCal = Calendar.getInstance()
    val currentHour = nowCal.get(Calendar.HOUR_OF_DAY)
    nowCal.get(Calendar.MINUTE)

    // sunrise/sunset de hoy -> fase día/noche; si falla el parseo quedan los valores ya obtenidos.
    var sunriseH = 6
    var sunsetH = 19
    if (sunriseArr.size() > 0) {
        try {
            val sunrise = sunriseArr[0].asString
            sunriseH = hourOf(sunrise) ?: 6
            val sunriseMin = sunrise.substringAfter(":").substringBefore(":").toIntOrNull() ?: 0
            val sunset = sunsetArr[0].asString
            sunsetH = hourOf(sunset) ?: 19
            val sunsetMinutes = sunsetH * 60 + (sunset.substringAfter(":").substringBefore(":").toIntOrNull() ?: 0)
            sunriseH = (sunriseH * 60 + sunriseMin) / 60
            sunsetH = sunsetMinutes / 60
        } catch (_: Exception) {}
    }
    // Example: sunrise 06:40 gives 6 and sunset 19:10 gives 19, so hour 18 counts as daylight and
    // hour 19 does not.
    val isDaylight = currentHour in sunriseH until sunsetH

    val fmt = java.text.SimpleDateFormat("EEE", Locale("es", "CU"))
    val list = mutableListOf<GeneracionSolarDia>()
    var todayKwh = 0.0
    var nowIrradianceWm2 = 0.0   // irradiancia de la hora actual
    // The loop is capped at seven days, matching forecast_days in the request.
    val days = minOf(7, dailyTimes.size())

    for (i in 0 until days) {
        val dateStr = dailyTimes[i].asString
        val wc = dailyWC[i].asInt
        // Weather codes in this list are treated as cloudy, which cuts output to 55%.
        val isNublado = wc in listOf(3, 45, 48, 51, 53, 55, 61, 63, 65)

        // Promedio de irradiancia de las horas de sol de ese día.
        val hourCount = hourlyTimes.size()
        var totalRadiation = 0.0
        var dayHours = 0
        var peak = 0.0
        for (j in 0 until hourCount) {
            val time = hourlyTimes[j].asString
            // Every day scans the whole hourly array and keeps only the entries whose timestamp
            // contains that day's date.
            if (time.contains(dateStr)) {
                val rad = radiation[j].asDouble
                if (rad > peak) peak = rad
                if (rad > 0) { totalRadiation += rad; dayHours++ }
                if (i == 0 && (hourOf(time) ?: 0) == currentHour) {
                    nowIrradianceWm2 = rad   // irradiancia de la hora actual
                }
            }
        }
        val nubFactor = if (isNublado) 0.55 else 1.0
        // With no positive radiation, hrs falls back to 12, but avgWm2 is 0, so kwh stays 0.
        val hrs = if (dayHours > 0) dayHours else 12
        val avgWm2 = if (dayHours > 0) totalRadiation / dayHours else 0.0
        val kwh = (avgWm2 / 1000.0) * capacity * 0.80 * nubFactor * hrs
        // This reduces to avgWm2/1000 × 0.80 × nubFactor × 100, so it does not depend on capacity
        // or hours. Example: 500 W/m² on a clear day gives 40%.
        val perfPct = if (capacity > 0) ((kwh / (hrs * capacity)) * 100) else 0.0

        val calDate = Calendar.getInstance()
        try {
            // If parsing fails, calDate keeps the current time, so the label shows today's
            // weekday.
            val d = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr)
            if (d != null) calDate.time = d
        } catch (_: Exception) {}
        val dayName = fmt.format(calDate.time).replaceFirstChar { it.uppercase() }

        // This rounds to one decimal; for example, 12.345 becomes 12.3.
        val kwhR = Math.round(kwh * 10) / 10.0
        list.add(GeneracionSolarDia(dateStr, dayName, peak, hrs, kwhR, Math.round(perfPct * 10) / 10.0))
        if (i == 0) todayKwh = kwhR
    }

    val resumen = GeneracionSolarResumen(
        capacity,
        todayKwh,
        nowIrradianceWm2,
        80.0,
        isDaylight,
        list
    )

    // commit = true writes synchronously, and it stores the JSON and its timestamp in one edit so
    // they stay paired.
    cache.edit(commit = true) {
        putString(cacheKey, repository.solarSource.toJson(resumen))
        putLong("solar_timestamp_$region", now)
    }

    return resumen
}
