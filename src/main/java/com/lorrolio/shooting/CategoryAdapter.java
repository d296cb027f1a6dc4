/*
 * List adapter that turns a flat list of Category rows into navigation entries, indenting each by
 * its level and highlighting the selected position. Caption rows use their own layout and are
 * disabled so they cannot be clicked. The adapter keeps the caller's list itself, so addCaption
 * and addPages append to that same list and then refresh the view.
 */
package com.lorrolio.shooting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static and reassigned by every constructor, so all instances share the inflater of the most
     * recently created adapter.
     */
    private  static LayoutInflater inflater = null;
    private List<Category> categories;
    /**
     * Holds the highlighted list position; -1 means none is highlighted.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Activity a,List<Category> arr)
    {
       activity = a;
       categories = arr;
       inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return categories.size();
    }

    public void setSelectedPosition(int pos)
    {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Caption rows are new Category objects, so their id is the default 0.
        return categories.get(i).id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        Category cat = categories.get(i);


        if (!cat.isCaption())
        {
            if (convertView==null)
            {
                v = inflater.inflate(R.layout.list_categories, null);
            }

            // a recycled caption view has no category name, so inflate a fresh row
            TextView name = (TextView)v.findViewById(R.id.categoryName);
            if (name==null)
            {
                v = inflater.inflate(R.layout.list_categories, null);
                name = (TextView)v.findViewById(R.id.categoryName);
            }
            // Three spaces per depth level: a level 2 category is shown as six spaces followed by
            // its name.
            String lstr = "";
            for (int n=0;n<cat.level;n++)
            {
                lstr +="   ";
            }
            name.setText(lstr+cat.name);
            // Only the row at selectedPosition gets the yellow background and dark text. Every
            // other row is reset, because a recycled view may still carry an earlier highlight.
            if (selectedPosition==i)
            {
                v.setBackgroundColor(activity.getResources().getColor(R.color.yellow));
                name.setTextColor(activity.getResources().getColor(R.color.dark_blue2));
            }
            else
            {
                v.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                name.setTextColor(activity.getResources().getColor(R.color.yellow));
            }

        }
        else v = getCaptionView(cat, i, convertView, viewGroup);

        return v;

    }

    /**
     * Always inflates a new caption view instead of reusing convertView, since a recycled category
     * row has no captionText.
     */
    private View getCaptionView(Category cat, int i, View convertView, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.drawer_list_caption,null);
        TextView caption = (TextView)v.findViewById(R.id.captionText);
        caption.setText(cat.captionName);
        return v;
    }

    public void addCaption(String name) {
        Category cap = new Category();
        cap.setCaption(name);
        categories.add(cap);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for captions keeps them from being selected or clicked in the list.
        Category category = (Category)getItem(position);
        return !category.isCaption();
    }

    public void addPages(List<Category> arr) {
        categories.addAll(arr);
        notifyDataSetChanged();
    }
}
