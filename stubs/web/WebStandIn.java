// Stand-in for the web hosts the app reads, written for this project: Telegram channel previews
// (https://t.me/s/<channel>, paged by ?before=<id>, with post photos), Open-Meteo forecasts
// (https://api.open-meteo.com/v1/forecast) and the NHC storm list (https://www.nhc.noaa.gov/CurrentStorms.json).
// Each response is built for its request from the files of the data folder (formats in data/README.md).
// Run: java WebStandIn.java <keystore.p12> <password> <address:port> <data folder>   (stubs/web/start.sh does it)

import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

import static java.lang.Math.*;

public class WebStandIn {
    static Path data;

    record Reply(int code, String type, byte[] body) {
        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        data = Path.of(args[3]);
        char[] password = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[0]))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String[] address = args[2].split(":");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", WebStandIn::handle);
        server.start();
        System.out.println("WebStandIn listening on " + args[2] + ", data " + data.toAbsolutePath());
    }

    static void handle(HttpExchange x) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = x.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Reply r;
        try {
            r = switch (host) {
                case "t.me" -> telegram(path, q);
                case "api.open-meteo.com" -> path.equals("/v1/forecast") ? Forecast.reply(q) : notFound();
                case "www.nhc.noaa.gov" -> path.equals("/CurrentStorms.json") ? storms() : notFound();
                default -> notFound();
            };
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", e.toString());
        }
        System.out.println(r.code + " " + host + x.getRequestURI());
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.code, r.body.length);
        x.getResponseBody().write(r.body);
        x.close();
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "Not Found");
    }

    static String json(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    // ---- t.me ----

    record Post(long id, Instant date, String views, String reactions, boolean photo, String text) {}

    record Channel(String name, Map<String, String> info, List<Post> posts) {}

    static Channel channel(String name) throws IOException {
        Path file;
        try (Stream<Path> files = Files.list(data.resolve("channels"))) {
            file = files.filter(p -> p.getFileName().toString().equalsIgnoreCase(name + ".txt")).findFirst().orElse(null);
        }
        if (file == null) return null;
        Map<String, String> info = new HashMap<>();
        List<Post> posts = new ArrayList<>();
        // Post dates are recomputed on each request as the current second minus the post's age.
        // Unlike real posts, they therefore move forward in time between calls.
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        String[] head = null;
        StringBuilder text = null;
        List<String> lines = new ArrayList<>(Files.readAllLines(file));
        lines.add("--- end");
        for (String line : lines) {
            if (line.startsWith("--- ")) {
                if (head != null) {
                    Map<String, String> opt = new HashMap<>();
                    for (int i = 2; i < head.length; i++) opt.put(head[i].replaceFirst("=.*", ""), head[i].replaceFirst("^[^=]*=?", ""));
                    posts.add(new Post(Long.parseLong(head[0]), now.minus(age(head[1])), opt.get("views"), opt.get("react"),
                            opt.containsKey("photo"), text.toString().strip()));
                }
                head = line.substring(4).trim().split("\\s+");
                text = new StringBuilder();
            } else if (text != null) {
                text.append(line).append('\n');
            } else if (!line.startsWith("#") && line.contains(": ")) {
                info.put(line.substring(0, line.indexOf(": ")), line.substring(line.indexOf(": ") + 2));
            }
        }
        posts.sort(Comparator.comparingLong(Post::id));
        return new Channel(file.getFileName().toString().replaceFirst("\\.txt$", ""), info, posts);
    }

    static Duration age(String s) {
        Duration d = Duration.ZERO;
        Matcher m = Pattern.compile("(\\d+)([dhm])").matcher(s);
        while (m.find()) {
            d = d.plus(Long.parseLong(m.group(1)), switch (m.group(2)) {
                case "d" -> ChronoUnit.DAYS;
                case "h" -> ChronoUnit.HOURS;
                default -> ChronoUnit.MINUTES;
            });
        }
        return d;
    }

    static long number(String s) {
        return s != null && s.matches("\\d{1,18}") ? Long.parseLong(s) : 0;
    }

    /**
     * Only the path and the before parameter are read. A ?q= search, which the real preview page
     * supports and which the hashtag links point at, returns the same unfiltered page here.
     */
    static Reply telegram(String path, Map<String, String> q) throws IOException {
        // /s/<channel> (newest 20 posts, or the 20 before ?before=<id>) and /img/<channel>/<id>.png
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        Channel c = p.length == 2 && p[0].equals("s") || p.length == 3 && p[0].equals("img") ? channel(p[1]) : null;
        if (c == null) return notFound();
        if (p.length == 2) {
            long before = number(q.get("before"));
            List<Post> page = c.posts.stream().filter(m -> before == 0 || m.id < before).toList();
            return page(c, page.subList(max(0, page.size() - 20), page.size()));
        }
        for (Post m : c.posts) if (m.photo && p[2].equals(m.id + ".png")) return new Reply(200, "image/png", photo(m));
        return notFound();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String fill(String template, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) template = template.replace("{" + pairs[i] + "}", String.valueOf(pairs[i + 1]));
        return template;
    }

    static Reply page(Channel c, List<Post> posts) {
        long first = posts.isEmpty() ? 0 : posts.get(0).id;
        boolean older = !posts.isEmpty() && first > c.posts.get(0).id;
        StringBuilder h = new StringBuilder(fill("""
                <!DOCTYPE html>
                <html>
                <head>
                <meta charset="utf-8">
                <title>{title} – Telegram</title>
                <meta property="og:title" content="{title}">
                <meta property="og:description" content="{about}">
                <link rel="canonical" href="https://t.me/s/{ch}"/>
                {prev}<link href="//telegram.org/css/widget-frame.css" rel="stylesheet">
                </head>
                <body class="widget_frame_base tgme_widget body_widget_post emoji_image nodesktop">
                <main class="tgme_main"><div class="tgme_container">
                <section class="tgme_right_column"><div class="tgme_channel_info">
                <div class="tgme_channel_info_header"><div class="tgme_channel_info_header_title"><span dir="auto">{title}</span></div>
                <div class="tgme_channel_info_header_username"><a href="https://t.me/{ch}">@{ch}</a></div></div>
                <div class="tgme_channel_info_description">{about}</div>
                <div class="tgme_channel_info_counters"><div class="tgme_channel_info_counter"><span class="counter_value">{subscribers}</span> <span class="counter_type">subscribers</span></div></div>
                </div></section>
                <section class="tgme_channel_history js-message_history">
                {more}""", "ch", c.name, "subscribers", c.info.getOrDefault("subscribers", "1K"),
                "prev", older ? "<link rel=\"prev\" href=\"/s/" + c.name + "?before=" + first + "\">\n" : "",
                "more", !older ? "" : fill("""
                        <div class="tgme_widget_message_centered js-messages_more_wrap"><a href="/s/{ch}?before={first}" data-before="{first}" class="tme_messages_more js-messages_more"></a></div>
                        """, "ch", c.name, "first", first),
                "title", esc(c.info.getOrDefault("title", c.name)), "about", esc(c.info.getOrDefault("about", ""))));
        for (Post m : posts) h.append(message(c, m));
        return new Reply(200, "text/html; charset=utf-8", h.append("</section>\n</div></main>\n</body>\n</html>\n").toString());
    }

    static String message(Channel c, Post m) {
        String text = esc(m.text).replaceAll("\\*\\*(.+?)\\*\\*", "<b>$1</b>")
                .replaceAll("(?<![\\w/])#(\\p{L}[\\p{L}\\d_]*)", "<a href=\"?q=%23$1\">#$1</a>")
                .replaceAll("(https?://[^\\s<]+)", "<a href=\"$1\" target=\"_blank\" rel=\"noopener\">$1</a>")
                .replace("\n", "<br/>");
        String photo = !m.photo ? "" : fill("""
                <a class="tgme_widget_message_photo_wrap {id}" href="https://t.me/{ch}/{id}" style="width:640px;background-image:url('https://t.me/img/{ch}/{id}.png')"><div class="tgme_widget_message_photo" style="padding-top:56.25%"></div></a>
                """, "ch", c.name, "id", m.id);
        StringBuilder reactions = new StringBuilder();
        for (String r : m.reactions == null ? new String[0] : m.reactions.split(",")) {
            String emoji = r.replaceAll("\\d+$", "");
            StringBuilder hex = new StringBuilder();
            for (byte b : emoji.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02X", b));
            reactions.append(fill("""
                    <span class="tgme_reaction"><i class="emoji" style="background-image:url('//telegram.org/img/emoji/40/{hex}.png')"><b>{emoji}</b></i>{n}</span>""",
                    "hex", hex, "emoji", emoji, "n", r.substring(emoji.length())));
        }
        String time = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(m.date.atOffset(ZoneOffset.UTC)).replace("Z", "+00:00");
        return fill("""
                <div class="tgme_widget_message_wrap js-widget_message_wrap"><div class="tgme_widget_message text_not_supported_wrap js-widget_message" data-post="{ch}/{id}">
                <div class="tgme_widget_message_user"><a href="https://t.me/{ch}"><i class="tgme_widget_message_user_photo bgcolor1"></i></a></div>
                <div class="tgme_widget_message_bubble">
                <div class="tgme_widget_message_author accent_color"><a class="tgme_widget_message_owner_name" href="https://t.me/{ch}"><span dir="auto">{title}</span></a></div>
                {photo}<div class="tgme_widget_message_text js-message_text" dir="auto">{text}</div>
                {reactions}<div class="tgme_widget_message_footer compact js-message_footer"><div class="tgme_widget_message_info short js-message_info">{views}<span class="tgme_widget_message_meta"><a class="tgme_widget_message_date" href="https://t.me/{ch}/{id}"><time datetime="{time}" class="time">{hhmm}</time></a></span></div></div>
                </div>
                </div></div>
                """, "photo", photo, "ch", c.name, "id", m.id,
                "reactions", reactions.length() == 0 ? "" : "<div class=\"tgme_widget_message_reactions js-message_reactions\">" + reactions + "</div>\n",
                "views", m.views == null ? "" : "<span class=\"tgme_widget_message_views\">" + m.views + "</span><span class=\"copyonly\"> views</span>",
                "time", time, "hhmm", time.substring(11, 16), "title", esc(c.info.getOrDefault("title", c.name)), "text", text);
    }

    // A chart of the post's "N MW" figures, one bar each.
    static byte[] photo(Post m) throws IOException {
        // Unlike a real channel photo, this image is drawn from the post text, with each "N MW"
        // figure becoming a bar scaled against the largest. For example, 300 MW and 150 MW give
        // bars 300 and 150 pixels tall, each 294 pixels wide. Text with no figure gives an empty
        // blue 640×360 picture.
        List<Integer> mw = new ArrayList<>();
        Matcher f = Pattern.compile("(\\d+)\\s*MW\\b").matcher(m.text);
        while (f.find()) mw.add(Integer.parseInt(f.group(1)));
        int top = mw.stream().max(Integer::compare).orElse(1), w = 600 / max(1, mw.size());
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x12355b));
        g.fillRect(0, 0, 640, 360);
        Color[] colors = {new Color(0x2e7d32), new Color(0xf9a825), new Color(0xc62828), new Color(0x1e88e5)};
        for (int i = 0; i < mw.size(); i++) {
            int height = 300 * mw.get(i) / max(1, top);
            g.setColor(colors[i % colors.length]);
            g.fillRect(20 + i * w, 340 - height, max(2, w - 6), height);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- www.nhc.noaa.gov ----

    static Reply storms() throws IOException {
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("storms.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\s*\\|\\s*");
            double lat = Double.parseDouble(f[7].substring(1).trim()) * (f[7].startsWith("S") ? -1 : 1);
            double lon = Double.parseDouble(f[8].substring(1).trim()) * (f[8].startsWith("W") ? -1 : 1);
            // lastUpdate is not read from the file. It is the current hour minus the hours in the
            // tenth column, so it moves forward with the clock.
            String update = Instant.now().truncatedTo(ChronoUnit.HOURS).minus(Long.parseLong(f[9]), ChronoUnit.HOURS).toString();
            // Entries carry only the fields built here from storms.txt; advisory links and the
            // other fields of the NHC feed are absent.
            items.add("{\"id\":" + json(f[0]) + ",\"name\":" + json(f[1]) + ",\"classification\":" + json(f[2]) + ",\"intensity\":" + json(f[3])
                    + ",\"winds\":" + f[4] + ",\"pressure\":" + f[5] + ",\"movement\":" + json(f[6])
                    + ",\"lat\":" + json(f[7]) + ",\"lon\":" + json(f[8]) + ",\"latitudeNumeric\":" + lat + ",\"longitudeNumeric\":" + lon
                    + ",\"lastUpdate\":" + json(update) + "}");
        }
        return new Reply(200, "application/json", "{\"activeStorms\":[" + String.join(",", items) + "]}");
    }

    // ---- api.open-meteo.com ----

    static final class Forecast {
        static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        static final Map<String, String> UNITS = new HashMap<>();

        static {
            for (String u : ("temperature_2m=°C apparent_temperature=°C relative_humidity_2m=% weather_code=wmo_code wind_speed_10m=km/h"
                    + " wind_direction_10m=° precipitation=mm precipitation_probability=% shortwave_radiation=W/m²"
                    + " direct_radiation=W/m²").split(" ")) UNITS.put(u.split("=")[0], u.substring(u.indexOf('=') + 1).replace('_', ' '));
        }

        record Day(double code, double probability, double rain, double shift, double cloud) {}

        static Reply reply(Map<String, String> q) throws IOException {
            try {
                return new Reply(200, "application/json; charset=utf-8", build(q));
            } catch (IllegalArgumentException | DateTimeException e) {
                return new Reply(400, "application/json; charset=utf-8", "{\"error\":true,\"reason\":" + json(e.getMessage()) + "}");
            }
        }

        static String build(Map<String, String> q) throws IOException {
            if (!q.containsKey("latitude") || !q.containsKey("longitude")) throw new IllegalArgumentException("Parameter 'latitude' and 'longitude' are required");
            String tzName = q.getOrDefault("timezone", "GMT");
            // timezone=auto, which Open-Meteo resolves from the coordinates, is fixed here to
            // America/Havana wherever the point lies.
            ZoneId tz = ZoneId.of(tzName.equals("auto") ? "America/Havana" : tzName);
            int days = q.containsKey("forecast_days") ? Integer.parseInt(q.get("forecast_days")) : 7;
            if (days < 0 || days > 16) throw new IllegalArgumentException("Forecast days is invalid. Allowed range 0 to 16.");
            List<double[]> stations = new ArrayList<>();
            List<Day> pattern = new ArrayList<>();
            for (String line : Files.readAllLines(data.resolve("weather.txt"))) {
                String[] f = line.trim().split("\\s+");
                if (!f[0].equals("station") && !f[0].equals("day")) continue;
                double[] v = Stream.of(f).skip(2).mapToDouble(Double::parseDouble).toArray();
                if (f[0].equals("station")) stations.add(v);
                if (f[0].equals("day")) pattern.add(new Day(v[0], v[1], v[2], v[3], v[4]));
            }
            return location(q, Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")), tz, days, stations, pattern);
        }

        static List<String> names(Map<String, String> q, String key) {
            return q.getOrDefault(key, "").isBlank() ? List.of() : List.of(q.get(key).split(","));
        }

        /**
         * Values come from weather.txt, not from a forecast model. The first four station columns
         * are averaged with weight 1/(d²+0.01), and the wind direction is taken from the nearest
         * station. sample then shapes each hour. A point exactly on a station gets weight 100 for
         * it, so that station dominates.
         */
        static String location(Map<String, String> q, double lat, double lon, ZoneId tz, int days, List<double[]> stations, List<Day> pattern) {
            // Station columns: lat lon mean_temp amplitude humidity wind wind_dir; weighted by inverse squared distance.
            double[] base = new double[5];
            double weights = 0, nearest = Double.MAX_VALUE;
            for (double[] s : stations) {
                double d2 = pow(s[0] - lat, 2) + pow(s[1] - lon, 2), w = 1 / (d2 + 0.01);
                for (int k = 0; k < 4; k++) base[k] += w * s[k + 2];
                weights += w;
                if (d2 < nearest) { nearest = d2; base[4] = s[6]; }
            }
            for (int k = 0; k < 4; k++) base[k] /= weights;
            ZonedDateTime now = ZonedDateTime.now(tz);
            LocalDate today = now.toLocalDate();
            // generationtime_ms and elevation are fixed numbers here. The echoed coordinates are
            // the requested ones rounded to a 0.025° grid, so 23.137 gives 23.125.
            StringBuilder j = new StringBuilder("{\"latitude\":").append(round(lat * 40) / 40.0).append(",\"longitude\":").append(round(lon * 40) / 40.0)
                    .append(",\"generationtime_ms\":0.1,\"utc_offset_seconds\":").append(now.getOffset().getTotalSeconds())
                    .append(",\"timezone\":").append(json(tz.getId())).append(",\"timezone_abbreviation\":")
                    .append(json(DateTimeFormatter.ofPattern("zzz", Locale.US).format(now))).append(",\"elevation\":20.0");
            List<String> current = names(q, "current"), hourly = names(q, "hourly"), daily = names(q, "daily");
            if (!current.isEmpty()) {
                ZonedDateTime t = now.truncatedTo(ChronoUnit.MINUTES).withMinute(now.getMinute() / 15 * 15);
                Map<String, Double> v = sample(base, pattern.get(0), lat, lon, t);
                j.append(",\"current_units\":{\"time\":\"iso8601\",\"interval\":\"seconds\"");
                for (String n : current) j.append(',').append(json(n)).append(':').append(json(unit(n, v)));
                j.append("},\"current\":{\"time\":").append(json(HOUR.format(t))).append(",\"interval\":900");
                for (String n : current) j.append(',').append(json(n)).append(':').append(format(n, v.get(n)));
                j.append('}');
            }
            List<String> times = new ArrayList<>();
            List<Map<String, Double>> hours = new ArrayList<>();
            for (int d = 0; d < days; d++) {
                for (int h = 0; h < 24; h++) {
                    ZonedDateTime t = today.plusDays(d).atStartOfDay(tz).withHour(h);
                    times.add(json(HOUR.format(t)));
                    // Day patterns repeat. With three day lines, day 3 reuses the first pattern,
                    // so a 16-day forecast cycles through them instead of differing from day to
                    // day.
                    hours.add(sample(base, pattern.get(d % pattern.size()), lat, lon, t));
                }
            }
            if (!hourly.isEmpty()) {
                j.append(",\"hourly_units\":{\"time\":\"iso8601\"");
                for (String n : hourly) j.append(',').append(json(n)).append(':').append(json(unit(n, hours.get(0))));
                j.append("},\"hourly\":{\"time\":[").append(String.join(",", times)).append(']');
                for (String n : hourly) {
                    j.append(',').append(json(n)).append(":[");
                    for (int i = 0; i < hours.size(); i++) j.append(i > 0 ? "," : "").append(format(n, hours.get(i).get(n)));
                    j.append(']');
                }
                j.append('}');
            }
            if (!daily.isEmpty()) {
                j.append(",\"daily_units\":{\"time\":\"iso8601\"");
                for (String n : daily) j.append(',').append(json(n)).append(':').append(json(dailyUnit(n)));
                j.append("},\"daily\":{\"time\":[");
                for (int d = 0; d < days; d++) j.append(d > 0 ? "," : "").append(json(today.plusDays(d).toString()));
                j.append(']');
                for (String n : daily) {
                    j.append(',').append(json(n)).append(":[");
                    for (int d = 0; d < days; d++) j.append(d > 0 ? "," : "").append(daily(n, hours.subList(d * 24, d * 24 + 24), today.plusDays(d), lat, lon, tz));
                    j.append(']');
                }
                j.append('}');
            }
            return j.append('}').toString();
        }

        static String unit(String name, Map<String, Double> sample) {
            if (!sample.containsKey(name)) throw new IllegalArgumentException("Cannot initialize WeatherVariable from invalid String value " + name);
            return UNITS.get(name);
        }

        static String format(String name, double v) {
            String unit = UNITS.get(name);
            return unit.equals("%") || unit.equals("°") || unit.equals("wmo code")
                    ? String.valueOf(round(v)) : String.format(Locale.ROOT, "%.1f", v);
        }

        static String[] split(String daily) {
            Matcher m = Pattern.compile("(.+)_(max|min|mean|sum|dominant)").matcher(daily);
            return m.matches() && UNITS.containsKey(m.group(1)) ? new String[]{m.group(1), m.group(2)} : null;
        }

        static String dailyUnit(String n) {
            if (n.equals("sunrise") || n.equals("sunset")) return "iso8601";
            if (n.equals("weather_code")) return "wmo code";
            String[] s = split(n);
            if (s == null) throw new IllegalArgumentException("Cannot initialize DailyWeatherVariable from invalid String value " + n);
            return s[0].endsWith("radiation") && s[1].equals("sum") ? "MJ/m²" : UNITS.get(s[0]);
        }

        static String daily(String n, List<Map<String, Double>> day, LocalDate date, double lat, double lon, ZoneId tz) {
            if (n.equals("sunrise") || n.equals("sunset")) return json(HOUR.format(sun(date, lat, lon, n.equals("sunrise")).withZoneSameInstant(tz)));
            String[] s = n.equals("weather_code") ? new String[]{n, "max"} : split(n);
            var values = day.stream().mapToDouble(h -> h.get(s[0]));
            double v = switch (s[1]) {
                case "max" -> values.max().orElse(0);
                case "min" -> values.min().orElse(0);
                case "sum" -> values.sum() * (s[0].endsWith("radiation") ? 0.0036 : 1);
                default -> values.average().orElse(0);
            };
            return s[1].equals("sum") ? String.format(Locale.ROOT, "%.2f", v) : format(s[0], v);
        }

        // Day pattern columns: weather_code rain_probability rain_mm temperature_shift cloud_fraction.
        static Map<String, Double> sample(double[] b, Day day, double lat, double lon, ZonedDateTime t) {
            // The weather follows a fixed daily curve. Temperature peaks near 15:00 and wind near
            // 14:00. Rain falls only from 13:00 up to 19:00, on days whose pattern has rain, at
            // rain/6 mm per hour.
            double h = t.getHour() + t.getMinute() / 60.0, cloud = day.cloud;
            boolean wet = day.rain > 0 && h >= 13 && h < 19;
            double season = 2.5 * cos(2 * PI * (t.getDayOfYear() - 205) / 365.0);
            double temp = b[0] + season + day.shift + b[1] * cos(2 * PI * (h - 15) / 24) * (1 - 0.4 * cloud) - (wet ? 1.5 : 0);
            double humidity = min(100, max(25, b[2] - 3 * (temp - b[0] - season - day.shift) + (wet ? 12 : 0)));
            double wind = b[3] * (1 + 0.35 * cos(2 * PI * (h - 14) / 24)) + (wet ? 8 : 0);
            double vapour = humidity / 100 * 6.105 * exp(17.27 * temp / (237.7 + temp));
            double sinE = solarSine(lat, lon, t.toInstant().minusSeconds(1800));
            double clear = sinE > 0 ? 1098 * sinE * exp(-0.057 / sinE) : 0;
            Map<String, Double> v = new LinkedHashMap<>();
            v.put("temperature_2m", temp);
            v.put("relative_humidity_2m", humidity);
            v.put("apparent_temperature", temp + 0.33 * vapour - 0.7 * wind / 3.6 - 4);
            v.put("weather_code", wet ? day.code : day.code <= 3 ? day.code : cloud >= 0.6 ? 3.0 : 2.0);
            v.put("wind_speed_10m", wind);
            v.put("wind_direction_10m", (b[4] + 25 * sin(2 * PI * h / 24) + 360) % 360);
            v.put("precipitation", wet ? day.rain / 6 : 0.0);
            v.put("precipitation_probability", wet ? day.probability : round(day.probability * 0.3) * 1.0);
            v.put("shortwave_radiation", clear * (1 - 0.75 * pow(cloud, 3.4)) * (wet ? 0.5 : 1));
            v.put("direct_radiation", clear * 0.75 * (1 - cloud) * (wet ? 0.3 : 1));
            return v;
        }

        static double[] declinationAndEquationOfTime(int dayOfYear) {
            double b = 2 * PI * (dayOfYear - 81) / 364;
            return new double[]{toRadians(23.44) * sin(2 * PI * (284 + dayOfYear) / 365), 9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b)};
        }

        static double solarSine(double lat, double lon, Instant i) {
            ZonedDateTime u = i.atZone(ZoneOffset.UTC);
            double[] de = declinationAndEquationOfTime(u.getDayOfYear());
            double hourAngle = toRadians(15 * (u.getHour() + u.getMinute() / 60.0 + lon / 15 + de[1] / 60 - 12));
            return sin(toRadians(lat)) * sin(de[0]) + cos(toRadians(lat)) * cos(de[0]) * cos(hourAngle);
        }

        static ZonedDateTime sun(LocalDate date, double lat, double lon, boolean rise) {
            double[] de = declinationAndEquationOfTime(date.getDayOfYear());
            double phi = toRadians(lat);
            double cosW = (sin(toRadians(-0.833)) - sin(phi) * sin(de[0])) / (cos(phi) * cos(de[0]));
            double halfDay = toDegrees(acos(max(-1, min(1, cosW)))) / 15, noon = 12 - lon / 15 - de[1] / 60;
            return date.atStartOfDay(ZoneOffset.UTC).plusSeconds(round((noon + (rise ? -halfDay : halfDay)) * 3600));
        }
    }
}
