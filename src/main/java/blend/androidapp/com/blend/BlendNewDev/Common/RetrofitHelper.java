/*
 * Turns the Throwable from a failed network call into a single report to an
 * OnRetrofitErrorListener. The report carries an HTTP code, a message, a RetrofitErrorType and a
 * RetrofitError. checkForRetrofitError sorts the throwable into offline, HTTP or other. For HTTP
 * errors it calls getHtmlRetrofitError, which reads the error body and picks a message from its
 * JSON fields, falling back to the raw text or the HTTP status message. A null listener makes
 * checkForRetrofitError do nothing, and exceptions raised while building the report are caught and
 * reported as OTHER_EXCEPTION.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;
import retrofit2.Response;

public class RetrofitHelper
{

    /**
     * The code is 0 in every case except HTTP errors. context must be non-null for the offline
     * branch. If getString throws there, the catch reports OTHER_EXCEPTION with that exception's
     * message instead.
     */
    public static void checkForRetrofitError(Context context, Throwable throwable, OnRetrofitErrorListener onRetrofitErrorListener)
    {
        try
        {
            if (throwable == null)
            {
                if (onRetrofitErrorListener != null)
                {
                    // A null throwable is reported as OTHER_EXCEPTION with code 0 and an empty
                    // message, and the null is passed on to the listener.
                    onRetrofitErrorListener.onErrorResponse(0, "", RetrofitErrorType.OTHER_EXCEPTION, throwable, new RetrofitError("", ""));
                }
                return;
            }

            else if (throwable instanceof UnknownHostException)
            {
                if (onRetrofitErrorListener != null)
                {
                    // An UnknownHostException means the host name could not be resolved. The
                    // localized "no internet" text becomes both the listener message and the
                    // RetrofitError message, with an empty raw body.
                    onRetrofitErrorListener.onErrorResponse(0, context.getString(R.string.no_internet_connection), RetrofitErrorType.OFFLINE_EXCEPTION, throwable, new RetrofitError(context.getString(R.string.no_internet_connection), ""));
                }
            }

            else if (throwable instanceof HttpException)
            {
                HttpException httpException = (HttpException)throwable;

                RetrofitError retrofitError = getHtmlRetrofitError(context, httpException);

                String retrofitErrorMessage = retrofitError.getError();
                if (onRetrofitErrorListener != null)
                {
                    // httpException.code() is the response status, for example 400. The message is
                    // whatever getHtmlRetrofitError chose, which can be an empty string.
                    onRetrofitErrorListener.onErrorResponse(httpException.code(), retrofitErrorMessage, RetrofitErrorType.HTTP_EXCEPTION, throwable, retrofitError);
                }
            }
            else
            {
                if (onRetrofitErrorListener != null)
                {
                    onRetrofitErrorListener.onErrorResponse(0, "", RetrofitErrorType.OTHER_EXCEPTION, throwable, new RetrofitError("", ""));
                }
            }
        }
        catch (Exception ex)
        {
            if (onRetrofitErrorListener != null)
            {
                // ex.getMessage() may be null, so the listener can receive a null message.
                onRetrofitErrorListener.onErrorResponse(0, ex.getMessage(), RetrofitErrorType.OTHER_EXCEPTION, throwable, new RetrofitError(ex.getMessage(), ""));
            }
        }
    }

    /**
     * Returns a RetrofitError built from a chosen message and the raw body text. The cases are: no
     * exception or no response gives two empty strings; a JSON object body gives its detail, then
     * non_field_errors, then the whole text; a JSON array body gives the whole text; any other
     * JSON value gives e.message(); and a parse failure gives the body text if any, or otherwise
     * e.message().
     */
    public static RetrofitError getHtmlRetrofitError(Context context, HttpException e)
    {
        try
        {
            Response errorResponse = null;
            if (e != null)
            {
                errorResponse = e.response();
            }
            if (errorResponse != null)
            {
                okhttp3.Response rawResponse = errorResponse.raw();
                if (rawResponse != null)
                {

                    Request request = rawResponse.request();
                    if (request != null)
                    {
                        HttpUrl requestUrl = request.url();
                        String requestMethod = request.method();
                    }
                }

                String responseMessage = errorResponse.message();
                Object responseBody = errorResponse.body();

                ResponseBody errorResponseBody = errorResponse.errorBody();
                if (errorResponseBody != null)
                {
                    String htmlErrorResponse_String = null;
                    try
                    {
                        // string() reads the whole body and consumes it, so the error body cannot
                        // be read a second time after this.
                        htmlErrorResponse_String = errorResponseBody.string();

                        // nextValue reads only the first JSON value, to decide between an object
                        // and an array. An empty body makes it throw, and control then passes to
                        // the check after the catch.
                        Object jsonObject_jsonArray = new JSONTokener(htmlErrorResponse_String).nextValue();

                        if (jsonObject_jsonArray instanceof JSONObject)
                        {
                            JSONObject htmlErrorResponse = new JSONObject(htmlErrorResponse_String);

                            JSONObject results = null;
                            if (htmlErrorResponse.has("results"))
                            {
                                // optJSONObject gives null when "results" is not an object, for
                                // example "results": [], so the nested lookup is skipped.
                                results = htmlErrorResponse.optJSONObject("results");
                            }


                            String detail = "";
                            if (htmlErrorResponse.has("detail"))
                            {
                                detail = htmlErrorResponse.optString("detail","");
                            }

                            String non_field_errors = "";
                            if (htmlErrorResponse.has("non_field_errors"))
                            {
                                // optString turns a non-string value into its JSON text. For
                                // example, {"non_field_errors":["Unable to log in"]} yields the
                                // message ["Unable to log in"], brackets and quotes included.
                                non_field_errors = htmlErrorResponse.optString("non_field_errors","");
                            }

                            // A "detail" inside "results" takes precedence over the top-level one
                            if (results != null)
                            {
                                if (results.has("detail"))
                                {
                                    // An empty nested "detail" still overwrites a non-empty
                                    // top-level one. Control then goes to the later branches.
                                    detail = results.optString("detail","");
                                }
                            }


                            // The first non-empty candidate wins: "detail", then
                            // "non_field_errors", then the whole body text.
                            if (!TextUtils.isEmpty(detail))
                            {
                                return new RetrofitError(detail, htmlErrorResponse_String);
                            }
                            else if (!TextUtils.isEmpty(non_field_errors))
                            {
                                return new RetrofitError(non_field_errors, htmlErrorResponse_String);
                            }
                            else if (!TextUtils.isEmpty(htmlErrorResponse_String))
                            {
                                // This is reached when neither key gives text. For example,
                                // {"email":["taken"]} returns the whole body as the message.
                                return new RetrofitError(htmlErrorResponse_String, htmlErrorResponse_String);
                            }
                            else if (!TextUtils.isEmpty(htmlErrorResponse.toString()))
                            {
                                return new RetrofitError(htmlErrorResponse.toString(), htmlErrorResponse_String);
                            }
                            else
                            {
                                return new RetrofitError(e.message(), htmlErrorResponse_String);
                            }
                        }

                        else if (jsonObject_jsonArray instanceof JSONArray)
                        {
                            // An array body such as ["Shift overlaps"] is returned verbatim as
                            // both the message and the raw text.
                            return new RetrofitError(htmlErrorResponse_String, htmlErrorResponse_String);
                        }

                        // A body that is a bare JSON string, number or literal falls back to the
                        // HTTP status message from e.message().
                        return new RetrofitError(e.message(), htmlErrorResponse_String);
                    }
                    catch (Exception exception) { };

                    // This is reached when reading or parsing threw. If the body text had already
                    // been read, for example an HTML error page, that text becomes the message
                    // with an empty raw field.
                    if (!TextUtils.isEmpty(htmlErrorResponse_String))
                    {
                        return new RetrofitError(htmlErrorResponse_String, "");
                    }
                }
                // This is reached when there is no error body, or when the body was empty or could
                // not be read. The HTTP status message is used, and the raw field is empty.
                return new RetrofitError(e.message(), "");
            }
            else
            {
                return new RetrofitError("", "");
            }
        }
        catch (Exception exception)
        {
            return new RetrofitError("", "");
        }
    }

    /**
     * checkForRetrofitError only ever passes OFFLINE_EXCEPTION, HTTP_EXCEPTION or OTHER_EXCEPTION.
     * fromId maps any unknown id, for example 3, to NONE.
     */
    public enum RetrofitErrorType
    {
        NONE(-1),

        OFFLINE_EXCEPTION(0),

        HTTP_EXCEPTION(1),

        OTHER_EXCEPTION(2);

        private int id;
        private RetrofitErrorType(int id)
        {
            this.id = id;
        }
        public int getId()
        {
            return id;
        }
        public static RetrofitErrorType fromId(int id)
        {
            for (RetrofitErrorType retrofitErrorType : RetrofitErrorType.values())
            {
                if (retrofitErrorType.getId() == id)
                {
                    return retrofitErrorType;
                }
            }
            return NONE;
        }
    }
}
