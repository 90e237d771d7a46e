package app.deficit;

import android.content.SharedPreferences;

import app.util.text.l_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m5.i_2;

import n5.o_2;

import certificates.a0_2;
import certificates.c0_2;
import certificates.x_2;

import app.functional.p_2;

import y4.n_2;

public final class DeficitNacionalFetcher extends s5.g_2 implements p_2 {
    public final DeficitRepository repository;

    public DeficitNacionalFetcher(DeficitRepository deficitRepository, q5.e_2 continuation) {
        super(2, continuation);
        this.repository = deficitRepository;
    }

    @Override
    public final Object j(Object scope, Object continuation) {
        return ((DeficitNacionalFetcher) l(scope, (q5.e_2) continuation)).q(i_2.a);
    }

    @Override
    public final q5.e_2 l(Object value, q5.e_2 continuation) {
        return new DeficitNacionalFetcher(this.repository, continuation);
    }

    /**
     * Returns the cached national deficit while it is fresh; otherwise scrapes the
     * channel's recent posts, parses the latest deficit report and caches it.
     */
    @Override
    public final Object q(Object result) {
        int flags = DeficitRepository.NO_FLAGS;
        DeficitRepository deficitRepository = this.repository;
        SharedPreferences preferences = deficitRepository.getPreferences();
        long lastSync = preferences.getLong("deficit_last_sync", 0L);
        long now = System.currentTimeMillis();
        long elapsed = now - lastSync;
        long cacheTtl = DeficitRepository.CACHE_TTL_MILLIS;
        DeficitNacional cached = null;
        // A negative elapsed time, as after the clock is set back, also counts as fresh. If the
        // stored JSON cannot be read, the cache is skipped and the posts are fetched again.
        if (elapsed < cacheTtl) {
            String string = deficitRepository.getPreferences().getString("deficit_nacional", null);
            if (string != null) {
                try {
                    cached = (DeficitNacional) new n_2().b(DeficitNacional.class, string);
                } catch (Exception ignored) {
                }
            }
            if (cached != null) {
                return cached;
            }
        }
        // Pairs of (message text, post time) that mention a deficit by province
        ArrayList posts = new ArrayList();
        // Only posts from the last 24 hours (86,400,000 ms) count. The first older post ends the
        // whole scan, not just this page.
        long cutoff = System.currentTimeMillis() - 86400000L;
        Long oldestPostId;
        for (int beforeId = 0; beforeId < 20; beforeId = (int) (oldestPostId - 1L)) {
            String url = beforeId == 0 ? "https://t.me/s/empresaelectricadecubanooficial"
                    : androidx.activity.h_2.g("https://t.me/s/empresaelectricadecubanooficial?before=", beforeId);
            x_2 requestBuilder = new x_2();
            requestBuilder.e(url);
            requestBuilder.c("User-Agent", "Mozilla/5.0 (Linux; Android 14)");
            androidx.appcompat.widget.x_2 request = requestBuilder.b();
            a0_2 response;
            // A failed request, a missing body or a page without message text stops paging. The
            // posts gathered so far are still used.
            try {
                response = deficitRepository.httpClient.a(request).c();
            } catch (Exception e) {
                break;
            }
            c0_2 body = response.m;
            if (body == null) {
                break;
            }
            String html = body.e();
            if (html == null || !e6.n_2.F1(html, "tgme_widget_message_text", false)) {
                break;
            }
            e6.h_2 messageRegex = new e6.h_2("<div class=\"tgme_widget_message_text[^\"]*\"[^>]*>(.*?)</div>",
                    e6.i_2.DOT_MATCHES_ALL);
            e6.h_2 datetimeRegex = new e6.h_2("datetime=\"([^\"]+)\"");
            Pattern.compile("data-post=\"([^\"]+)");
            List messages = d6.f_2.C1(e6.h_2.c(messageRegex, html));
            // Messages and datetime attributes are paired by position, so the n-th message takes
            // the n-th datetime. A message past the last datetime is skipped.
            List datetimes = d6.f_2.C1(e6.h_2.c(datetimeRegex, html));
            Iterator iterator = messages.iterator();
            int index = 0;
            boolean reachedCutoff;
            while (true) {
                if (!iterator.hasNext()) {
                    reachedCutoff = false;
                    break;
                }
                int nextIndex = index + 1;
                String rawText = (String) ((e6.d_2) ((e6.e_2) iterator.next()).a()).get(1);
                Pattern breakPattern = Pattern.compile("<br\\s*/?>");
                // Breaks become newlines before tags are stripped, so the line-by-line province
                // parsing below still sees separate lines.
                String withLineBreaks = breakPattern.matcher(rawText).replaceAll("\n");
                Pattern tagPattern = Pattern.compile("<[^>]+>");
                String withoutTags = tagPattern.matcher(withLineBreaks).replaceAll("");
                String text = e6.n_2.k2(e6.n_2.Z1(e6.n_2.Z1(e6.n_2.Z1(e6.n_2.Z1(e6.n_2.Z1(withoutTags, "&amp;", "&"), "&nbsp;",
                        " "), "&#39;", "'"), "&quot;", "\""), "\ufe0f", "")).toString();
                message: {
                    // Texts shorter than 10 characters are skipped but do not end the scan.
                    if (text.length() >= 10 && index < datetimes.size()) {
                        long time;
                        try {
                            // The pattern has no zone, so the time is read in the device's default
                            // zone and anything after the seconds is ignored. A parse failure
                            // skips only this message.
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                    .parse((String) ((e6.d_2) ((e6.e_2) datetimes.get(index)).a()).get(1));
                            if (date == null) {
                                break message;
                            }
                            time = date.getTime();
                        } catch (Exception e) {
                            break message;
                        }
                        if (time < cutoff) {
                            reachedCutoff = true;
                            break;
                        }
                        if (e6.n_2.F1(text, "d\u00e9ficit", true) && e6.n_2.F1(text, "provincias", true)) {
                            posts.add(new m5.c_2(text, Long.valueOf(time)));
                        }
                    }
                }
                index = nextIndex;
            }
            if (reachedCutoff) {
                break;
            }
            // The id of the first post on the page is used to request the next (older) page
            Pattern postIdPattern = Pattern.compile("data-post=\"[^\"]+/(\\d+)\"");
            Matcher matcher = postIdPattern.matcher(html);
            e6.e_2 postIdMatch;
            if (!matcher.find(0)) {
                postIdMatch = null;
            } else {
                postIdMatch = new e6.e_2(matcher, html);
            }
            if (postIdMatch == null) {
                break;
            }
            String postId = (String) ((e6.d_2) postIdMatch.a()).get(1);
            if (postId == null) {
                break;
            }
            oldestPostId = l_2.E1(postId);
            if (oldestPostId == null) {
                break;
            }
        }
        DeficitNacional deficitNacional;
        if (!posts.isEmpty()) {
            m5.c_2 post = (m5.c_2) o_2.H1(posts);
            String str = (String) post.g;
            long postTime = ((Number) post.h).longValue();
            String cleanText = e6.n_2.Z1(str, "\ufe0f", "");
            ArrayList<DeficitProvinciaData> provincias = new ArrayList<>();
            for (String line : (List<String>) e6.n_2.S1(cleanText)) {
                String trimmedLine = e6.n_2.k2(line).toString();
                // A province line must contain one of ➡ ➤ ► →. It is cut at the arrow run, and
                // part 0 is taken as the province and part 1 as the value.
                Pattern arrowPattern = Pattern.compile(".*[\u27a1\u27a4\u25ba\u2192].*");
                if (arrowPattern.matcher(trimmedLine).matches() && !e6.n_2.F1(trimmedLine, "\u26a0", false)
                        && !e6.n_2.F1(trimmedLine, "Las provincias", false)) {
                    List parts = new e6.h_2("[\u27a1\u27a4\u25ba\u2192]+").e(trimmedLine);
                    if (parts.size() >= 2) {
                        String provincia = e6.n_2.k2((String) parts.get(0)).toString();
                        if (!e6.n_2.Q1(provincia)) {
                            String value = e6.n_2.k2((String) parts.get(1)).toString();
                            // Every branch that finds no usable number sets mw to 0. A stored 0
                            // therefore cannot be told apart from missing data.
                            int mw;
                            if (!e6.n_2.F1(value, "Sin Informaci\u00f3n", true)) {
                                // The first number followed by MW wins. For a value "120 MW" mw is
                                // 120.
                                Pattern mwPattern = Pattern.compile("(\\d+)\\s*MW");
                                Matcher mwMatcher = mwPattern.matcher(value);
                                e6.e_2 mwMatch;
                                if (!mwMatcher.find(0)) {
                                    mwMatch = null;
                                } else {
                                    mwMatch = new e6.e_2(mwMatcher, value);
                                }
                                if (mwMatch != null) {
                                    String mwText = (String) ((e6.d_2) mwMatch.a()).get(1);
                                    if (mwText != null) {
                                        Integer parsed = l_2.D1(mwText);
                                        if (parsed != null) {
                                            mw = parsed;
                                        } else {
                                            mw = 0;
                                        }
                                    } else {
                                        mw = 0;
                                    }
                                } else {
                                    mw = 0;
                                }
                            } else {
                                mw = 0;
                            }
                            provincias.add(new DeficitProvinciaData(postTime, mw, provincia));
                        }
                    }
                }
            }
            // With no province lines the report is dropped and nothing is cached, so the next call
            // fetches again.
            if (!provincias.isEmpty()) {
                // Matches "1450 MW afectados por déficit" and takes 1450. "afectado" and "deficit"
                // without the accent also match.
                Pattern totalPattern = Pattern.compile("(\\d+)\\s*MW\\s+afectados?\\s+por\\s+d[e\u00e9]ficit");
                Matcher totalMatcher = totalPattern.matcher(cleanText);
                int totalMW = 0;
                e6.e_2 totalMatch;
                if (!totalMatcher.find(0)) {
                    totalMatch = null;
                } else {
                    totalMatch = new e6.e_2(totalMatcher, cleanText);
                }
                String totalText;
                Integer parsedTotal;
                if (totalMatch != null && (totalText = (String) ((e6.d_2) totalMatch.a()).get(1)) != null
                        && (parsedTotal = l_2.D1(totalText)) != null) {
                    totalMW = parsedTotal;
                } else {
                    // No stated total: add up the per-province figures
                    for (DeficitProvinciaData data : provincias) {
                        totalMW += data.mw;
                    }
                }
                deficitNacional = new DeficitNacional(totalMW, provincias, postTime, e6.o_2.n2(500, str));
            } else {
                deficitNacional = null;
            }
        } else {
            deficitNacional = null;
        }
        // Cache and sync time are written in two separate edits. The sync time is taken before
        // fetching, so the 15-minute window starts there. When null is returned, the older JSON
        // stays stored but is not served once its window has passed.
        if (deficitNacional != null) {
            String json = new n_2().g(deficitNacional);
            deficitRepository.getPreferences().edit().putString("deficit_nacional", json).apply();
            deficitRepository.getPreferences().edit().putLong("deficit_last_sync", now).apply();
        }
        return deficitNacional;
    }
}
