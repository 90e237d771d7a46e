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

public final class FenneRoScraper2 {
    public static final SimpleDateFormat dateFormat;
    public final n6.v_2 client;

    static {
        // Only the 19 characters the pattern covers are parsed. Any trailing fraction or offset
        // text is ignored, and the clock time is read as UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat = simpleDateFormat;
    }

    public FenneRoScraper2() {
        n6.u_2 httpClientBuilder = new n6.u_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        httpClientBuilder.a(20L, timeUnit);
        httpClientBuilder.b(30L, timeUnit);
        httpClientBuilder.h = true;
        this.client = new n6.v_2(httpClientBuilder);
    }

    // Returns the parsed posts and the id of the last post seen on the page.
    public static final m5.c_2 parseMessages(FenneRoScraper2 scraper, String html) {
        ArrayList posts = new ArrayList();
        Pattern timePattern = Pattern.compile("<time datetime=\"([^\"]+)\"[^>]*>");
        Pattern textPattern = Pattern.compile("<div class=\"tgme_widget_message_text[^\"]*\" dir=\"auto\">(.*?)</div>", Pattern.DOTALL);
        Pattern viewsPattern = Pattern.compile("<span class=\"tgme_widget_message_views\">([\\d.]+[KkMm]?)</span>");
        e6.h_2 reactionRegex = new e6.h_2("<span class=\"tgme_reaction\"><i class=\"emoji\"[^>]*><b>([^<]+)</b></i>(\\d+)</span>");
        // The first part is the page content before the first post.
        List parts = e6.n_2.d2(html, new String[]{"data-post=\"FenneRo/"});
        int size = parts.size();
        String lastPostId = null;
        for (int index = 1; index < size; index++) {
            String part = (String) parts.get(index);
            String postId = e6.n_2.k2(e6.n_2.j2(part, "\"")).toString();
            if (!e6.n_2.Q1(postId)) {
                Matcher matcher = timePattern.matcher(part);
                e6.e_2 matchResult = !matcher.find(0) ? null : new e6.e_2(matcher, part);
                // Stays 0 when the post has no time tag or its datetime fails to parse. The post
                // is still kept.
                long time = 0;
                if (matchResult != null) {
                    try {
                        String dateText = (String) ((e6.d_2) matchResult.a()).get(1);
                        Date parse = dateFormat.parse(dateText);
                        if (parse != null) {
                            time = parse.getTime();
                        }
                    } catch (Exception unused) {
                    }
                }
                Matcher matcher2 = textPattern.matcher(part);
                e6.e_2 matchResult2 = matcher2.find(0) ? new e6.e_2(matcher2, part) : null;
                String rawText;
                if (matchResult2 == null || (rawText = (String) ((e6.d_2) matchResult2.a()).get(1)) == null) {
                    rawText = "";
                }
                // The order matters. Tags are removed first, entities then become spaces, and only
                // then are whitespace runs collapsed. So "<b>A</b>&nbsp;&amp;&nbsp;B" ends as "A
                // B" with single spaces.
                String noTags = Pattern.compile("<[^>]+>").matcher(rawText).replaceAll("");
                String noEntities = Pattern.compile("&[a-zA-Z]+;").matcher(noTags).replaceAll(" ");
                String noNumericEntities = Pattern.compile("&#\\d+;").matcher(noEntities).replaceAll(" ");
                String collapsed = Pattern.compile("\\s+").matcher(noNumericEntities).replaceAll(" ");
                String text = e6.n_2.k2(collapsed).toString();
                // Posts whose cleaned text fails this check are not added.
                if (!e6.n_2.Q1(text)) {
                    // The title is taken from the full text, before the text is shortened below.
                    String title = e6.o_2.n2(200, text);
                    // Text over 200 characters is cut to its first 200 and given "...". For
                    // example, 350 characters become at most 203.
                    if (text.length() > 200) {
                        String substring = text.substring(0, 200);
                        text = androidx.activity.h_2.i(e6.n_2.m2(substring).toString(), "...");
                    }
                    Matcher matcher3 = viewsPattern.matcher(part);
                    e6.e_2 matchResult3 = matcher3.find(0) ? new e6.e_2(matcher3, part) : null;
                    String views;
                    // Views stay as the page prints them, such as "1.2K", or empty when absent.
                    if (matchResult3 == null || (views = (String) ((e6.d_2) matchResult3.a()).get(1)) == null) {
                        views = "";
                    }
                    Iterator iterator = e6.h_2.c(reactionRegex, part).iterator();
                    int likes = 0;
                    int hearts = 0;
                    int fires = 0;
                    // Only the three emoji below are counted and other reactions are ignored. A
                    // repeated emoji keeps the last count seen, and an unparseable count becomes
                    // 0.
                    while (iterator.hasNext()) {
                        e6.e_2 reaction = (e6.e_2) iterator.next();
                        String emoji = (String) ((e6.d_2) reaction.a()).get(1);
                        String count = (String) ((e6.d_2) reaction.a()).get(2);
                        Integer parsedCount = e6.l_2.D1(e6.n_2.Z1(count, ".", ""));
                        int value = parsedCount != null ? parsedCount : 0;
                        if (e6.n_2.F1(emoji, "\ud83d\udc4d", false)) {
                            likes = value;
                        } else {
                            if (e6.n_2.F1(emoji, "\u2764", false)) {
                                hearts = value;
                            } else if (e6.n_2.F1(emoji, "\ud83d\udd25", false)) {
                                fires = value;
                            }
                        }
                    }
                    posts.add(new NoticiaFenneRo(title, text, time, postId, views, "https://t.me/FenneRo/".concat(postId), likes, hearts, fires));
                }
                // This runs even when the post was not added for lack of text. So lastPostId ends
                // as the id of the last part that passed the id check.
                lastPostId = postId;
            }
        }
        return new m5.c_2(posts, lastPostId);
    }
}
