package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import org.json.JSONArray;

/**
 * Progress of a request made from the daily view. On success it hands over the week's days as the
 * server returned them.
 */
public interface OnDailyViewApiListener {
    void onLoading();

    void onSuccess(JSONArray weekDates);

    void onError();
}
