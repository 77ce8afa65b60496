package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;

/**
 * Receives the outcome of RetrofitHelper.checkForRetrofitError: the HTTP code (0 when there is
 * none), the message to show, the kind of failure, the original throwable and the parsed error.
 */
public interface OnRetrofitErrorListener {
    void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError);
}
