/*
 * Collects recent messages from the empresaelectricadecubanooficial channel. It walks back through
 * up to 10 pages with ?before= and parses each with TelegramScraper.parseHtmlMessages. Paging
 * stops early at a failed or short page, an empty page, a missing next cursor, or a page reaching
 * past 72 hours. The collected messages are then kept only if within 72 hours, deduplicated by
 * message id and sorted with EventTimeComparator. Any exception returns an empty list, and
 * whatever was collected is discarded.
 */
package app.scraper;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.collections.CollectionsKt;

public final class NoOficialScraperCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the HTTP client, with its timeouts, for every page request.
     */
    public final ScraperDeps deps;

    public NoOficialScraperCoroutine(ScraperDeps deps, Continuation continuation) {
        super(2, continuation);
        this.deps = deps;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each invocation builds a fresh instance on the same deps and runs it, and the received
        // value is ignored.
        return ((NoOficialScraperCoroutine) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NoOficialScraperCoroutine(this.deps, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ScraperDeps scraperDeps = this.deps;
        ResultKt.throwOnFailure(result);
        try {
            Log.i("NoOficialScraper", "Scraping NO OFICIAL channel for thermoelectric data");
            ArrayList collected = new ArrayList();
            String before = null;
            // page only caps the requests at 10, and the first request carries no before
            // parameter.
            for (int page = 1; page <= 10; page++) {
                String url = "https://t.me/s/empresaelectricadecubanooficial";
                if (before != null) {
                    url = "https://t.me/s/empresaelectricadecubanooficial?before=" + before;
                }
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url);
                httpRequestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36");
                Request request = httpRequestBuilder.build();
                Response response = scraperDeps.client.newCall(request).execute();
                int code = response.code();
                ResponseBody responseBody = response.body();
                String html;
                // A missing body becomes empty text, which the length check below then treats as a
                // failed page.
                if (responseBody == null || (html = responseBody.string()) == null) {
                    html = "";
                }
                // Any status other than 200, or a body shorter than 1000 characters, ends paging
                // quietly without an error.
                if (code != 200 || html.length() < 1000) {
                    break;
                }
                Pair parsed = TelegramScraper.parseHtmlMessages(html);
                List pageMessages = (List) parsed.getFirst();
                String nextBefore = (String) parsed.getSecond();
                if (pageMessages.isEmpty()) {
                    break;
                }
                collected.addAll(pageMessages);
                if (!pageMessages.isEmpty()) {
                    Iterator iterator = pageMessages.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    // Finds the smallest timestamp on the page. The page was added before this
                    // check, so the page that crosses the window is still collected and trimmed by
                    // the filter below.
                    long oldest = ((ScrapedMessage) iterator.next()).timestamp;
                    while (iterator.hasNext()) {
                        long timestamp = ((ScrapedMessage) iterator.next()).timestamp;
                        if (oldest > timestamp) {
                            oldest = timestamp;
                        }
                    }
                    // Stop once the page reaches messages older than 72 hours.
                    if (oldest < System.currentTimeMillis() - 259200000L) {
                        break;
                    }
                }
                if (nextBefore == null) {
                    break;
                }
                before = nextBefore;
            }
            // Taken again after fetching, so older messages from every page, including the last
            // one fetched, are dropped here.
            long cutoff = System.currentTimeMillis() - 259200000L;
            ArrayList recent = new ArrayList();
            for (Object message : collected) {
                if (((ScrapedMessage) message).timestamp >= cutoff) {
                    recent.add(message);
                }
            }
            HashSet seenIds = new HashSet();
            ArrayList unique = new ArrayList();
            for (Object message : recent) {
                // Keeps the first copy of each messageId.
                if (seenIds.add(((ScrapedMessage) message).messageId)) {
                    unique.add(message);
                }
            }
            List sorted = CollectionsKt.sortedWith(unique, new com.jaldaren.app.functional.EventTimeComparator(18));
            Log.i("NoOficialScraper", "NO OFICIAL: " + sorted.size() + " messages in 72h window");
            return sorted;
        } catch (Exception e) {
            Log.e("NoOficialScraper", "NO OFICIAL scrape error", e);
            return CollectionsKt.emptyList();
        }
    }
}
