package app.blend.corelib.Interfaces;

/**
 * This interface is used for web services for success response or failure response
 */

public interface IWebServiceCallback<T> {
    /**
     * Failures arrive as a String rather than an exception.
     */
    void onResponse(T object);
    void onErrorResponse(String ex);
}
