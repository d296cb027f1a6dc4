/*
 * Process-wide static map from email to avatar image, so each address is downloaded once for all
 * comments.
 */
package com.lorrolio.shooting;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class GravatarCache {

    private static Map<String,Drawable> map = new HashMap<String, Drawable>();

    public static Drawable getImage(String email)
    {
        for (Map.Entry<String,Drawable> entry:map.entrySet())
        {
            if (entry.getKey().equals(email)) return entry.getValue();

        }
        return null;
    }

    /**
     * The first image registered for an email is kept; later registrations for the same email are
     * ignored.
     */
    public static void register(String email,Drawable image)
    {
        for (Map.Entry<String,Drawable> entry:map.entrySet())
        {
            if (entry.getKey().equals(email)) return;

        }
        map.put(email,image);

    }
}
