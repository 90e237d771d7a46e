/*
 * Holds one OkHttpClient with 15-second connect and read timeouts, and offers two static helpers
 * that turn a JSON coordinate string, optionally led by a hemisphere letter, into a signed Double.
 * Both helpers follow the same path: read the element as a string, pick the sign from the leading
 * letter, strip the letter and trim, then parse, with any exception along the way turned into
 * null.
 */
package app.data.repository;

import okhttp3.OkHttpClient;
import java.util.concurrent.TimeUnit;

import app.util.text.StringUtils;
import com.google.gson.JsonElement;

public final class ApiClient {

    public final OkHttpClient httpClient;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, unit);
        builder.readTimeout(15L, unit);
        this.httpClient = builder.build();
    }

    // "N" keeps the value positive, "S" makes it negative; any failure yields null.
    public static final Double parseLatitude(ApiClient apiClient, JsonElement geo) {
        // Throws NullPointerException before the try when apiClient is null, so that case is not
        // turned into null.
        apiClient.getClass();
        try {
            String raw = geo != null ? geo.getAsString() : null;
            if (raw == null) {
                return null;
            }
            // Example: "S 23.5" takes the second branch and gives -23.5, "23.5" with no letter is
            // parsed as it is, and "N x" fails in parseDouble so the catch returns null.
            return StringUtils.startsWith(raw, "N") ? Double.valueOf(Double.parseDouble(StringUtils.trim(StringUtils.removePrefix("N", raw)).toString())) : StringUtils.startsWith(raw, "S") ? Double.valueOf(-Double.parseDouble(StringUtils.trim(StringUtils.removePrefix("S", raw)).toString())) : Double.valueOf(Double.parseDouble(StringUtils.trim(raw).toString()));
        } catch (Throwable th) {
            return null;
        }
    }

    // "E" keeps the value positive, "W" makes it negative; any failure yields null.
    public static final Double parseLongitude(ApiClient apiClient, JsonElement geo) {
        apiClient.getClass();
        try {
            String raw = geo != null ? geo.getAsString() : null;
            if (raw == null) {
                return null;
            }
            return StringUtils.startsWith(raw, "E") ? Double.valueOf(Double.parseDouble(StringUtils.trim(StringUtils.removePrefix("E", raw)).toString())) : StringUtils.startsWith(raw, "W") ? Double.valueOf(-Double.parseDouble(StringUtils.trim(StringUtils.removePrefix("W", raw)).toString())) : Double.valueOf(Double.parseDouble(StringUtils.trim(raw).toString()));
        } catch (Throwable th) {
            return null;
        }
    }

}
