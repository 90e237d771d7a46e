/*
 * Turns one page of the FenneRo channel's public Telegram web view into NoticiaFenneRo items. The
 * page is cut at each data-post marker for that channel, and regular expressions read each piece's
 * timestamp, message text, view label and reaction counts. parseMessages is static and needs only
 * the shared UTC date format; the HTTP client built here is not used by it. Along with the posts
 * it returns the id that a request for older posts can take.
 */
package app.scraper;

import com.jaldaren.app.data.model.NoticiaFenneRo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;

public final class FenneRoScraper2 {
    /**
     * One instance serves all calls. Datetime attributes are read as UTC, and parse(String) stops
     * after the seconds, so any zone offset written after them is ignored rather than applied.
     */
    public static final SimpleDateFormat dateFormat;
    public final OkHttpClient client;

    static {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat = simpleDateFormat;
    }

    /**
     * Requests made with this client get 20 seconds to connect and 30 seconds per read, and
     * redirects are followed.
     */
    public FenneRoScraper2() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        httpClientBuilder.connectTimeout(20L, timeUnit);
        httpClientBuilder.readTimeout(30L, timeUnit);
        httpClientBuilder.followRedirects(true);
        this.client = httpClientBuilder.build();
    }

    // Returns the parsed posts and the id of the first, oldest, post seen on the page.
    public static final Pair parseMessages(FenneRoScraper2 scraper, String html) {
        ArrayList posts = new ArrayList();
        Pattern timePattern = Pattern.compile("<time datetime=\"([^\"]+)\"[^>]*>");
        Pattern textPattern = Pattern.compile("<div class=\"tgme_widget_message_text[^\"]*\" dir=\"auto\">(.*?)</div>", Pattern.DOTALL);
        Pattern viewsPattern = Pattern.compile("<span class=\"tgme_widget_message_views\">([\\d.]+[KkMm]?)</span>");
        Regex reactionRegex = new Regex("<span class=\"tgme_reaction\"><i class=\"emoji\"[^>]*><b>([^<]+)</b></i>(\\d+)</span>");
        // The first part is the page content before the first post.
        List parts = StringsKt.split(html, new String[]{"data-post=\"FenneRo/"}, false, 0);
        int size = parts.size();
        String oldestPostId = null;
        // Every part spans from one post's id to the marker of the next post, which keeps the
        // time, text and views searches inside that single post.
        for (int index = 1; index < size; index++) {
            String part = (String) parts.get(index);
            // The id is the trimmed text up to the next quote. A blank id skips the whole part, so
            // it adds no post and cannot become the oldest id.
            String postId = StringsKt.trim(StringsKt.substringBefore(part, "\"", part)).toString();
            if (!StringsKt.isBlank(postId)) {
                Matcher matcher = timePattern.matcher(part);
                // The Java matcher only tests for a match. The Kotlin Regex built from the same
                // pattern then supplies the group list, or null when nothing matched.
                MatchResult matchResult = !matcher.find(0) ? null : new Regex(matcher.pattern()).find(part, 0);
                // Remains 0 if there is no time tag or if parsing it throws, since the exception
                // is discarded.
                long time = 0;
                if (matchResult != null) {
                    try {
                        String dateText = (String) ((List) matchResult.getGroupValues()).get(1);
                        Date parse = dateFormat.parse(dateText);
                        if (parse != null) {
                            time = parse.getTime();
                        }
                    } catch (Exception unused) {
                    }
                }
                Matcher matcher2 = textPattern.matcher(part);
                MatchResult matchResult2 = matcher2.find(0) ? new Regex(matcher2.pattern()).find(part, 0) : null;
                String rawText;
                if (matchResult2 == null || (rawText = (String) ((List) matchResult2.getGroupValues()).get(1)) == null) {
                    rawText = "";
                }
                // The order matters. Tags are removed first, entities then become spaces, and only
                // then are whitespace runs collapsed. So "<b>A</b>&nbsp;&amp;&nbsp;B" ends as "A
                // B" with single spaces.
                String noTags = Pattern.compile("<[^>]+>").matcher(rawText).replaceAll("");
                String noEntities = Pattern.compile("&[a-zA-Z]+;").matcher(noTags).replaceAll(" ");
                String noNumericEntities = Pattern.compile("&#\\d+;").matcher(noEntities).replaceAll(" ");
                String collapsed = Pattern.compile("\\s+").matcher(noNumericEntities).replaceAll(" ");
                String text = StringsKt.trim(collapsed).toString();
                if (!StringsKt.isBlank(text)) {
                    // title holds the first 200 characters. Text over 200 characters is cut to
                    // those 200, trailing spaces are trimmed and "..." is appended, so 300
                    // characters shrink to at most 203. Shorter text stays whole and matches the
                    // title.
                    String title = StringsKt.take(text, 200);
                    if (text.length() > 200) {
                        String substring = text.substring(0, 200);
                        text = androidx.activity.OutlinedSteps.concat(StringsKt.trimEnd(substring).toString(), "...");
                    }
                    Matcher matcher3 = viewsPattern.matcher(part);
                    MatchResult matchResult3 = matcher3.find(0) ? new Regex(matcher3.pattern()).find(part, 0) : null;
                    String views;
                    // The view label is kept as text, such as "3.4K", and is empty when missing.
                    if (matchResult3 == null || (views = (String) ((List) matchResult3.getGroupValues()).get(1)) == null) {
                        views = "";
                    }
                    Iterator iterator = reactionRegex.findAll(part, 0).iterator();
                    int likes = 0;
                    int hearts = 0;
                    int fires = 0;
                    while (iterator.hasNext()) {
                        MatchResult reaction = (MatchResult) iterator.next();
                        String emoji = (String) ((List) reaction.getGroupValues()).get(1);
                        String count = (String) ((List) reaction.getGroupValues()).get(2);
                        // A count beyond the int range yields null and falls back to 0.
                        Integer parsedCount = StringsKt.toIntOrNull(StringsKt.replace(count, ".", "", false));
                        int value = parsedCount != null ? parsedCount : 0;
                        // The three emoji strings are tried in order, unknown emoji are skipped,
                        // and a repeated kind keeps the last count seen.
                        if (StringsKt.contains(emoji, "\ud83d\udc4d", false)) {
                            likes = value;
                        } else {
                            if (StringsKt.contains(emoji, "\u2764", false)) {
                                hearts = value;
                            } else if (StringsKt.contains(emoji, "\ud83d\udd25", false)) {
                                fires = value;
                            }
                        }
                    }
                    posts.add(new NoticiaFenneRo(title, text, time, postId, views, "https://t.me/FenneRo/".concat(postId), likes, hearts, fires));
                }
                // The page lists posts oldest first, so the first id is the oldest, the one the
                // next page's ?before= takes. It counts even for a post skipped for lack of text.
                if (oldestPostId == null) {
                    oldestPostId = postId;
                }
            }
        }
        // The id stays null when no part had a non-blank id.
        return new Pair(posts, oldestPostId);
    }
}
