package app.blend.corelib.Common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's display language.
 */
public class LocaleHelper {

    /**
     * The device's language code (e.g. "en"), whatever language the app has chosen.
     */
    public static String getDefaultLanguageCode() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale != null ? locale.getLanguage() : Locale.getDefault().getLanguage();
    }

    /**
     * A context whose resources use locale, to wrap an activity's base context with; the locale
     * also becomes the process default, so formatting follows it.
     */
    public static Context setLanguage(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
