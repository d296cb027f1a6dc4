/*
 * Node of the site's category tree, also used for pages and for non-clickable caption rows; a row
 * is a caption whenever captionName is set.
 */
package com.lorrolio.shooting;

import java.util.ArrayList;
import java.util.List;

public class Category {
    public int id;
    public String name;
    public int parent;
    public String thumbnail;
    public List<Category> sub = new ArrayList<Category>();
    public String type = "category";
    public String captionName = null;
    public int level = 0;

    public void setCaption(String name)
    {
        captionName = name;
    }

    public boolean isCaption()
    {
        return(captionName!=null);
    }

    public void addChild(Category child)
    {
        sub.add(child);
    }

    /**
     * Sets depth recursively: assignDepth(0) on a root gives it level 0, its children 1 and
     * grandchildren 2. CategoryAdapter indents rows by this level.
     */
    public void assignDepth(int parentLevel)
    {
        level = parentLevel;
        for (Category category:sub)
        {
            category.assignDepth(level+1);
        }
    }
}
