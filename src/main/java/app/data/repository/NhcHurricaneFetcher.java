package app.data.repository;

import android.util.Log;

import com.jaldaren.app.data.model.HuracanInfo;

import java.util.ArrayList;

/**
 * Coroutine body that downloads the NHC current-storms feed. It returns a list of HuracanInfo, or
 * unit when the request, the body or the parsing fails.
 */
public final class NhcHurricaneFetcher extends s5.g_2 implements x5.p_2 {
    public Object input;
    public final ApiClient client;

    public NhcHurricaneFetcher(ApiClient client, q5.e_2 completion) {
        super(2, completion);
        this.client = client;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        // Each run builds a fresh fetcher through l, so the scope stored in input belongs to that
        // run only.
        return ((NhcHurricaneFetcher) l((f6.s_2) scope, (q5.e_2) completion)).q(m5.i_2.a);
    }

    @Override
    public final q5.e_2 l(Object input, q5.e_2 completion) {
        NhcHurricaneFetcher fetcher = new NhcHurricaneFetcher(client, completion);
        fetcher.input = input;
        return fetcher;
    }

    @Override
    public final Object q(Object result) {
        n5.q_2 unit = n5.q_2.g;
        ApiClient client = this.client;
        r5.a_2 suspendedMarker = r5.a_2.COROUTINE_SUSPENDED;
        l5.c_2.p1(result);
        f6.s_2 scope = (f6.s_2) this.input;
        int index;
        y4.o_2 activeStorms;
        int size;
        ArrayList hurricanes;
        Exception error;
        try {
            n6.x_2 request = new n6.x_2();
            request.e("https://www.nhc.noaa.gov/CurrentStorms.json");
            request.a("DondeHayLuz/1.0");
            androidx.appcompat.widget.x_2 httpRequest = request.b();
            n6.a0_2 response = client.httpClient.a(httpRequest).c();
            // A failed response, a null body or null text returns unit rather than an empty list,
            // so callers must check the result type.
            if (!response.b()) {
                return unit;
            }
            n6.c0_2 body = response.m;
            if (body == null) {
                return unit;
            }
            String json = body.e();
            if (json == null) {
                return unit;
            }
            y4.s_2 root = l5.c_2.J0(json).d();
            // A feed without "activeStorms" gives an empty array, so the result is an empty list,
            // not unit.
            activeStorms = root.g.containsKey("activeStorms") ? root.g("activeStorms") : new y4.o_2();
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
                y4.s_2 storm = activeStorms.f(index).d();
                Object nameValue;
                // Each field is read in its own try, so one bad field falls back to a default
                // instead of dropping the storm. A value of type m5.d_2 marks a failed read.
                try {
                    nameValue = storm.f("name").e();
                } catch (Throwable ex) {
                    nameValue = l5.c_2.R(ex);
                }
                if (nameValue instanceof m5.d_2) {
                    nameValue = "Sin nombre";
                }
                String name = (String) nameValue;
                Object classificationValue;
                try {
                    classificationValue = storm.f("classification").e();
                } catch (Throwable ex) {
                    classificationValue = l5.c_2.R(ex);
                }
                if (classificationValue instanceof m5.d_2) {
                    classificationValue = "Tropical Storm";
                }
                String classification = (String) classificationValue;
                Object intensityValue;
                try {
                    intensityValue = storm.f("intensity").e();
                } catch (Throwable ex) {
                    intensityValue = l5.c_2.R(ex);
                }
                boolean intensityMissing = intensityValue instanceof m5.d_2;
                Object movementOrEmpty = "";
                if (intensityMissing) {
                    intensityValue = "";
                }
                String intensity = (String) intensityValue;
                Object windsValue;
                try {
                    int winds = storm.f("winds").c();
                    windsValue = new Integer(winds);
                } catch (Throwable ex) {
                    windsValue = l5.c_2.R(ex);
                }
                Integer zeroWinds = new Integer(0);
                if (windsValue instanceof m5.d_2) {
                    windsValue = zeroWinds;
                }
                // knots to km/h
                int windsKmh = (int) Math.round(((Number) windsValue).intValue() * 1.852);
                Object pressureValue;
                try {
                    int rawPressure = storm.f("pressure").c();
                    pressureValue = new Integer(rawPressure);
                } catch (Throwable ex) {
                    pressureValue = l5.c_2.R(ex);
                }
                Integer zeroPressure = new Integer(0);
                if (pressureValue instanceof m5.d_2) {
                    pressureValue = zeroPressure;
                }
                int pressure = ((Number) pressureValue).intValue();
                Object movementValue;
                try {
                    movementValue = storm.f("movement").e();
                } catch (Throwable ex) {
                    movementValue = l5.c_2.R(ex);
                }
                if (!(movementValue instanceof m5.d_2)) {
                    movementOrEmpty = movementValue;
                }
                String movement = (String) movementOrEmpty;
                Double latitude = ApiClient.parseLatitude(client, storm.f("lat"));
                Double longitude = ApiClient.parseLongitude(client, storm.f("lon"));
                // Storms without both coordinates are left out of the list.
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
                    // This equals 2R·asin(√h) with R = 6371 km. One degree of latitude due north
                    // of Havana gives h ≈ 7.615e-5 and about 111 km, which falls in the 300 km
                    // band.
                    double distanceKm = Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * (two * 6371.0);
                    // Each band includes its upper bound, so exactly 800 km is still "VIGILANCIA".
                    String zone = distanceKm <= 300.0 ? "ZONA PELIGROSA - ALIMENTACION"
                            : distanceKm <= 800.0 ? "VIGILANCIA - RIESGO ELEVADO"
                            : distanceKm <= 1500.0 ? "INTERES LEJANO" : "LEJOS DE CUBA";
                    l5.c_2.w(name);
                    l5.c_2.w(classification);
                    l5.c_2.w(intensity);
                    double lat2 = lat;
                    double lon2 = lon;
                    l5.c_2.w(movement);
                    // Rounded to whole kilometres and widened back to double, so 111.19 is stored
                    // as 111.0.
                    double roundedDistance = (int) Math.round(distanceKm);
                    hurricanes.add(new HuracanInfo(name, classification, intensity, windsKmh, pressure, lat2, lon2, movement, roundedDistance, zone));
                }
            } catch (Exception ex) {
                error = ex;
                break;
            }
            index++;
        }
        Log.e("HuracanesRepo", "Error NHC", error);
        return unit;
    }
}
