/*
 * The loader and its task share the data field. The background task writes the decoded body there,
 * and only when it returns null does onPostExecute call fireEvent, which reads the field back.
 * load makes a new task on each call but keeps only the latest, so cancel reaches just that one.
 * The post parameters are read when the background work starts, so setPostParameter belongs before
 * load.
 */
package com.melvevio.utility.dataLoader;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads one answer body from a URL in the background, as a GET or, once post parameters are set, as
 * a form-encoded POST, and reports it to every registered listener on the UI thread.
 */
public class DataLoader {
    private String file;
    private String data;
    private Map<String, String> postParameter;
    private LoadTask task;
    private List<DataLoaderListener> listenerList = new ArrayList<DataLoaderListener>();

    public DataLoader(String file) {
        this.file = file;
    }

    public void setPostParameter(Map<String, String> postParameter) {
        this.postParameter = postParameter;
    }

    public void load() {
        // A fresh task each time, since one AsyncTask can execute only once; an earlier task keeps
        // running but cancel no longer reaches it.
        task = new LoadTask();
        task.execute(file);
    }

    /**
     * A cancelled load calls no listener, even when its answer has already arrived.
     */
    public void cancel() {
        if (task != null) task.cancel(true);
    }

    // Listener zone
    public interface DataLoaderListener extends EventListener
    {
        void dataLoaded(String data);
    }

    public void addCompleteListener(DataLoaderListener listener)
    {
        listenerList.add(listener);
    }

    private synchronized void fireEvent()
    {
        Iterator<DataLoaderListener> i = listenerList.iterator();
        while(i.hasNext())  {
            i.next().dataLoaded(data);
        }
    }

    private class LoadTask extends AsyncTask<Object, Object, Object> {

        // Returns null on success, non-null on failure
        @Override
        protected Object doInBackground(Object... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(file).openConnection();
                // A null map keeps the default GET. An empty map still switches to POST, with an
                // empty body, because setDoOutput(true) makes HttpURLConnection post.
                if (postParameter != null) {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : postParameter.entrySet()) {
                        // The & goes between pairs only. For a=1 and b="x & y" the body is
                        // a=1&b=x+%26+y, with the pairs in the map's iteration order.
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = connection.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                }
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // With a 4096-byte buffer, read blocks until it has at least one byte or returns
                // -1 at the end, so > 0 stops the loop only at end of stream.
                for (int n; (n = is.read(buffer)) > 0; ) answer.write(buffer, 0, n);
                is.close();
                // The bytes are gathered first and decoded as UTF-8 in one piece, so a multi-byte
                // character split across two reads stays whole.
                data = answer.toString("UTF-8");
            } catch (Exception e) {
                // Any failure gives a non-null result, so no listener is called and data keeps its
                // earlier value. This includes an HTTP error status, which makes getInputStream
                // throw.
                e.printStackTrace();
                return 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // This runs on the UI thread after doInBackground has written data.
            if (o==null) fireEvent();
            super.onPostExecute(o);
        }
    }
}
