/*
 * Scrapes power-plant ("termicas") messages from three public Telegram channel web previews as a
 * coroutine body, returning one list in a single call. invoke builds a fresh task through create
 * and runs invokeSuspend at once. Each source is paged backwards with "?before=<oldestId>", using
 * TelegramScraper's shared httpClient and its static parseHtmlMessages. Pages are fetched until a
 * limit or stop condition, then everything is filtered to the last 20 days, de-duplicated and
 * sorted. Any exception discards all gathered messages and yields an empty list.
 */
package app.scraper;

import android.util.Log;

import com.jaldaren.app.functional.EventTimeComparator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.jaldaren.app.util.Checks;

public final class TermicasScrapeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TelegramScraper this$0;

    public TermicasScrapeTask(TelegramScraper $receiver, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The incoming scope p1 is ignored beyond the cast; create takes no state from it, so
        // every invocation starts with a clean task.
        return ((TermicasScrapeTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TermicasScrapeTask(this.this$0, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Checks.throwOnFailure($result);
        List result;
        try {
            Log.i("TelegramScraper", "Starting termicas scrape (20d) from multiple sources");

            List allTermicas = new ArrayList();

            // Each pair holds a channel preview URL and its page limit: 200 pages for the first
            // channel and 50 for each of the other two.
            List sources = Checks.listOf(new Pair[]{new Pair("https://t.me/s/EmpresaElectricaDeLaHabana", Boxing.boxInt(200)), new Pair("https://t.me/s/cubadebate", Boxing.boxInt(50)), new Pair("https://t.me/s/empresaelectricadecubanooficial", Boxing.boxInt(50))});

            for (Pair source : (List<Pair>) sources) {
                String url = (String) source.getFirst();
                int maxPages = ((Number) source.getSecond()).intValue();

                String oldestId = null;

                int page = 1;

                while (page <= maxPages) {
                    // The first page has no cursor; later pages ask for messages older than the
                    // smallest id seen on the previous page.
                    String pageUrl = (oldestId != null) ? (url + "?before=" + oldestId) : url;

                    Log.i("TelegramScraper", "Termicas [" + url + "] page " + page + ": " + pageUrl);

                    Request.Builder builder = new Request.Builder();
                    builder.url(pageUrl);
                    builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36");
                    Request request = builder.build();
                    // execute() blocks the calling thread, so this body never suspends and always
                    // returns its list directly.
                    Response response = this.this$0.httpClient.newCall(request).execute();
                    int code = response.code();
                    ResponseBody body = response.body();
                    String html;

                    if (body == null || (html = body.string()) == null) {
                        html = "";
                    }

                    // A non-200 status or fewer than 1000 characters of HTML ends only this
                    // source; the outer loop moves on to the next channel.
                    if ((code != 200) || (html.length() < 1000)) {
                        Log.i("TelegramScraper", "Termicas [" + url + "] page " + page + ": HTTP " + code + " or empty, stopping");
                        break;
                    }

                    final Pair pageResult = TelegramScraper.parseHtmlMessages(html);

                    final List pageMessages = (List) pageResult.getFirst();
                    // oldestId becomes the cursor for the next request; a null here ends paging
                    // once this page has been checked against the cutoff.
                    oldestId = (String) pageResult.getSecond();

                    Log.i("TelegramScraper", "Termicas [" + url + "] page " + page + ": " + pageMessages.size() + " messages, oldestId=" + oldestId);

                    if (pageMessages.isEmpty()) {
                        break;
                    }

                    allTermicas.addAll(pageMessages);

                    // Smallest timestamp on this page
                    Iterator iterator = pageMessages.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    // Linear scan for the page minimum; timestamps 500, 300 and 400 give 300. The
                    // isEmpty check above guarantees at least one element.
                    long oldestTimestamp = ((ScrapedMessage) iterator.next()).timestamp;
                    while (iterator.hasNext()) {
                        long timestamp = ((ScrapedMessage) iterator.next()).timestamp;
                        if (oldestTimestamp > timestamp) {
                            oldestTimestamp = timestamp;
                        }
                    }

                    // 20 days is 20 × 86,400,000 = 1,728,000,000 ms; the long literal keeps the
                    // product in long arithmetic.
                    long cutoff = System.currentTimeMillis() - 20 * 86400000L;

                    // A page that reaches past the window stops this source; its older messages
                    // are still added and removed by the filter below.
                    if ((oldestTimestamp < cutoff)) {
                        Log.i("TelegramScraper", "Reached 20d cutoff at [" + url + "] page " + page);
                        break;
                    }

                    if ((oldestId == null)) {
                        break;
                    }

                    page++;
                }
            }

            // Keep only messages from the last 20 days
            long filterCutoff = System.currentTimeMillis() - 20 * 86400000L;

            List recentTermicas = new ArrayList();

            for (Object element : allTermicas) {
                if ((((ScrapedMessage) element).timestamp >= filterCutoff)) {
                    recentTermicas.add(element);
                }
            }

            Set seen = new HashSet();
            List deduped = new ArrayList();
            for (Object element : recentTermicas) {
                ScrapedMessage message = (ScrapedMessage) element;

                // The key joins messageId and termicaNombre, so "12" with "A" gives "12_A"; the
                // same message naming a different plant is kept, and for repeats the first one
                // met, in source order, survives.
                String key = message.messageId + "_" + message.termicaNombre;

                if ((!seen.add(key))) {
                    continue;
                }
                deduped.add(element);
            }

            // Ordering is delegated to EventTimeComparator built with the same 20 used for the day
            // window.
            result = CollectionsKt.sortedWith(deduped, new EventTimeComparator(20));

            Log.i("TelegramScraper", "Termicas total: " + result.size() + " messages in 20d window from " + sources.size() + " sources");
        } catch (Exception e) {
            Log.e("TelegramScraper", "Termicas scrape error", e);
            // Failures on any page of any source lose the messages already collected from every
            // source.
            result = EmptyList.INSTANCE;
        }
        return result;
    }
}
