package app.scraper;

import android.util.Log;

import com.jaldaren.app.data.model.NoticiaCubadebate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CubadebateScraperCoroutine extends s5.g_2 implements x5.p_2 {
    public final int maxPages;
    public final CubadebateScraper scraper;

    public CubadebateScraperCoroutine(int maxPages, CubadebateScraper scraper, q5.e_2 continuation) {
        super(2, continuation);
        this.maxPages = maxPages;
        this.scraper = scraper;
    }

    @Override
    public final Object j(Object value, Object continuation) {
        return ((CubadebateScraperCoroutine) l(value, (q5.e_2) continuation)).q(m5.i_2.a);
    }

    @Override
    public final q5.e_2 l(Object value, q5.e_2 continuation) {
        return new CubadebateScraperCoroutine(this.maxPages, this.scraper, continuation);
    }

    @Override
    public final Object q(Object result) {
        CubadebateScraper cubadebateScraper = this.scraper;
        l5.c_2.p1(result);
        ArrayList posts = new ArrayList();
        String url = "https://t.me/s/cubadebate";
        int page = 0;
        try {
            // At most maxPages pages are fetched, and a maxPages of 0 or less makes no request.
            // Each later page asks for posts before the last id of the previous page.
            while (url != null && page < this.maxPages) {
                n6.x_2 httpRequestBuilder = new n6.x_2();
                httpRequestBuilder.e(url);
                httpRequestBuilder.a("Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36");
                androidx.appcompat.widget.x_2 request = httpRequestBuilder.b();
                n6.a0_2 response = cubadebateScraper.client.a(request).c();
                if (!response.b()) {
                    break;
                }
                n6.c0_2 responseBody = response.m;
                if (responseBody == null) {
                    break;
                }
                String html = responseBody.e();
                if (html == null) {
                    break;
                }
                m5.c_2 pair = CubadebateScraper.parsePosts(cubadebateScraper, html);
                List pagePosts = (List) pair.g;
                String lastPostId = (String) pair.h;
                posts.addAll(pagePosts);
                // A page with no posts ends paging even when it yielded an id, so a page holding
                // only textless posts stops here.
                if (lastPostId == null || pagePosts.isEmpty()) {
                    break;
                }
                url = "https://t.me/s/cubadebate?before=" + lastPostId;
                page++;
            }
        } catch (Exception e) {
            Log.e("CubadebateScraper", "Error scraping Cubadebate", e);
        }
        // Duplicates by post id are dropped, keeping the first occurrence and the original order.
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
