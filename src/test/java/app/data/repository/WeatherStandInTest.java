package app.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jaldaren.app.data.model.ClimaActual;
import com.jaldaren.app.data.model.ClimaDia;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's forecast loader reads the web stand-in (stubs/web/data/weather.txt) through api.open-meteo.com. */
@RunWith(RobolectricTestRunner.class)
public class WeatherStandInTest {
    @Test
    public void forecastForAMunicipioComesFromTheForecastHost() throws Exception {
        WeatherRepository repository = new WeatherRepository(RuntimeEnvironment.getApplication());
        Pair<?, ?> result = (Pair<?, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new CurrentWeatherLoader("Playa", repository, null));
        ClimaActual actual = (ClimaActual) result.getFirst();
        assertNotNull(actual);
        List<?> days = (List<?>) result.getSecond();
        assertEquals(7, days.size());
        // weather.txt: day 0 is code 80 with 45 % and 2.4 mm, day 4 code 95 with 85 % and 18 mm.
        ClimaDia today = (ClimaDia) days.get(0);
        ClimaDia fourth = (ClimaDia) days.get(4);
        assertEquals("Chubascos", today.getDescripcion());
        assertEquals(45, today.getProbLluvia());
        assertEquals(2.4f, today.getLluviaMm(), 0.01f);
        assertEquals(45, actual.getProbLluvia());
        assertEquals("Tormenta electrica", fourth.getDescripcion());
        assertEquals(85, fourth.getProbLluvia());
    }
}
