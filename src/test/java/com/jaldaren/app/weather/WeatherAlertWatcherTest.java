/*
 * Checks the worker that posts a periodic weather summary and separate alerts for the saved
 * circuit's municipio, and also the alert rules it applies. Each test first saves circuit 1243,
 * which lies in Playa. The first two tests run the worker twice through Workers.runOnce and expect
 * the second run to post nothing. The second test seeds the weather cache and the summary
 * timestamp so that only an alert can be posted. The last test calls WeatherRepository.buildAlerts
 * directly on two hand-made days.
 */
package com.jaldaren.app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;

import app.data.repository.WeatherRepository;
import com.google.gson.Gson;
import com.jaldaren.app.data.model.ClimaActual;
import com.jaldaren.app.data.model.ClimaAlerta;
import com.jaldaren.app.data.model.ClimaDia;
import com.jaldaren.app.data.model.ClimaHora;
import com.jaldaren.app.notifications.WeatherAlertWorker;
import com.jaldaren.app.ui.clima.ClimaActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hourly weather watcher for the saved circuit's municipio. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertWatcherTest {

    private Context app;
    private NotificationManager notifications;

    @Before
    public void savedCircuitInPlaya() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("circuito_id", "1243").commit();
    }

    /**
     * Builds a ClimaDia from the values the rules read; the two empty strings and the 70 are the
     * same for every day built here.
     */
    private static ClimaDia day(String fecha, int max, int min, int prob, float mm, int wind, ClimaHora... hours) {
        List<ClimaHora> list = new ArrayList<>();
        Collections.addAll(list, hours);
        return new ClimaDia(fecha, max, min, prob, mm, "", "", wind, 70, list);
    }

    @Test
    public void aRunPostsTheSummaryOfTheStandInForecastOnceEveryFourHours() throws Exception {
        assertEquals(ListenableWorker.Result.success(), Workers.runOnce(WeatherAlertWorker.class));
        // weather.txt's first two days (45 % and 15 % rain, mild wind) raise no alert: only the summary.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification summary = shadowOf(notifications).getNotification(8888);
        assertEquals("weather_periodic", summary.getChannelId());
        assertEquals("Clima en Playa", shadowOf(summary).getContentTitle().toString());
        // The text must be a temperature followed by a word, e.g. "27°C Nublado": an optional
        // minus, digits, "°C", a space, then a non-space character.
        assertTrue(shadowOf(summary).getContentText().toString().matches("-?\\d+°C \\S.*"));
        assertEquals(ClimaActivity.class.getName(),
                shadowOf(summary.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.cancelAll();
        // This run comes straight after the first, inside the summary interval, so nothing is
        // posted.
        Workers.runOnce(WeatherAlertWorker.class);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void anAlertOfTheCachedForecastIsNotifiedOnlyOnce() throws Exception {
        Gson gson = new Gson();
        ClimaActual now = new ClimaActual(27, 30, 80, 20, "Lluvia fuerte", "", 90, 35f, 90);
        ClimaDia[] days = {day("2026-06-01", 30, 24, 90, 35f, 40), day("2026-06-02", 29, 24, 40, 2f, 30)};
        // A current reading and two days for Playa, stamped now; the first day's 90 % and 35 mm
        // give the run heavy rain to alert on.
        app.getSharedPreferences("weather_cache", Context.MODE_PRIVATE).edit()
                .putString("weather_actual_Playa", gson.toJson(now)).putString("weather_data_Playa", gson.toJson(days))
                .putLong("weather_timestamp_Playa", System.currentTimeMillis()).commit();
        // Marking a summary as just sent leaves the alert as the only notification this run can
        // post.
        app.getSharedPreferences("weather_alerts_cache", Context.MODE_PRIVATE).edit()
                .putLong("last_resumen_ts", System.currentTimeMillis()).commit();

        Workers.runOnce(WeatherAlertWorker.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("weather_alerts", posted.get(0).getChannelId());
        assertEquals("Lluvia intensa en Playa", shadowOf(posted.get(0)).getContentTitle().toString());

        notifications.cancelAll();
        // The same alert is not posted a second time.
        Workers.runOnce(WeatherAlertWorker.class);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    private static List<String> alerts(ClimaDia first, ClimaDia second) {
        List<String> kinds = new ArrayList<>();
        // Each alert becomes "TIPO SEVERIDAD", e.g. "CICLON CRITICA", so whole lists can be
        // compared in order.
        for (ClimaAlerta a : WeatherRepository.buildAlerts(List.of(first, second), "Playa")) kinds.add(a.getTipo() + " " + a.getSeveridad());
        return kinds;
    }

    @Test
    public void alertRulesOfTheNextTwoDays() {
        // A rain rise alerts with 50 points more and 60 % on the second day.
        assertEquals(List.of("CAMBIO_BRUSCO ALTA"), alerts(day("d1", 30, 24, 20, 0f, 30), day("d2", 30, 24, 70, 5f, 30)));
        // Going from 5 % to 55 % is also a 50-point rise, but 55 % is below 60 %, so no alert is
        // raised.
        assertEquals(List.of(), alerts(day("d1", 30, 24, 5, 0f, 30), day("d2", 30, 24, 55, 0f, 30)));
        // 100 km/h: a critical change, strong winds and a cyclone; a stormy hour alerts once for its day.
        ClimaHora storm = new ClimaHora("16:00", 28, 80, 30, 4f, 90, 95, "Tormenta electrica", "", 0);
        // The stormy hour appears twice yet yields one TORMENTA_ELECTRICA. The expected list
        // follows the order in which buildAlerts adds the alerts.
        assertEquals(List.of("CAMBIO_BRUSCO CRITICA", "VIENTOS_FUERTES CRITICA", "TORMENTA_ELECTRICA ALTA", "CICLON CRITICA"),
                alerts(day("d1", 30, 24, 20, 0f, 30), day("d2", 30, 24, 40, 5f, 100, storm, storm)));
    }
}
