/*
 * Static wrappers that forward to Kotlin runtime checks and collection, range, coroutine, Room and
 * Material helpers, several of them under more than one name, plus a small set of solar-geometry
 * and province lookups. sunPosition turns a moment and a place into an azimuth and an elevation,
 * using clamp and normalizeAngle along the way, and compassDirection reuses normalizeAngle. The
 * three province arrays are parallel: coordinatesFor and peakSunHours find a name's index in
 * PROVINCIAS and read the same index from the other arrays, so all three must keep the same order
 * and length.
 */
package com.jaldaren.app.util;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import kotlin.coroutines.CoroutineContext;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import android.content.Context;
import android.util.TypedValue;
import com.google.android.material.resources.MaterialAttributes;
import java.util.Map;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

/**
 * The Kotlin intrinsics and standard-library helpers that the decompiled files call under several
 * spellings ({@code runtime.Checks}, {@code util.Checks}, {@code intrinsics.Checks} ...): each member
 * hands on to the real library.
 */
public final class Checks {
    /**
     * The private constructor means the class is never instantiated; every member is static.
     */
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * Collects the varargs into the array that Kotlin's listOf receives; the result is read-only
     * through Kotlin's List type.
     */
    @SafeVarargs
    public static <T> java.util.List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static <T> java.util.List<T> singletonList(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> java.util.ArrayList<T> arrayListOf(T... elements) {
        return kotlin.collections.CollectionsKt.arrayListOf(elements);
    }

    public static double coerceIn(double value, double minimum, double maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    /**
     * This is an alias of coerceIn; Kotlin throws IllegalArgumentException when minimum is greater
     * than maximum.
     */
    public static double clamp(double value, double minimum, double maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    public static <T> kotlinx.coroutines.flow.StateFlow<T> stateIn(kotlinx.coroutines.flow.Flow<? extends T> flow,
            kotlinx.coroutines.CoroutineScope scope, kotlinx.coroutines.flow.SharingStarted started, T initialValue) {
        return kotlinx.coroutines.flow.FlowKt.stateIn(flow, scope, started, initialValue);
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void throwUninitializedPropertyAccess(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    /**
     * Rethrows the stored exception when the value is a failed Result, and returns normally
     * otherwise.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void throwCountOverflow() {
        kotlin.collections.CollectionsKt.throwCountOverflow();
    }

    public static void checkNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }

    /**
     * Kotlin's CoroutineScope factory adds a Job when the context has none, so the scope can be
     * cancelled as a whole.
     */
    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Elements of second replace elements of first that have the same key.
     */
    public static CoroutineContext plus(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }

    /**
     * Runs the query without copying the cursor and without a cancellation signal; the caller owns
     * the returned cursor and must close it.
     */
    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query) {
        return DBUtil.query(db, query, false, null);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedProperty(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static <T> List<T> singletonListOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> List<T> asList(T[] elements) {
        return ArraysKt.asList(elements);
    }

    /**
     * When several pairs share a key, the map keeps the value from the last pair.
     */
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static <A, B> Pair<A, B> to(A first, B second) {
        return TuplesKt.to(first, second);
    }

    /**
     * Material's resolve returns null when the theme does not define the attribute, so callers
     * must handle null.
     */
    public static TypedValue resolveAttr(Context context, int attr) {
        return MaterialAttributes.resolve(context, attr);
    }

    /** Material 1.4.0 has no resolveTypedValueOrThrow: the attribute is resolved with resolve(). */
    public static TypedValue resolveAttrValue(int attr, Context context, String component) {
        return MaterialAttributes.resolve(context, attr);
    }

    /** Sun position (NOAA formulas) for a place and a moment: azimuth clockwise from north, elevation, in degrees. */
    public static app.solar.SolarPosition sunPosition(double latitude, double longitude, java.util.Calendar calendar) {
        // Copying the instant into a UTC calendar makes the field reads below UTC, whatever time
        // zone the caller's calendar uses.
        java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(calendar.getTimeInMillis());
        // Builds a fractional UTC hour, for example 14:30:36 gives 14 + 0.5 + 0.01 = 14.51.
        double hour = utc.get(java.util.Calendar.HOUR_OF_DAY) + utc.get(java.util.Calendar.MINUTE) / 60.0
                + utc.get(java.util.Calendar.SECOND) / 3600.0;
        // Fractional year in radians: day 1 at 12:00 UTC gives 0, and the value grows by about 2π
        // over 365 days.
        double g = 2 * Math.PI / 365.0 * (utc.get(java.util.Calendar.DAY_OF_YEAR) - 1 + (hour - 12) / 24.0);
        // The result is added to a count of minutes in hourAngle, so it is in minutes.
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        // Declination comes out in radians, which is why it goes straight into Math.sin and
        // Math.tan below.
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        // The minutes of UTC plus the correction plus 4 minutes per degree of longitude, divided
        // by 4, give degrees, and subtracting 180 makes solar noon 0. For example, 12:00 UTC at
        // longitude -82.38 with the correction ignored gives (720 − 329.52) / 4 − 180 = −82.38°,
        // which is before local noon.
        double hourAngle = Math.toRadians((hour * 60 + eqTime + 4 * longitude) / 4.0 - 180.0);
        double lat = Math.toRadians(latitude);
        double sinElevation = Math.sin(lat) * Math.sin(decl) + Math.cos(lat) * Math.cos(decl) * Math.cos(hourAngle);
        // Rounding can push the sine slightly past ±1, where asin would return NaN, so it is
        // clamped first.
        double elevation = Math.toDegrees(Math.asin(clamp(sinElevation, -1.0, 1.0)));
        // atan2 returns a value in (−180, 180], and adding 180 moves it to (0, 360];
        // normalizeAngle then maps 360 to 0.
        double azimuth = Math.toDegrees(Math.atan2(Math.sin(hourAngle),
                Math.cos(hourAngle) * Math.sin(lat) - Math.tan(decl) * Math.cos(lat))) + 180.0;
        return new app.solar.SolarPosition(normalizeAngle(azimuth), elevation);
    }

    public static app.solar.SolarPosition solarPosition(double latitude, double longitude, java.util.Calendar calendar) {
        return sunPosition(latitude, longitude, calendar);
    }

    /** Declination of the sun in degrees on a day of the year (Cooper). */
    public static double solarDeclination(int dayOfYear) {
        // For day 172: 360/365 × 456 ≈ 449.75°, whose sine is about 1, giving about 23.45.
        return 23.45 * Math.sin(Math.toRadians(360.0 / 365.0 * (284 + dayOfYear)));
    }

    /** An angle in degrees brought into [0, 360). */
    public static double normalizeAngle(double degrees) {
        // Java's % keeps the sign of the dividend, so −30 stays −30 here and 720 becomes 0.
        double angle = degrees % 360.0;
        // Only negative remainders need the extra 360, for example −30 becomes 330.
        return angle < 0 ? angle + 360.0 : angle;
    }

    /** The eight-point compass direction of an azimuth (the elevation does not change it). */
    public static String compassDirection(Double azimuth, Double elevation) {
        String[] names = {"Norte", "Noreste", "Este", "Sureste", "Sur", "Suroeste", "Oeste", "Noroeste"};
        // Dividing by 45 and rounding picks the nearest sector, and % 8 folds 8 back to north. For
        // example, 350 gives 7.78, which rounds to 8 and becomes 0, "Norte"; 100 gives 2.22, which
        // rounds to 2, "Este". A null azimuth throws on unboxing.
        return names[(int) Math.round(normalizeAngle(azimuth) / 45.0) % 8];
    }

    /**
     * The order of this array defines the index used in CAPITALES and HORAS_SOL_PICO.
     */
    private static final String[] PROVINCIAS = {"Pinar del Río", "Artemisa", "La Habana", "Mayabeque", "Matanzas",
            "Cienfuegos", "Villa Clara", "Sancti Spíritus", "Ciego de Ávila", "Camagüey", "Las Tunas", "Holguín",
            "Granma", "Santiago de Cuba", "Guantánamo", "Isla de la Juventud"};
    /**
     * Each entry is {latitude, longitude} for the province at the same index; index 2 is La
     * Habana.
     */
    private static final double[][] CAPITALES = {{22.42, -83.70}, {22.81, -82.76}, {23.13, -82.38}, {22.96, -82.15},
            {23.04, -81.58}, {22.15, -80.44}, {22.41, -79.96}, {21.93, -79.44}, {21.84, -78.76}, {21.38, -77.92},
            {20.96, -76.95}, {20.89, -76.26}, {20.38, -76.64}, {20.02, -75.82}, {20.14, -75.21}, {21.88, -82.80}};
    /**
     * Peak sun hours per province, in the same order, 16 entries like the other two arrays.
     */
    private static final double[] HORAS_SOL_PICO = {5.0, 5.0, 5.0, 5.1, 5.1, 5.2, 5.2, 5.3, 5.3, 5.4, 5.4, 5.5,
            5.5, 5.6, 5.6, 5.2};

    /** Latitude and longitude of a province's capital; La Habana's for a name not in the list. */
    public static Pair<Double, Double> coordinatesFor(String provincia) {
        // Matching is exact and case-sensitive; an unknown name or null gives −1.
        int i = java.util.Arrays.asList(PROVINCIAS).indexOf(provincia);
        // Index 2 is La Habana, used when the name is not found.
        double[] c = CAPITALES[i < 0 ? 2 : i];
        return new Pair<>(c[0], c[1]);
    }

    /** Daily peak sun hours (kWh/m² a day) of a province; 5.0 for a name not in the list. */
    public static double peakSunHours(String provincia) {
        int i = java.util.Arrays.asList(PROVINCIAS).indexOf(provincia);
        // Falls back to a constant instead of an index, so an unknown name gets 5.0 rather than La
        // Habana's value.
        return i < 0 ? 5.0 : HORAS_SOL_PICO[i];
    }
}
