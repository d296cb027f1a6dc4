/*
 * Downloads one image URL on a background AsyncTask and hands the resulting Drawable to every
 * registered listener on the main thread. Listeners should be added before load(), since fireEvent
 * runs once when the task ends. A failed download is only logged, and no listener is called.
 */
package com.melvevio.utility.dataLoader;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

public class ImageLoader {
    private String file;
    private Drawable img;
    private List<ImageLoaderListener> listenerList = new ArrayList<ImageLoaderListener>();

    public ImageLoader(String file) {
        this.file = file;
    }

    public void load() {
        new LoadTask().execute(file);
    }

    // Listener zone
    public interface ImageLoaderListener extends EventListener
    {
        void imgLoaded(Drawable img);
    }


    public void addCompleteListener(ImageLoaderListener listener)
    {
        listenerList.add(listener);
    }

    private synchronized void fireEvent()
    {

        Iterator<ImageLoaderListener> i = listenerList.iterator();
        while(i.hasNext())  {
            ImageLoaderListener thisListener =  i.next();
            thisListener.imgLoaded(img);
        }
    }

    private class LoadTask extends AsyncTask<Object, Object, Object> {

        // Returns null on success, non-null on failure
        @Override
        protected Object doInBackground(Object... params) {
            try {
                // Reads the whole response as a stream and decodes it into img, which fireEvent
                // later passes on.
                InputStream is = (InputStream) new URL(file).getContent();
                img = Drawable.createFromStream(is, "src name");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Object o) {
            // Any non-null result marks a failure, so listeners fire only after a successful read.
            if (o==null) fireEvent();
            super.onPostExecute(o);
        }
    }
}
