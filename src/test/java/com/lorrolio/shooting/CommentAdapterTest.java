/*
 * Checks CommentAdapter's rows and its avatar loading against the local SiteServer. The JVM proxy
 * properties send the adapter's plain-HTTP avatar request to that server, which records each
 * request line. The first getView shows a placeholder picture. The test then runs the main looper
 * until the observer has seen two data-set changes, binds the row again and expects the downloaded
 * drawable. It finally checks that a later comment with the same email gets the same drawable
 * without a new request.
 */
package com.lorrolio.shooting;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import site.SiteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * xhdpi fixes the pixel figures checked below: the avatar size 160 and the 40 px indent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CommentAdapterTest {
    /**
     * Counts the onChanged calls seen by the observer registered in the test.
     */
    private int refreshes;

    private static Comment comment(int id, String name, String email, String content) {
        Comment comment = new Comment();
        comment.id = id;
        comment.name = name;
        comment.email = email;
        comment.dateGMT = "2026-11-02 10:00:00";
        comment.content = content;
        return comment;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTextIndentPlaceholderThenAvatarFromServiceAndCache() throws Exception {
        SiteServer site = new SiteServer(0);
        // The avatar service is reached through the JVM's proxy settings; 127.0.0.1 itself stays direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        try {
            Comment root = comment(1, "Ann", "ann@example.com", "<b>Great</b> game");
            Comment reply = comment(2, "Bob", "bob@example.com", "Agreed");
            Comment again = comment(3, "Ann", "ann@example.com", "Me again");
            root.addChild(reply);
            root.assignDepth(0);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CommentAdapter adapter = new CommentAdapter(activity, Arrays.asList(root, reply, again));
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshes++;
                }
            });

            View row = adapter.getView(0, null, null);
            assertEquals("Ann", text(row, R.id.commentAuthor));
            assertEquals("2026-11-02 10:00:00", text(row, R.id.commentDate));
            // The HTML tags in the content are stripped for display.
            assertEquals("Great game", text(row, R.id.commentContent));
            // The root comment, at depth 0, has no left padding; its reply at depth 1 is expected
            // at 40 px.
            assertEquals(0, row.getPaddingLeft());
            ImageView picture = (ImageView) row.findViewById(R.id.commentPicture);
            assertEquals(R.drawable.commenter_dummy, shadowOf(picture.getDrawable()).getCreatedFromResId());
            assertEquals(40, adapter.getView(1, null, null).getPaddingLeft());

            // Waits up to about 5 s (500 rounds of 10 ms), running main-looper tasks so the
            // adapter's download callbacks can fire.
            for (int i = 0; i < 500 && refreshes < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(2, refreshes);
            // The request names the MD5 hex of the email and asks for size 160.
            assertTrue(site.requests.contains("GET http://www.gravatar.com/avatar/" + MD5Util.md5Hex("ann@example.com") + "?s=160"));
            // Binding the same row view again now puts the downloaded drawable, kept on the
            // comment, into the picture.
            adapter.getView(0, row, null);
            assertSame(root.getAvatar(), picture.getDrawable());

            // The third comment has the same email. It must get the identical drawable object with
            // no new request, so the avatar comes from a cache and is not downloaded again.
            int requests = site.requests.size();
            adapter.getView(2, null, null);
            assertSame(root.getAvatar(), again.getAvatar());
            assertEquals(requests, site.requests.size());

            // getPosition looks a comment up by id: id 2 is at position 1, and an unknown id gives
            // -1.
            assertEquals(1, adapter.getPosition(2));
            assertEquals(-1, adapter.getPosition(99));
        } finally {
            // Cleared in finally, even when an assertion fails, so later tests reach the network
            // without this proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            site.stop();
        }
    }
}
