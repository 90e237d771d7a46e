/*
 * Downloads the active storms from the NHC current-storms JSON feed as a coroutine body and turns
 * each storm into a HuracanInfo with wind in km/h and its distance from Havana. create builds a
 * fresh copy that holds the scope, and invoke runs that copy's invokeSuspend. invokeSuspend makes
 * one blocking HTTP call, parses the whole body, then walks the storm array. A failure before the
 * loop, or an exception escaping a storm, is logged and yields an empty list. A storm without
 * usable coordinates is skipped.
 */
package app.data.repository;

import android.util.Log;

import com.jaldaren.app.data.model.HuracanInfo;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The arity 2 passed to super matches invoke's two arguments, a scope and a continuation.
 */
public final class NhcHurricaneFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the first argument of create; invokeSuspend casts it to CoroutineScope, so create
     * must be given a scope.
     */
    public Object input;
    /**
     * Supplies the OkHttp client for the request and the coordinate parsers used for each storm.
     */
    public final ApiClient client;

    public NhcHurricaneFetcher(ApiClient client, Continuation completion) {
        super(2, completion);
        this.client = client;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation runs on a new instance from create, not on this one, so input and the
        // continuation belong to that call alone.
        return ((NhcHurricaneFetcher) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        NhcHurricaneFetcher fetcher = new NhcHurricaneFetcher(client, completion);
        fetcher.input = input;
        return fetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Returned on every failure path, so callers get an empty list rather than an exception
        // for network, HTTP status or parse errors.
        List unit = CollectionsKt.emptyList();
        ApiClient client = this.client;
        CoroutineSingletons suspendedMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.input;
        int index;
        JsonArray activeStorms;
        int size;
        ArrayList hurricanes;
        Exception error;
        try {
            Request.Builder request = new Request.Builder();
            request.url("https://www.nhc.noaa.gov/CurrentStorms.json");
            request.header("User-Agent", "DondeHayLuz/1.0");
            Request httpRequest = request.build();
            // execute() blocks the current thread until the response arrives; a network error
            // throws and lands in the catch below.
            Response response = client.httpClient.newCall(httpRequest).execute();
            // Any non-2xx status, such as 404 or 503, gives the empty list without reading the
            // body.
            if (!response.isSuccessful()) {
                return unit;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return unit;
            }
            String json = body.string();
            if (json == null) {
                return unit;
            }
            // A body that is not a JSON object throws here and is logged below. A missing
            // activeStorms key becomes an empty array, so the result is an empty list with nothing
            // logged.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            activeStorms = root.has("activeStorms") ? root.getAsJsonArray("activeStorms") : new JsonArray();
            hurricanes = new ArrayList<>();
            size = activeStorms.size();
            index = 0;
        } catch (Exception ex) {
            error = ex;
            Log.e("HuracanesRepo", "Error NHC", error);
            return unit;
        }
        while (true) {
            try {
                if (index >= size) {
                    return hurricanes;
                }
                // An element that is not an object throws out of this try, which ends the loop and
                // returns the empty list instead of the storms gathered so far.
                JsonObject storm = activeStorms.get(index).getAsJsonObject();
                Object nameValue;
                // Each field is read in its own try, so one bad field falls back to a default
                // instead of dropping the storm. A Result.Failure marks a failed read.
                try {
                    // storm.get returns null for a missing key, so the call throws and the
                    // fallback applies; a JSON null or a value of the wrong type falls back the
                    // same way.
                    nameValue = storm.get("name").getAsString();
                } catch (Throwable ex) {
                    nameValue = ResultKt.createFailure(ex);
                }
                if (nameValue instanceof Result.Failure) {
                    nameValue = "Sin nombre";
                }
                String name = (String) nameValue;
                Object classificationValue;
                try {
                    classificationValue = storm.get("classification").getAsString();
                } catch (Throwable ex) {
                    classificationValue = ResultKt.createFailure(ex);
                }
                if (classificationValue instanceof Result.Failure) {
                    classificationValue = "Tropical Storm";
                }
                String classification = (String) classificationValue;
                Object intensityValue;
                try {
                    intensityValue = storm.get("intensity").getAsString();
                } catch (Throwable ex) {
                    intensityValue = ResultKt.createFailure(ex);
                }
                boolean intensityMissing = intensityValue instanceof Result.Failure;
                // Also serves as the movement default: it stays empty unless movement reads
                // successfully below.
                Object movementOrEmpty = "";
                if (intensityMissing) {
                    intensityValue = "";
                }
                String intensity = (String) intensityValue;
                Object windsValue;
                try {
                    int winds = storm.get("winds").getAsInt();
                    windsValue = new Integer(winds);
                } catch (Throwable ex) {
                    windsValue = ResultKt.createFailure(ex);
                }
                Integer zeroWinds = new Integer(0);
                if (windsValue instanceof Result.Failure) {
                    // Missing or unreadable winds become 0, which converts to 0 km/h.
                    windsValue = zeroWinds;
                }
                // knots to km/h
                int windsKmh = (int) Math.round(((Number) windsValue).intValue() * 1.852);
                Object pressureValue;
                try {
                    int rawPressure = storm.get("pressure").getAsInt();
                    pressureValue = new Integer(rawPressure);
                } catch (Throwable ex) {
                    pressureValue = ResultKt.createFailure(ex);
                }
                Integer zeroPressure = new Integer(0);
                if (pressureValue instanceof Result.Failure) {
                    // A missing pressure is stored as 0 and the storm is still kept.
                    pressureValue = zeroPressure;
                }
                int pressure = ((Number) pressureValue).intValue();
                Object movementValue;
                try {
                    movementValue = storm.get("movement").getAsString();
                } catch (Throwable ex) {
                    movementValue = ResultKt.createFailure(ex);
                }
                if (!(movementValue instanceof Result.Failure)) {
                    movementOrEmpty = movementValue;
                }
                String movement = (String) movementOrEmpty;
                Double latitude = ApiClient.parseLatitude(client, storm.get("lat"));
                Double longitude = ApiClient.parseLongitude(client, storm.get("lon"));
                // A storm whose latitude or longitude parses to null is left out of the result
                // entirely.
                if (latitude != null && longitude != null) {
                    double lat = latitude;
                    double lon = longitude;
                    // Haversine distance in km from Havana
                    double dLat = Math.toRadians(23.1136 - lat);
                    double dLon = Math.toRadians(-82.3666 - lon);
                    double two = 2;
                    double halfDLat = dLat / two;
                    double sinHalfDLat = Math.sin(halfDLat);
                    double a1 = Math.sin(halfDLat) * sinHalfDLat;
                    double cosLat = Math.cos(Math.toRadians(lat));
                    double cubaCosTerm = Math.cos(Math.toRadians(23.1136)) * cosLat;
                    double halfDLon = dLon / two;
                    double sinHalfDLonTimesCos = Math.sin(halfDLon) * cubaCosTerm;
                    double h = Math.sin(halfDLon) * sinHalfDLonTimesCos + a1;
                    // The terms give h = sin²(dLat/2) + cos(23.1136°)·cos(lat)·sin²(dLon/2) and
                    // distance = 2·6371·atan2(√h, √(1−h)). Example: a storm at 25.1136, −82.3666
                    // lies 2° due north, so h ≈ 0.000305 and the distance is about 222 km.
                    double distanceKm = Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * (two * 6371.0);
                    // Each bound is inclusive: 222 km falls in the first zone, exactly 800 km in
                    // the second, and 1500.1 km in the last.
                    String zone = distanceKm <= 300.0 ? "ZONA PELIGROSA - ALIMENTACION"
                            : distanceKm <= 800.0 ? "VIGILANCIA - RIESGO ELEVADO"
                            : distanceKm <= 1500.0 ? "INTERES LEJANO" : "LEJOS DE CUBA";
                    Intrinsics.checkNotNull(name);
                    Intrinsics.checkNotNull(classification);
                    Intrinsics.checkNotNull(intensity);
                    double lat2 = lat;
                    double lon2 = lon;
                    Intrinsics.checkNotNull(movement);
                    // Rounded to whole kilometres and then widened back to double, so 222.4
                    // becomes 222.0.
                    double roundedDistance = (int) Math.round(distanceKm);
                    hurricanes.add(new HuracanInfo(name, classification, intensity, windsKmh, pressure, lat2, lon2, movement, roundedDistance, zone));
                }
            } catch (Exception ex) {
                error = ex;
                // The catch below the loop body leads here, so the error is logged once and the
                // empty list is returned.
                break;
            }
            index++;
        }
        Log.e("HuracanesRepo", "Error NHC", error);
        return unit;
    }
}
