/*
 * Permanent side panel for the tablet layout, doing the job the navigation drawer does on phones.
 * The constructor inflates the panel into the given root and wires the home button. updateCategory
 * then installs a CategoryAdapter and click handling, and appendPages adds a caption and page rows
 * to that adapter, so it must come after updateCategory. Clicks are reported through the same
 * NavigationDrawerCallbacks the phone drawer uses.
 */
package com.melvevio.wp2android.tablet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrolio.shooting.Category;
import com.lorrolio.shooting.CategoryAdapter;
import com.lorrolio.shooting.NavigationDrawerFragment;
import com.lorrolio.shooting.R;

import java.util.List;

public class Navigation {
    private Activity activity;
    private LinearLayout main;
    private ListView categoryList;
    private NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks;
    private CategoryAdapter categoriesAdapter;
    private int curCategoryPosition = 0;

    public Navigation(Activity activity, View root,final NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks)
    {
        this.activity = activity;
        this.mCallbacks = mCallbacks;
        // The root view is cast to FrameLayout, so the navigation_drawer view in the tablet layout
        // must be one.
        main = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.drawer_container, null);
        ((FrameLayout)root).addView(main);

        categoryList = (ListView)main.findViewById(R.id.drawerCategoryList);


        Button b = (Button)main.findViewById(R.id.draweHomeButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallbacks.onNavigationDrawerHome();
                // Home marks position 0 in the list as checked.
                categoryList.setItemChecked(0, true);
            }
        });

    }

    public void updateCategory(List<Category> categories)
    {
        Button b = (Button)main.findViewById(R.id.draweHomeButton);
        b.setText(R.string.home_caption);
        TextView t = (TextView)main.findViewById(R.id.categoryCaption);
        t.setText(R.string.category_caption);

        categoriesAdapter = new CategoryAdapter(activity,categories);
        categoryList.setAdapter(categoriesAdapter);
        // Captions are skipped; other rows go to selectCategory or selectPage by their type
        // string, and any other type is ignored.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Category cat = (Category)categoryList.getAdapter().getItem(position);
                if (!cat.isCaption())
                {
                    if (cat.type.equals("category")) selectCategory(position,cat);
                    else if (cat.type.equals("page")) selectPage(position,cat);
                }
            }
        });
        // Restores the check on the last chosen category after the adapter is replaced; before any
        // choice this is position 0.
        categoryList.setItemChecked(curCategoryPosition, true);

    }

    public void appendPages(List<Category> pages)
    {
        categoriesAdapter.addCaption(activity.getString(R.string.page_caption));
        categoriesAdapter.addPages(pages);
    }

    private void selectCategory(int position,Category category) {
        curCategoryPosition = position;
        if (categoryList!=null) categoriesAdapter.setSelectedPosition(position);
        if (mCallbacks!=null) {

            mCallbacks.onNavigationDrawerCategorySelected(category);
        }
    }

    /**
     * Pages change neither curCategoryPosition nor the highlighted row; only the callback runs.
     */
    private void selectPage(int position,Category page) {
        mCallbacks.onNavigationDrawerPageSelected(page);
    }

}
