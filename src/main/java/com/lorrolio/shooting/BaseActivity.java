/*
 * Shared base screen that inflates the common layout, picks phone or tablet navigation and routes
 * category and page lists to it. onCreate decides the mode by whether the layout contains a
 * drawer_layout. If it does, the drawer fragment is set up; otherwise a Navigation panel is built
 * inside the navigation_drawer view and onTablet is set. updateCategory and appendPages forward to
 * whichever of the two was created, so they must only run after onCreate. The static helpers
 * convert between pixels and dp using the system display density.
 */
package com.lorrolio.shooting;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.Toast;

import com.melvevio.wp2android.tablet.Navigation;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.List;

public class BaseActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    protected NavigationDrawerFragment navigationDrawerFragment;
    protected CharSequence title;
    protected DrawerLayout drawerLayout;
    protected Navigation navigation;
    private boolean onTablet = false;
    public static final String PREF_NAME = "preference3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come first, because the fragment and view lookups below find nothing
        // before the layout is inflated.
        setContentView(R.layout.activity_base);

        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();
        ((GApplication)getApplicationContext()).initGoogleAnalytic();

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Only the phone layout has a drawer_layout, so null here means the tablet layout, where
        // the navigation view is shown permanently.
        if (drawerLayout!=null)
        {
            navigationDrawerFragment.setUp(R.id.navigation_drawer,drawerLayout);
        }
        else //tablet
        {
           onTablet  = true;
           navigation = new Navigation(this,findViewById(R.id.navigation_drawer),this);
        }

        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        // Ads start caching at startup so one can be ready when it is shown later.
        AdBuddiz.cacheAds(this);
    }

    protected void updateCategory(List<Category> categories)
    {
        if (onTablet) navigation.updateCategory(categories);
        else navigationDrawerFragment.updateCategory(categories);

    }

    protected void appendPages(List<Category> pages)
    {
        if (onTablet) navigation.appendPages(pages);
        else navigationDrawerFragment.appendPages(pages);
    }

    public static int getScreenWidthPx() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Returns the width in dp, truncated: 1080 px at density 3.0 gives 360.
     */
    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return pxToDp(displayMetrics.widthPixels);
    }

    /**
     * The cast truncates: 25 dp at density 1.5 is 37.5 px, returned as 37.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    protected void toast(String msg)
    {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * The three drawer callbacks are empty here, so selections do nothing unless a subclass
     * overrides them.
     */
    @Override
    public void onNavigationDrawerHome() {

    }

    @Override
    public void onNavigationDrawerCategorySelected(Category category) {

    }

    @Override
    public void onNavigationDrawerPageSelected(Category page) {

    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret;
        // The menu and title are shown only on the phone layout while the drawer is closed. On the
        // tablet layout drawerLayout is null and the default menu handling runs.
        if (drawerLayout!=null && !navigationDrawerFragment.isDrawerOpen()) {
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            ret = true;
        }
        else ret = super.onCreateOptionsMenu(menu);

        return ret;

    }
}
