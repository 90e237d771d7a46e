/*
 * Tests the Telegram-channel scrapers directly. The first test gives CubadebateScraper.parsePosts
 * a hand-made page of two posts and checks what one post keeps: a 200-character title, a summary
 * ending in "...", views as text, two reaction counts, timestamp and URL. The blank second post is
 * dropped. The second test runs the paging scrapes, Cubadebate as a coroutine through runBlocking
 * and FenneRo directly, and checks the counts, that no post id repeats, and the order of FenneRo's
 * posts.
 */
package com.jaldaren.app.news;

import static org.junit.Assert.assertEquals;

import app.scraper.CubadebateScraper;
import app.scraper.FenneRoScraper2;
import app.scraper.NewsChannelScrapesKt;

import com.jaldaren.app.data.model.NoticiaCubadebate;
import com.jaldaren.app.data.model.NoticiaFenneRo;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the news scrapers keep of a post, and how they page through a channel. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @Test
    public void aPostKeepsItsFirst200CharactersViewsAndReactions() {
        // "Apagón " is 7 characters, so 36 copies make 252, well past the 200-character cut.
        String long250 = "Apagón ".repeat(36);
        // The escaped ampersand sits after character 252, so the cut removes it from the kept
        // text.
        String html = "<div data-post=\"cubadebate/77\"><time datetime=\"2026-03-01T10:00:00+00:00\">"
                + "<div class=\"tgme_widget_message_text js-message_text\" dir=\"auto\"><b>" + long250 + "</b>&amp;</div>"
                + "<span class=\"tgme_reaction\"><i class=\"emoji\" style=\"x\"><b>👍</b></i>12</span>"
                + "<span class=\"tgme_reaction\"><i class=\"emoji\" style=\"x\"><b>❤</b></i>3</span>"
                + "<span class=\"tgme_widget_message_views\">1.2K</span></div>"
                + "<div data-post=\"cubadebate/78\"><div class=\"tgme_widget_message_text\" dir=\"auto\"> </div></div>";
        Pair page = CubadebateScraper.parsePosts(new CubadebateScraper(), html);
        List<NoticiaCubadebate> posts = (List<NoticiaCubadebate>) page.getFirst();
        // The pair's second value is "77", the first post in the page. Post 78 has only blank text
        // and is neither kept nor counted.
        assertEquals("77", page.getSecond());
        assertEquals(1, posts.size());
        NoticiaCubadebate post = posts.get(0);
        assertEquals(200, post.getTitulo().length());
        // Summary = the first 200 characters, trimmed, plus "...". Here they end mid-word
        // ("...Apag"), so the trim changes nothing.
        assertEquals(long250.substring(0, 200).trim() + "...", post.getResumen());
        // Views stay as the page's text, "1.2K", while reactions become ints read after each
        // emoji.
        assertEquals("1.2K", post.getVistas());
        assertEquals(12, post.getLikes());
        assertEquals(3, post.getHearts());
        assertEquals(1772359200000L, post.getTimestamp());
        assertEquals("https://t.me/cubadebate/77", post.getUrl());
    }

    @Test
    public void pagingReadsEachPostOnce() throws Exception {
        List<NoticiaCubadebate> cubadebate = (List<NoticiaCubadebate>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> NewsChannelScrapesKt.scrapeCubadebate(new CubadebateScraper(), 5, c));
        assertEquals(22, cubadebate.size());
        // Distinct ids equal the list size, so no post is read twice across pages.
        assertEquals(22, cubadebate.stream().map(NoticiaCubadebate::getPostId).distinct().count());
        // The page lists its posts oldest first: the second page goes on before the oldest.
        assertEquals(22, ((List<NoticiaCubadebate>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> NewsChannelScrapesKt.scrapeCubadebate(new CubadebateScraper(), 2, c))).size());

        List<NoticiaFenneRo> fennero = NewsChannelScrapesKt.scrapeFenneRo(new FenneRoScraper2(), 5);
        assertEquals(6, fennero.size());
        // The sixth post's URL is checked, so the list order of this scrape is part of the
        // contract.
        assertEquals("https://t.me/FenneRo/3106", fennero.get(5).getUrl());
    }
}
