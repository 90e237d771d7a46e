/*
 * Loads the latest national electricity deficit report, serving a copy cached in SharedPreferences
 * for up to 15 minutes and otherwise scraping the public web preview of a Telegram channel. The
 * body pages backwards through older posts until it finds a message naming a deficit by province,
 * reaches posts older than 24 hours, or has read 20 pages. The newest matching post is split line
 * by line into province rows and a total, wrapped in DeficitNacional, and written back to the
 * cache with the fetch time. Both invoke forms end up in invokeSuspend.
 */
package app.deficit;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function2;

import com.google.gson.Gson;

public final class DeficitNacionalFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final DeficitRepository repository;

    public DeficitNacionalFetcher(DeficitRepository deficitRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = deficitRepository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeficitNacionalFetcher) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DeficitNacionalFetcher(this.repository, continuation);
    }

    /**
     * Returns the cached national deficit while it is fresh; otherwise scrapes the
     * channel's recent posts, parses the latest deficit report and caches it.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        int flags = DeficitRepository.NO_FLAGS;
        DeficitRepository deficitRepository = this.repository;
        SharedPreferences preferences = deficitRepository.getPreferences();
        // A missing key reads as 0, so on first use elapsed equals the current epoch time, far
        // beyond the TTL, and the network is always tried.
        long lastSync = preferences.getLong("deficit_last_sync", 0L);
        long now = System.currentTimeMillis();
        long elapsed = now - lastSync;
        long cacheTtl = DeficitRepository.CACHE_TTL_MILLIS;
        DeficitNacional cached = null;
        // Example: a sync saved 10 minutes ago gives elapsed 600,000 ms, below the 900,000 ms TTL,
        // so the stored report is returned. A clock set backwards makes elapsed negative, which
        // also passes.
        if (elapsed < cacheTtl) {
            String string = deficitRepository.getPreferences().getString("deficit_nacional", null);
            if (string != null) {
                // Malformed JSON is swallowed, leaving cached null so the code falls through to a
                // fresh fetch instead of failing.
                try {
                    cached = (DeficitNacional) new Gson().fromJson(string, DeficitNacional.class);
                } catch (Exception ignored) {
                }
            }
            if (cached != null) {
                return cached;
            }
        }
        // Pairs of (message text, post time) that mention a deficit by province
        ArrayList posts = new ArrayList();
        // Only posts from the last 24 hours (86,400,000 ms) count; older posts are skipped, and
        // paging stops at the page that reaches them or holds a report.
        long cutoff = System.currentTimeMillis() - 86400000L;
        Long oldestPostId;
        boolean reachedCutoff = false;
        // beforeId 0 marks the first request; each later one asks for posts before the oldest id
        // seen on the previous page, which is set whenever the update runs because every path that
        // skips it breaks out. Paging also ends once any report is collected or a page reached the
        // cutoff.
        for (int beforeId = 0, page = 0; page < 20 && posts.isEmpty() && !reachedCutoff; beforeId = (int) (oldestPostId - 1L), page++) {
            String url = beforeId == 0 ? "https://t.me/s/empresaelectricadecubanooficial"
                    : androidx.activity.OutlinedSteps.concat("https://t.me/s/empresaelectricadecubanooficial?before=", beforeId);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 14)");
            Request request = requestBuilder.build();
            Response response;
            try {
                // Any network error ends paging; reports collected on earlier pages are still used
                // below.
                response = deficitRepository.httpClient.newCall(request).execute();
            } catch (Exception e) {
                break;
            }
            ResponseBody body = response.body();
            if (body == null) {
                break;
            }
            String html;
            try {
                html = body.string();
            } catch (Exception e) {
                break;
            }
            // A page without message-text markup, such as an error page or an empty history, ends
            // paging.
            if (html == null || !StringsKt.contains(html, "tgme_widget_message_text", false)) {
                break;
            }
            kotlin.text.Regex messageRegex = new kotlin.text.Regex("<div class=\"tgme_widget_message_text[^\"]*\"[^>]*>(.*?)</div>",
                    kotlin.text.RegexOption.DOT_MATCHES_ALL);
            kotlin.text.Regex datetimeRegex = new kotlin.text.Regex("datetime=\"([^\"]+)\"");
            Pattern.compile("data-post=\"([^\"]+)");
            List messages = kotlin.sequences.SequencesKt.toList(messageRegex.findAll(html, 0));
            // Messages and datetime attributes are paired by position: the message at index i
            // takes the i-th datetime, and a message past the end of the datetime list is skipped.
            List datetimes = kotlin.sequences.SequencesKt.toList(datetimeRegex.findAll(html, 0));
            Iterator iterator = messages.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                int nextIndex = index + 1;
                // Group 1 is the inner HTML of the message div; the lazy match stops at the first
                // closing div tag.
                String rawText = (String) ((List) ((kotlin.text.MatchResult) iterator.next()).getGroupValues()).get(1);
                Pattern breakPattern = Pattern.compile("<br\\s*/?>");
                // Breaks become newlines before the remaining tags are stripped, so the report
                // keeps one province per line for the line-by-line parse below.
                String withLineBreaks = breakPattern.matcher(rawText).replaceAll("\n");
                Pattern tagPattern = Pattern.compile("<[^>]+>");
                String withoutTags = tagPattern.matcher(withLineBreaks).replaceAll("");
                // After tag removal a few HTML entities are decoded and the emoji variation
                // selector U+FE0F is dropped, so arrow symbols compare as bare characters.
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(withoutTags, "&amp;", "&", false), "&nbsp;",
                        " ", false), "&#39;", "'", false), "&quot;", "\"", false), "\ufe0f", "", false)).toString();
                message: {
                    if (text.length() >= 10 && index < datetimes.size()) {
                        long time;
                        try {
                            // The pattern reads the zone offset that follows the seconds. A parse
                            // failure skips only this message.
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
                                    .parse((String) ((List) ((kotlin.text.MatchResult) datetimes.get(index)).getGroupValues()).get(1));
                            if (date == null) {
                                break message;
                            }
                            time = date.getTime();
                        } catch (Exception e) {
                            break message;
                        }
                        if (time < cutoff) {
                            // The rest of this page is still scanned, but the flag prevents any
                            // older page from being requested.
                            reachedCutoff = true;
                            break message;
                        }
                        if (StringsKt.contains(text, "d\u00e9ficit", true) && StringsKt.contains(text, "provincias", true)) {
                            posts.add(new kotlin.Pair(text, Long.valueOf(time)));
                        }
                    }
                }
                index = nextIndex;
            }
            // The id of the first post on the page is used to request the next (older) page
            Pattern postIdPattern = Pattern.compile("data-post=\"[^\"]+/(\\d+)\"");
            Matcher matcher = postIdPattern.matcher(html);
            kotlin.text.MatchResult postIdMatch;
            if (!matcher.find(0)) {
                postIdMatch = null;
            } else {
                postIdMatch = new kotlin.text.Regex(matcher.pattern()).find(html, 0);
            }
            if (postIdMatch == null) {
                break;
            }
            String postId = (String) ((List) postIdMatch.getGroupValues()).get(1);
            if (postId == null) {
                break;
            }
            oldestPostId = StringsKt.toLongOrNull(postId);
            if (oldestPostId == null) {
                break;
            }
        }
        DeficitNacional deficitNacional;
        if (!posts.isEmpty()) {
            // The page lists its posts oldest first, so the last report is the newest.
            kotlin.Pair post = (kotlin.Pair) CollectionsKt.last(posts);
            String str = (String) post.getFirst();
            long postTime = ((Number) post.getSecond()).longValue();
            String cleanText = StringsKt.replace(str, "\ufe0f", "", false);
            ArrayList<DeficitProvinciaData> provincias = new ArrayList<>();
            for (String line : (List<String>) StringsKt.lines(cleanText)) {
                String trimmedLine = StringsKt.trim(line).toString();
                // A line counts as a province row if it holds any of four arrow characters and
                // contains neither the warning sign nor the heading phrase. Example: "Pinar del
                // Río → 45 MW" splits on the arrow run into "Pinar del Río" and "45 MW", giving a
                // row of 45 MW.
                Pattern arrowPattern = Pattern.compile(".*[\u27a1\u27a4\u25ba\u2192].*");
                if (arrowPattern.matcher(trimmedLine).matches() && !StringsKt.contains(trimmedLine, "\u26a0", false)
                        && !StringsKt.contains(trimmedLine, "Las provincias", false)) {
                    List parts = new kotlin.text.Regex("[\u27a1\u27a4\u25ba\u2192]+").split(trimmedLine, 0);
                    // Text after a second arrow is ignored; a line whose first part is blank, such
                    // as one starting with an arrow, is skipped.
                    if (parts.size() >= 2) {
                        String provincia = StringsKt.trim((String) parts.get(0)).toString();
                        if (!StringsKt.isBlank(provincia)) {
                            String value = StringsKt.trim((String) parts.get(1)).toString();
                            int mw;
                            // "Sin Información" in any case, a value with no number before MW, or
                            // a number too large for an int all give 0 MW, but the province is
                            // still listed.
                            if (!StringsKt.contains(value, "Sin Informaci\u00f3n", true)) {
                                Pattern mwPattern = Pattern.compile("(\\d+)\\s*MW");
                                Matcher mwMatcher = mwPattern.matcher(value);
                                kotlin.text.MatchResult mwMatch;
                                if (!mwMatcher.find(0)) {
                                    mwMatch = null;
                                } else {
                                    mwMatch = new kotlin.text.Regex(mwMatcher.pattern()).find(value, 0);
                                }
                                if (mwMatch != null) {
                                    String mwText = (String) ((List) mwMatch.getGroupValues()).get(1);
                                    if (mwText != null) {
                                        Integer parsed = StringsKt.toIntOrNull(mwText);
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
            // With no province rows the post yields null, nothing is cached and the next call
            // fetches again.
            if (!provincias.isEmpty()) {
                // The stated total is matched case-sensitively, e.g. "1200 MW afectados por
                // déficit" gives 1200, and it is used even when it differs from the sum of the
                // rows.
                Pattern totalPattern = Pattern.compile("(\\d+)\\s*MW\\s+afectados?\\s+por\\s+d[e\u00e9]ficit");
                Matcher totalMatcher = totalPattern.matcher(cleanText);
                int totalMW = 0;
                kotlin.text.MatchResult totalMatch;
                if (!totalMatcher.find(0)) {
                    totalMatch = null;
                } else {
                    totalMatch = new kotlin.text.Regex(totalMatcher.pattern()).find(cleanText, 0);
                }
                String totalText;
                Integer parsedTotal;
                if (totalMatch != null && (totalText = (String) ((List) totalMatch.getGroupValues()).get(1)) != null
                        && (parsedTotal = StringsKt.toIntOrNull(totalText)) != null) {
                    totalMW = parsedTotal;
                } else {
                    // No stated total: add up the per-province figures
                    for (DeficitProvinciaData data : provincias) {
                        // Example: rows of 45 and 30 MW with no stated total give 75; rows
                        // recorded as 0 add nothing.
                        totalMW += data.mw;
                    }
                }
                // The report's timestamp is the post time, not the fetch time, and texto keeps
                // only the first 500 characters of the post text.
                deficitNacional = new DeficitNacional(totalMW, provincias, postTime, StringsKt.take(str, 500));
            } else {
                deficitNacional = null;
            }
        } else {
            deficitNacional = null;
        }
        // The report and the sync time are written only on success, in two separate asynchronous
        // edits; after a failure the old cache stays, and once its TTL has passed every call
        // repeats the scrape.
        if (deficitNacional != null) {
            String json = new Gson().toJson(deficitNacional);
            deficitRepository.getPreferences().edit().putString("deficit_nacional", json).apply();
            // The stored sync time is the moment the body started, captured before any network
            // work.
            deficitRepository.getPreferences().edit().putLong("deficit_last_sync", now).apply();
        }
        // Null means no usable report was found within the 20-page, 24-hour window.
        return deficitNacional;
    }

    public DeficitNacionalFetcher(DeficitRepository deficitRepository) {
        this(deficitRepository, null);
    }

    /** The fetch run on the calling thread, as DeficitProvinciaLoader calls it (it never suspends). */
    public final DeficitNacional invoke() {
        return (DeficitNacional) invokeSuspend(Unit.INSTANCE);
    }
}
