package app.data.repository

import com.jaldaren.app.data.model.ClimaActual
import com.jaldaren.app.data.model.ClimaDia
import com.jaldaren.app.data.model.HuracanInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The current weather and the forecast days of [municipio] (CurrentWeatherLoader, on the IO
 * dispatcher); null and no days when they cannot be had.
 */
@Suppress("UNCHECKED_CAST")
suspend fun WeatherRepository.fetchWeather(municipio: String): Pair<ClimaActual?, List<ClimaDia>> =
    withContext(
        Dispatchers.IO,
        CurrentWeatherLoader(municipio, this, null) as suspend CoroutineScope.() -> Pair<ClimaActual?, List<ClimaDia>>
    )

/** What the weather screen shows for [municipio]: the same current weather and forecast days. */
suspend fun WeatherRepository.getClima(municipio: String): Pair<ClimaActual?, List<ClimaDia>> = fetchWeather(municipio)

/** The current temperature of each Havana municipio, for the map pins (MunicipalityTempLoader). */
@Suppress("UNCHECKED_CAST")
suspend fun WeatherRepository.getNationalMunicipalityTemps(): Map<String, Int> =
    withContext(Dispatchers.IO, MunicipalityTempLoader(this, null) as suspend CoroutineScope.() -> Map<String, Int>)

/** The current temperature of each province, for the map pins (ProvinceTempLoader). */
@Suppress("UNCHECKED_CAST")
suspend fun WeatherRepository.getNationalProvinceTemps(): Map<String, Int> =
    withContext(Dispatchers.IO, ProvinceTempLoader(this, null) as suspend CoroutineScope.() -> Map<String, Int>)

/** The active storms of the NHC feed (NhcHurricaneFetcher); none when it cannot be read. */
@Suppress("UNCHECKED_CAST")
suspend fun ApiClient.getHuracanes(): List<HuracanInfo> =
    withContext(Dispatchers.IO, NhcHurricaneFetcher(this, null) as suspend CoroutineScope.() -> List<HuracanInfo>)
