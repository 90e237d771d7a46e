package app.scraper;

import java.util.concurrent.TimeUnit;

public final class ScraperDeps {
    public final n6.v_2 client;
    public final TelegramScraper parser;

    public ScraperDeps() {
        // Same 20 and 30 second settings and flag as the other scraper clients.
        n6.u_2 cb = new n6.u_2();
        cb.a(20L, TimeUnit.SECONDS);
        cb.b(30L, TimeUnit.SECONDS);
        cb.h = true;
        this.client = new n6.v_2(cb);
        this.parser = new TelegramScraper();
    }
}
