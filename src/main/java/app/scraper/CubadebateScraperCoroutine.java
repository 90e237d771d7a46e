/*
 * Fetches up to maxPages pages of the Cubadebate channel's web view, newest first, and parses each
 * one with CubadebateScraper.parsePosts. Each next request asks for posts before the oldest id of
 * the current page. All gathered posts are returned with duplicate ids dropped. The HTTP calls
 * block in execute(), so the whole body runs on the coroutine's thread without suspending.
 */
package app.scraper;

import android.util.Log;

import com.jaldaren.app.data.model.NoticiaCubadebate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CubadebateScraperCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int maxPages;
    public final CubadebateScraper scraper;

    public CubadebateScraperCoroutine(int maxPages, CubadebateScraper scraper, Continuation continuation) {
        super(2, continuation);
        this.maxPages = maxPages;
        this.scraper = scraper;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each invocation runs a fresh instance with the same page limit and scraper, and the
        // received value is ignored.
        return ((CubadebateScraperCoroutine) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CubadebateScraperCoroutine(this.maxPages, this.scraper, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CubadebateScraper cubadebateScraper = this.scraper;
        ResultKt.throwOnFailure(result);
        ArrayList posts = new ArrayList();
        String url = "https://t.me/s/cubadebate";
        int page = 0;
        try {
            // At most maxPages pages are fetched, and a maxPages of 0 or less makes no request.
            // Each later page asks for posts before the oldest id of the previous page.
            while (url != null && page < this.maxPages) {
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url);
                httpRequestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36");
                Request request = httpRequestBuilder.build();
                // The response is read straight away, and any network failure throws into the
                // catch below.
                Response response = cubadebateScraper.client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    break;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    break;
                }
                String html = responseBody.string();
                if (html == null) {
                    break;
                }
                Pair pair = CubadebateScraper.parsePosts(cubadebateScraper, html);
                List pagePosts = (List) pair.getFirst();
                String lastPostId = (String) pair.getSecond();
                posts.addAll(pagePosts);
                // The id here is the page's oldest. An empty page, including one with ids but no
                // text posts, ends the loop even when older pages exist.
                if (lastPostId == null || pagePosts.isEmpty()) {
                    break;
                }
                url = "https://t.me/s/cubadebate?before=" + lastPostId;
                page++;
            }
        } catch (Exception e) {
            Log.e("CubadebateScraper", "Error scraping Cubadebate", e);
        }
        // The first copy of each id is kept, so where pages overlap the copy fetched earlier wins,
        // and the fetch order is preserved.
        HashSet seenIds = new HashSet();
        ArrayList uniquePosts = new ArrayList();
        for (Object post : posts) {
            if (seenIds.add(((NoticiaCubadebate) post).getPostId())) {
                uniquePosts.add(post);
            }
        }
        return uniquePosts;
    }
}
