/*
 * Drives BaseActivity and a recording subclass under Robolectric, on phone and sw600dp (tablet)
 * configurations. start builds and sets up an activity, then advances the main looper 100 ms so
 * that posted work runs. actionBar advances the looper again before reading the toolbar, so menu
 * changes after a drawer move are seen. checkNavigation feeds in a three-level category tree and
 * one page, then clicks rows and the home button and checks which callbacks the activity got, and
 * in what order. The remaining tests check the analytics hit, the values the ad stub kept and the
 * dp/px helpers.
 */
package com.lorrolio.shooting;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Records each drawer callback as a string and does not call the superclass, so tests see only
     * the order and arguments of the calls.
     */
    public static class RecordingActivity extends BaseActivity {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onNavigationDrawerHome() {
            calls.add("home");
        }

        @Override
        public void onNavigationDrawerCategorySelected(Category category) {
            calls.add("category " + category.name);
        }

        @Override
        public void onNavigationDrawerPageSelected(Category page) {
            calls.add("page " + page.name);
        }
    }

    private static <T extends BaseActivity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static Toolbar actionBar(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (Toolbar) activity.findViewById(R.id.action_bar);
    }

    @Test
    public void phoneStartSetsUpDrawerMenuAnalyticsAndAds() {
        BaseActivity activity = start(BaseActivity.class);

        assertNotNull(activity.drawerLayout);
        assertFalse(activity.navigationDrawerFragment.isDrawerOpen());
        assertEquals(activity.getString(R.string.app_name), actionBar(activity).getTitle().toString());
        assertNotNull(actionBar(activity).getMenu().findItem(R.id.action_settings));
        // These read the key and the activity that the AdBuddiz stub stored while the activity
        // started.
        assertEquals("YOUR_ADBUDDIZ_PUBLISHER_KEY", AdBuddiz.publisherKey);
        assertSame(activity, AdBuddiz.cachedFor);

        // With the drawer open the main menu is left to the superclass.
        activity.drawerLayout.openDrawer(activity.findViewById(R.id.navigation_drawer), false);
        assertTrue(activity.navigationDrawerFragment.isDrawerOpen());
        // Null here depends on actionBar's idle, which lets the menu rebuild after the drawer
        // listener invalidated it.
        assertNull(actionBar(activity).getMenu().findItem(R.id.action_settings));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStartBuildsNavigationPanel() {
        BaseActivity activity = start(BaseActivity.class);

        // On sw600dp there is no DrawerLayout; the panel sits directly in the navigation_drawer
        // frame, and the settings item is absent.
        assertNull(activity.drawerLayout);
        FrameLayout panel = (FrameLayout) activity.findViewById(R.id.navigation_drawer);
        assertNotNull(panel.findViewById(R.id.drawerCategoryList));
        assertNull(actionBar(activity).getMenu().findItem(R.id.action_settings));
    }

    @Test
    public void drawerNavigation() {
        RecordingActivity activity = start(RecordingActivity.class);
        View drawer = activity.findViewById(R.id.navigation_drawer);
        activity.drawerLayout.openDrawer(drawer, false);
        // Runs the main-looper tasks left by opening, so the drawer counts as open when the clicks
        // below close it.
        shadowOf(Looper.getMainLooper()).idle();
        checkNavigation(activity);
        // Robolectric draws no frames, so the closing slide is stepped by hand.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.navigationDrawerFragment.isDrawerOpen());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void panelNavigation() {
        checkNavigation(start(RecordingActivity.class));
    }

    private static void checkNavigation(RecordingActivity activity) {
        // Action > Shooters > Sniper nests three levels deep, and assignDepth(0) on the root
        // numbers them from depth 0.
        Category action = category(1, "Action"), shooters = category(2, "Shooters"), sniper = category(3, "Sniper");
        action.addChild(shooters);
        shooters.addChild(sniper);
        action.assignDepth(0);
        Category about = category(10, "About");
        about.type = "page";
        activity.updateCategory(new ArrayList<Category>(Arrays.asList(action, shooters, sniper)));
        activity.appendPages(Arrays.asList(about));

        ListView list = (ListView) activity.findViewById(R.id.drawerCategoryList);
        assertEquals(activity.getString(R.string.category_caption),
                ((TextView) activity.findViewById(R.id.categoryCaption)).getText().toString());
        // Row 2 is Sniper at depth 2, shown with six leading spaces. Row 3 is the pages caption,
        // placed after the three categories and not clickable.
        assertEquals("      Sniper", rowText(list, 2));
        assertEquals(activity.getString(R.string.page_caption), rowText(list, 3));
        assertFalse(list.getAdapter().isEnabled(3));

        // Position 1 is Shooters, whose id is 2. Once it is chosen, its row shows the selected
        // colours: a yellow background and dark blue text.
        list.performItemClick(null, 1, 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(activity.getResources().getColor(R.color.yellow), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.dark_blue2),
                ((TextView) row.findViewById(R.id.categoryName)).getCurrentTextColor());
        // Position 4 is the About page, just after its caption row; 10 is its id.
        list.performItemClick(null, 4, 10);
        activity.findViewById(R.id.draweHomeButton).performClick();

        // Callbacks arrive in click order, each naming the chosen row, and after home the checked
        // position is back at 0.
        assertEquals(Arrays.asList("category Shooters", "page About", "home"), activity.calls);
        assertEquals(0, list.getCheckedItemPosition());
    }

    private static Category category(int id, String name) {
        Category category = new Category();
        category.id = id;
        category.name = name;
        return category;
    }

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row).getText().toString();
    }

    @Test
    public void trackScreenSendsAppViewWithScreenName() {
        // trackScreen is called on the application of a started activity, and the hit is read back
        // from the Tracker stub, which keeps every hit it was sent.
        GApplication application = (GApplication) start(BaseActivity.class).getApplication();
        application.trackScreen("Home");

        Tracker tracker = GoogleAnalytics.getInstance(application).getTracker(application.getString(R.string.google_analytic));
        // Only the last hit is checked, since it is the one trackScreen just sent.
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("Home", hit.get(Fields.SCREEN_NAME));
        assertEquals("appview", hit.get(Fields.HIT_TYPE));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenHelpersAtDensity() {
        // xhdpi has density 2, so 80 dp is 160 px and 1080 px is 540 dp, and the 360 dp wide
        // screen is 720 px.
        assertEquals(160, BaseActivity.dpToPx(80));
        assertEquals(540, BaseActivity.pxToDp(1080));
        assertEquals(720, BaseActivity.getScreenWidthPx());
        assertEquals(360, BaseActivity.getScreenWidth());
        // toast needs a started activity; ShadowToast records the text of the latest toast.
        start(BaseActivity.class).toast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
