/*
 * Builds the app's notification channels in steps: each create method returns a new channel with
 * its id, name and importance, and the apply and configure methods then set its description,
 * vibration or lights. Vibration and lights only take effect if set before the channel is
 * registered with NotificationManager, so a caller creates, then configures, then registers.
 * NotificationChannel and VibrationEffect exist only from API 26, so calls need an SDK-level
 * guard.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.VibrationEffect;

/**
 * The notification channels the app posts to (API 26+ only): "apagon_notifications" for circuit
 * status, deficit and test alerts, "circuitos_alertas" for plant and water alerts, "weather_alerts"
 * and "weather_periodic" for the weather watcher, and one channel per news source.
 */
public final class NotificationChannels {

    /**
     * Only static members; never instantiated.
     */
    private NotificationChannels() {
    }

    public static void prepare() {
    }

    public static void prepareChannel() {
    }

    public static void prepareChannels() {
    }

    public static void createGroup() {
    }

    /**
     * High importance lets these alerts sound and appear as heads-up notifications.
     */
    public static NotificationChannel createCriticalChannel() {
        return new NotificationChannel("apagon_notifications", "Alertas de apagón", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyCriticalDescription(NotificationChannel channel) {
        channel.setDescription("Cambios de estado de tu circuito y déficit del SEN");
    }

    /**
     * Without a pattern the system's default vibration pattern is used.
     */
    public static void applyCriticalVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static NotificationChannel createBackgroundChannel() {
        return new NotificationChannel("circuitos_alertas", "Alertas de circuitos", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void applyBackgroundDescription(NotificationChannel channel) {
        channel.setDescription("Termoeléctricas y servicio de agua");
    }

    /**
     * Yields a fresh channel with the same id as the background one; registering an existing id
     * updates that channel rather than adding a second.
     */
    public static NotificationChannel createCircuitosChannel() {
        return createBackgroundChannel();
    }

    public static void configureCircuitosChannel(NotificationChannel channel) {
        applyBackgroundDescription(channel);
    }

    /**
     * Same id as the critical channel, so configuring it here and registering it changes the one
     * status channel.
     */
    public static NotificationChannel createSecondaryChannel() {
        return createCriticalChannel();
    }

    public static void configureSecondaryChannel(NotificationChannel channel) {
        applyCriticalDescription(channel);
        applyCriticalVibration(channel);
    }

    /**
     * A separate id from the periodic summary lets the user mute summaries while keeping these
     * high-importance alerts.
     */
    public static NotificationChannel weatherAlertChannel() {
        return new NotificationChannel("weather_alerts", "Alertas del clima", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyAlertDefaults(NotificationChannel channel) {
        channel.setDescription("Lluvia intensa, vientos fuertes, tormentas, ciclones y temperaturas extremas");
        channel.enableVibration(true);
    }

    /**
     * The red light shows only on devices with a notification LED.
     */
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
    }

    /**
     * Default importance makes a sound but does not appear as a heads-up notification.
     */
    public static NotificationChannel weatherPeriodicChannel() {
        return new NotificationChannel("weather_periodic", "Resumen del clima", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Each news source has its own id, so the user can mute one source in system settings.
     */
    public static NotificationChannel cubadebateChannel() {
        return new NotificationChannel("cubadebate_noticias", "Noticias de Cubadebate", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureCubadebateChannel(NotificationChannel channel) {
        channel.setDescription("Noticias nuevas de Cubadebate");
    }

    public static NotificationChannel fenneRoChannel() {
        return new NotificationChannel("canal_habana_noticias", "Noticias de Canal Habana", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureFenneRoChannel(NotificationChannel channel) {
        channel.setDescription("Noticias nuevas de Canal Habana");
    }

    /**
     * A single pulse at the device's default strength; createOneShot throws
     * IllegalArgumentException when durationMs is not positive.
     */
    public static VibrationEffect createVibrationEffect(long durationMs) {
        return VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
