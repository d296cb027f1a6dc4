/*
 * Wraps the shared Navigation panel in a drawer fragment. onCreateView builds the panel inside a
 * new FrameLayout and gives it callbacks that first close the drawer and then forward the choice
 * to the host activity. The host activity must implement NavigationDrawerCallbacks, or the cast in
 * closeDrawer throws ClassCastException. setUp supplies the DrawerLayout and the drawer's view;
 * until it runs, isDrawerOpen answers false and closing is skipped. updateCategory and appendPages
 * pass lists straight to the panel, so they need onCreateView to have run first.
 */
package com.lorrolio.shooting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvevio.wp2android.tablet.Navigation;

import java.util.List;

/**
 * The sliding drawer: it shows the same Navigation panel as the tablet layout, closes once a row is
 * chosen and passes the choice on to the activity.
 */
public class NavigationDrawerFragment extends Fragment {
    private Navigation navigation;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // The panel gets the closing wrapper below rather than the activity, so a choice reported
        // through these callbacks also shuts the drawer.
        navigation = new Navigation(getActivity(), root, closingCallbacks);
        return root;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        // fragmentId names the view that slides in; isDrawerOpen and closeDrawer both ask the
        // DrawerLayout about this view.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        // The activity adds the main menu only while the drawer is closed.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void updateCategory(List<Category> categories) {
        navigation.updateCategory(categories);
    }

    public void appendPages(List<Category> pages) {
        navigation.appendPages(pages);
    }

    private NavigationDrawerCallbacks closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(fragmentContainerView);
        // Closing starts before the activity hears of the choice, so the drawer slides shut while
        // the activity reacts.
        return (NavigationDrawerCallbacks) getActivity();
    }

    private final NavigationDrawerCallbacks closingCallbacks = new NavigationDrawerCallbacks() {
        @Override
        public void onNavigationDrawerHome() {
            closeDrawer().onNavigationDrawerHome();
        }

        @Override
        public void onNavigationDrawerCategorySelected(Category category) {
            closeDrawer().onNavigationDrawerCategorySelected(category);
        }

        @Override
        public void onNavigationDrawerPageSelected(Category page) {
            closeDrawer().onNavigationDrawerPageSelected(page);
        }
    };

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerHome();

        void onNavigationDrawerCategorySelected(Category category);

        void onNavigationDrawerPageSelected(Category page);
    }
}
