package net.obdanor.template.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.ServerSettings;

/**
 * The app's single Volley request queue, bound to the application context so that it outlives any
 * activity.
 * <p>
 * Every request sent through it goes to the API server of the server setting (ServerSettings): an
 * API URL (path under /api/) keeps its path and query and is sent to the configured server, so
 * the Volley side reaches the same server as the Retrofit side whatever host a caller wrote.
 */
public class VolleySingleton {

    private static volatile VolleySingleton instance;

    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        requestQueue = Volley.newRequestQueue(appContext, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return ServerSettings.rewriteApiUrl(originalUrl);
            }
        }));
    }

    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleySingleton.class) {
                if (instance == null) {
                    instance = new VolleySingleton(context);
                }
            }
        }
        return instance;
    }

    /**
     * The queue if it was already made, else null, for clean-up that must not start one.
     */
    static VolleySingleton getInstanceIfCreated() {
        return instance;
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return requestQueue.add(request);
    }

    /**
     * Cancels the queued and running requests made with this tag; their receivers hear nothing
     * more.
     */
    public void cancelAll(Object tag) {
        if (tag != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
