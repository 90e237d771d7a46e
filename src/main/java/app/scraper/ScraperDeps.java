/*
 * Holds one HTTP client, with 20-second connect and 30-second read timeouts and redirects
 * followed, plus a TelegramScraper, for scrapers to share.
 */
package app.scraper;

import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public final class ScraperDeps {
    public final OkHttpClient client;
    public final TelegramScraper parser;

    public ScraperDeps() {
        OkHttpClient.Builder cb = new OkHttpClient.Builder();
        cb.connectTimeout(20L, TimeUnit.SECONDS);
        cb.readTimeout(30L, TimeUnit.SECONDS);
        cb.followRedirects(true);
        this.client = cb.build();
        this.parser = new TelegramScraper();
    }
}
