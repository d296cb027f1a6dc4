/*
 * Runs Data's request methods against a SiteServer started once for the whole class. Each test
 * gets a fresh Data whose callback appends the answer code and body to answers. next runs the main
 * looper until one more answer arrives, then pairs it with the site's latest request line, so one
 * regex can match both. The tests cover browsing, posting a comment and reading it back, rating,
 * and a cancel that must suppress the callback.
 */
package com.lorrolio.shooting;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import site.SiteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private static SiteServer site;
    private final List<String> answers = new ArrayList<String>();
    private final Data data = new Data((code, answer) -> answers.add(code + " " + answer), "http://127.0.0.1:" + site.port());

    @BeforeClass
    public static void startSite() throws Exception {
        site = new SiteServer(0);
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    /** Waits for the next answer on the main looper and returns it, after the request line that the site got. */
    private String next() throws InterruptedException {
        // One more than the answers so far, so each call waits for exactly the next answer.
        int count = answers.size() + 1;
        // Up to about 5 s: each of 500 rounds runs the main looper, where the answer callback
        // fires, and sleeps 10 ms for the network thread.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, answers.size());
        // Each test waits for one answer before sending the next request, so the last recorded
        // request line is the one that produced this answer.
        return site.requests.get(site.requests.size() - 1) + "\n" + answers.get(count - 1);
    }

    private static Category category(int id) {
        Category category = new Category();
        category.id = id;
        return category;
    }

    @Test
    public void eachRequestReachesSiteAndItsAnswerComesBackWithItsCode() throws Exception {
        data.loadIndex(1);
        // The index request carries category id 0 and offset 0; the answer lists the categories,
        // the pages and the first page of posts.
        assertTrue(next().matches("(?s)GET .*cmd=index&id=0&offset=0&.*\n1 <index>.*name=\"Shooters\".*name=\"About\".*id=\"101\".*"));
        data.loadCategory(2, category(2));
        assertTrue(next().matches("(?s).*cmd=cat&id=2&offset=0.*\n2 <category id=\"2\">.*id=\"101\".*id=\"104\".*"));
        // Offset 1 within category 3 starts at its second post, 105. A null category falls back to
        // the index command, where offset 3 skips three posts and starts at 104.
        data.loadMorePost(3, category(3), 1);
        assertTrue(next().matches("(?s).*cmd=cat&id=3&offset=1.*\n3 .*<posts offset=\"1\"><post id=\"105\".*"));
        data.loadMorePost(4, null, 3);
        assertTrue(next().matches("(?s).*cmd=index&id=0&offset=3.*\n4 <index>.*<posts offset=\"3\"><post id=\"104\".*"));
        data.loadPost(5, 102);
        assertTrue(next().matches("(?s).*cmd=post&id=102&offset=0.*\n5 <post id=\"102\".*"));
        data.loadPost(6, "http://games.example/?p=104&lang=en");
        // The whole URL is form-encoded, so its ?, = and & arrive as %3F, %3D and %26 and the site
        // can match the URL exactly.
        assertTrue(next().matches("(?s).*cmd=post_url.*&url=http%3A%2F%2Fgames.example%2F%3Fp%3D104%26lang%3Den\n6 <post id=\"104\".*"));
        Post post = new Post();
        post.id = 999;
        data.loadPost(7, post);
        // An unknown id comes back as the site's error element, still passed to the callback with
        // its code.
        assertTrue(next().matches("(?s).*cmd=post&id=999.*\n7 <error>unknown post</error>"));
    }

    @Test
    public void postedCommentGoesToTheLastIdAndIsListed() throws Exception {
        data.loadComment(1, 103);
        assertTrue(next().endsWith("1 <comments post=\"103\"></comments>"));
        Map<String, String> vars = new HashMap<String, String>();
        vars.put("name", "Dee");
        vars.put("email", "dee@example.com");
        vars.put("content", "Nice & short");
        vars.put("parent", "0");
        // postComment takes no post id. The site sees id=103, the post that loadComment last
        // loaded.
        data.postComment(2, vars);
        assertTrue(next().matches("(?s)POST .*cmd=addcomment&id=103.*\n2 <comment id=\"\\d+\" post=\"103\"/>"));
        data.loadComment(3, 103);
        // The & in the posted content comes back escaped as &amp;.
        assertTrue(next().matches("(?s).*\n3 <comments post=\"103\"><comment .*name=\"Dee\".*>Nice &amp; short</comment></comments>"));
    }

    @Test
    public void rateGameSendsRatingAndLastRating() throws Exception {
        // A last rating of 0 adds a vote. Passing the earlier 4 as the last rating replaces that
        // vote, so the average becomes 2.0 and there is still one vote.
        data.rateGame(1, 103, 4, 0);
        assertTrue(next().matches("(?s)POST .*cmd=rategame&id=103.*\n1 <rating game=\"103\" average=\"4.0\" votes=\"1\"/>"));
        data.rateGame(2, 103, 2, 4);
        assertTrue(next().endsWith("2 <rating game=\"103\" average=\"2.0\" votes=\"1\"/>"));
    }

    @Test
    public void cancelledLoadCallsNothing() throws Exception {
        int before = site.requests.size();
        data.loadIndex(1);
        data.cancel();
        // The first wait ends once the request has reached the site. The extra 200 ms lets the
        // answer arrive, and the idle then runs any pending UI-thread work; none of it may add to
        // answers.
        for (int i = 0; i < 500 && site.requests.size() == before; i++) Thread.sleep(10);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
    }
}
