/*
 * Builds request URLs for the site's wp2xml endpoint and reports each response string to one
 * DataCallback, together with the caller's request code. The load methods set the shared cmd, id,
 * offset and url fields and then call process, which builds the URL from them at once. The fields
 * therefore only need to hold their values for that call. rateGame and postComment send POST
 * parameters through their own local loader, so cancel only stops the request most recently
 * started by process.
 */
package com.lorrolio.shooting;

import android.net.Uri;

import com.melvevio.utility.dataLoader.DataLoader;

import java.util.HashMap;
import java.util.Map;

public class Data {


    private String server;
    private Data.DataCallback callback;
    private int id;
    private String cmd;
    private DataLoader loader;
    private String url;

    private int offset = 0;

    public interface DataCallback {
        void onDataCompleted(int code, String data);
    }

    public Data(Data.DataCallback callback, String server) {
        this.server = server.replace("localhost","10.0.2.2");
        this.server += "/index.php?wp2xml=gen";

        this.callback = callback;
    }

    /**
     * Example: with cmd "cat", id 5 and offset 10, the query ends in
     * "&cmd=cat&id=5&offset=10&url=" followed by the encoded url field.
     */
    private String getUrl()
    {
        // The post URL is encoded; the other values are numbers and command names.
        return server + "&cmd=" + cmd + "&id=" + id + "&offset=" + offset +"&url="+Uri.encode(url);
    }

    public void cancel()
    {
        if (loader!=null) loader.cancel();
    }

    public void loadIndex(final int code) {
        cmd = "index";
        offset = 0;
        process(code);
    }

    public void loadCategory(final int code,Category category) {
        cmd = "cat";
        offset = 0;
        id = category.id;
        process(code);
    }

    /**
     * A null category loads more of the index; otherwise it loads more of that category. The
     * offset is set back to 0 right after the URL is built, so later loads start at the top.
     */
    public void loadMorePost(final int code ,Category category, int offset)
    {
        if (category==null)
        {
            id = 0;
            cmd = "index";
        }
        else
        {
            id = category.id;
            cmd = "cat";
        }
        this.offset = offset;
        process(code);
        this.offset = 0;
    }

    public void rateGame(final int code ,int gameId ,int rating ,int lastRating)
    {

        cmd = "rategame";

        id = gameId;

        Map<String,String> vars = new HashMap<String, String>();
        DataLoader loader =  new DataLoader(getUrl());
        vars.put("rating",String.valueOf(rating));
        vars.put("last_rating",String.valueOf(lastRating));
        loader.setPostParameter(vars);
        loader.addCompleteListener(new DataLoader.DataLoaderListener() {
            public void dataLoaded(String data) {
                callback.onDataCompleted(code, data);
            }
        });
        loader.load();
    }

    public void loadPost(final int code, int id) {
        cmd = "post";
        this.id = id;
        process(code);
    }

    /**
     * The url field is cleared after the request so the next URL does not carry this post address.
     */
    public void loadPost(final int code,String url)
    {
        cmd = "post_url";
        this.url = url;
        process(code);
        this.url = "";
    }
    public void loadPost(final int code ,  Post post) {
        cmd = "post";
        id = post.id;
        process(code);
    }

    public void postComment(final int code,  Map<String,String> vars) {
        cmd = "addcomment";
        DataLoader loader =  new DataLoader(getUrl());
        loader.setPostParameter(vars);
        loader.addCompleteListener(new DataLoader.DataLoaderListener() {
            public void dataLoaded(String data) {
                callback.onDataCompleted(code, data);
            }
        });
        loader.load();
    }

    public void loadComment(final int code ,int postId) {
        cmd = "loadcomment";
        id = postId;
        process(code);
    }

    /**
     * Replaces the stored loader, so a later cancel() reaches only this newest request.
     */
    private void process( final int code)
    {
        loader =  new DataLoader(getUrl());
        loader.addCompleteListener(new DataLoader.DataLoaderListener() {
            public void dataLoaded(String data) {
                callback.onDataCompleted(code, data);
            }
        });
        loader.load();
    }

}
