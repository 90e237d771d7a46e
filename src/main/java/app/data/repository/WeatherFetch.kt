package app.data.repository

import com.jaldaren.app.data.model.ClimaActual
import com.jaldaren.app.data.model.ClimaDia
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
