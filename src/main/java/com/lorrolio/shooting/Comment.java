/*
 * Holds one comment of a post, its place in the reply tree and its avatar. loadAvatar first checks
 * GravatarCache by email. Otherwise it downloads the Gravatar image for the MD5 hash of the email,
 * reports the drawable to the callback and stores it in the cache. The two flags make repeated
 * calls do nothing while a download runs or after the avatar is set, and getAvatar returns null
 * until then.
 */
package com.lorrolio.shooting;

import android.graphics.drawable.Drawable;

import com.melvevio.utility.dataLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    public int id;
    public int parent;
    public String name;
    public String email;
    public String dateGMT;
    public String content;
    private CommentCallback callback;
    private Drawable avatar;
    private List<Comment> children;
    private int level = 0;

    private boolean isAvatarHasLoaded;
    private boolean isLoadingAvatar;

    public Comment()
    {
        children = new ArrayList<Comment>();
    }

    public void loadAvatar(CommentCallback callback)
    {
        if (isLoadingAvatar) return;

        if (isAvatarHasLoaded) return;


        // Only the most recent callback is kept; the download listener calls whichever one is
        // stored when it finishes.
        this.callback = callback;

        Drawable cache = GravatarCache.getImage(email);
        if (cache!=null)
        {
            avatar = cache;
            this.callback.avatarLoaded(cache);
            isLoadingAvatar = false;
            isAvatarHasLoaded = true;
            return;
        }

        String hash = MD5Util.md5Hex(email);
        // The requested size is 80 dp in pixels, for example 160 at density 2.0.
        String url = "http://www.gravatar.com/avatar/"+hash+"?s="+BaseActivity.dpToPx(80);
        ImageLoader loader = new ImageLoader(url);
        loader.addCompleteListener(new ImageLoader.ImageLoaderListener() {
            @Override
            public void imgLoaded(Drawable img) {
                avatar = img;
                Comment.this.callback.avatarLoaded(img);
                isLoadingAvatar = false;
                isAvatarHasLoaded = true;
                GravatarCache.register(email,img);
            }
        });
        loader.load();
        // Setting this after load() still works, because completion runs later on the main thread,
        // not inside load().
        isLoadingAvatar = true;
    }

    public Drawable getAvatar()
    {
        if (!isAvatarHasLoaded) return null;

        return avatar;
    }

    public void addChild(Comment child)
    {

        children.add(child);
    }

    /**
     * Same recursion as Category: a top comment gets 0, its replies 1, and replies to those 2.
     */
    public void assignDepth(int parentLevel)
    {
        level = parentLevel;
        for (Comment cmn:children)
        {
            cmn.assignDepth(level + 1);
        }
    }

    public List<Comment> getChildren()
    {
        return children;
    }

    public int getLevel()
    {
        return level;
    }

    public interface CommentCallback
    {
        public void avatarLoaded(Drawable img);
    }
}
