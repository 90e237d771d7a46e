/*
 * Gathers one-line static helpers, each forwarding its arguments to a single Android call. They
 * set a fixed Spanish description on a notification channel, set battery and storage constraints
 * on a job builder, and clip a rectangle out of a canvas. Every call used here needs API 26 or
 * later.
 */
package app.notifications;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Static wrappers around platform calls.
 */
public abstract class NotificationUtils {

    public static void setWeatherSummaryDescription(NotificationChannel channel) {
        channel.setDescription("Resumen periodico del clima cada 4 horas");
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }
}
