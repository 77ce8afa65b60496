package app.blend.corelib.Common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.Interfaces.IViewModel;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;
import app.blend.corelib.RecyclerViewDecorators.HeaderItemDecoration;
import app.blend.corelib.WebAPI.BaseWebApiServices;

import com.google.gson.GsonBuilder;

/**
 * General helpers of the core library: null-safe strings, dp/px conversion, JSON conversion of
 * models, RecyclerView set-up, connectivity, and the share / e-mail / browser / store intents.
 */
public class Util {

    private Util() {
    }

    // region Strings

    /**
     * The value, or "" for null, so that it can be shown or concatenated directly.
     */
    public static String getEmptyOrWithValueString(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    // endregion

    // region Dimensions

    /**
     * dp to whole pixels at the screen's density, e.g. 10 dp at density 2.0 gives 20 px.
     */
    public static int dpsToPixels(Context context, int dps) {
        return dpsToPixels(context, (float) dps);
    }

    public static int dpsToPixels(Context context, float dps) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics()));
    }

    /**
     * Pixels to whole dp at the screen's density, e.g. 20 px at density 2.0 gives 10 dp.
     */
    public static int pixelsToDps(Context context, int pixels) {
        return pixelsToDps(context, (float) pixels);
    }

    public static int pixelsToDps(Context context, float pixels) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            return Math.round(pixels);
        }
        return Math.round(pixels / density);
    }

    // endregion

    // region JSON

    /**
     * Model to JSON text with Gson; null when it cannot be serialized.
     */
    public static String getObjectToJson(Context context, Object object) {
        return BaseWebApiServices.getObjectToJson(context, object);
    }

    /**
     * JSON text to a model of the given class; null when the text is null or does not parse.
     */
    public static <T> T getJsonToObject(Context context, String json, Class<T> classType) {
        if (json == null) {
            return null;
        }
        try {
            return new GsonBuilder().create().fromJson(json, classType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON text to a value of the given type (a class or a generic type).
     */
    public static <T> T getJsonToObject(Context context, String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return new GsonBuilder().create().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    // endregion

    // region RecyclerView

    public static void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows data in recyclerView through an AppAdapter. An AppAdapter already attached is kept and
     * gets the listener and the data; otherwise a new one is attached. With
     * isStickyHeaderEnabled the rows whose model says so stay pinned at the top while scrolling.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setRecyclerViewAdapter(Context context, RecyclerView recyclerView,
                                              IRecyclerViewClickListener listener,
                                              List<? extends IViewModel> data,
                                              boolean isStickyHeaderEnabled) {
        if (recyclerView == null) {
            return;
        }
        List<? extends IViewModel> list = data != null ? data : new ArrayList<IViewModel>();
        AppAdapter adapter;
        if (recyclerView.getAdapter() instanceof AppAdapter) {
            adapter = (AppAdapter) recyclerView.getAdapter();
            adapter.rListener = listener;
            adapter.refresh(list);
        } else {
            adapter = new AppAdapter(getActivity(context), list, listener);
            recyclerView.setAdapter(adapter);
        }
        if (isStickyHeaderEnabled) {
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                if (recyclerView.getItemDecorationAt(i) instanceof HeaderItemDecoration) {
                    return;
                }
            }
            recyclerView.addItemDecoration(new HeaderItemDecoration(recyclerView, adapter));
        }
    }

    private static Activity getActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    // endregion

    // region Connectivity

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // endregion

    // region Intents

    /**
     * Opens url in a Chrome custom tab with a toolbar of the given colour resource where the
     * browser supports custom tabs, and as a plain browser page otherwise.
     */
    public static void openGoogleChromeTabsOrBrowser(Context context, String url, int toolbarColorRes) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The custom tabs protocol: a session extra (here without a session) asks the browser for
        // a custom tab, and the toolbar colour extra colours it.
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        try {
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, toolbarColorRes));
        } catch (Exception ignore) {
        }
        startActivitySafely(context, intent);
    }

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Offers the system share sheet for a plain text message.
     */
    public static void share(Context context, String subject, String text) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getEmptyOrWithValueString(subject));
        intent.putExtra(Intent.EXTRA_TEXT, getEmptyOrWithValueString(text));
        startActivitySafely(context, Intent.createChooser(intent, getEmptyOrWithValueString(subject)));
    }

    /**
     * Opens an e-mail app with the address, subject and text filled in.
     */
    public static void sendEmailTo(Context context, String email, String subject, String text) {
        if (context == null || TextUtils.isEmpty(email)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, getEmptyOrWithValueString(subject));
        intent.putExtra(Intent.EXTRA_TEXT, getEmptyOrWithValueString(text));
        startActivitySafely(context, intent);
    }

    /**
     * Opens the app's page in the Play Store app, or on the Play Store web site without it.
     */
    public static void rateUs(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!startActivitySafely(context, market)) {
            startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static boolean startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // endregion
}
