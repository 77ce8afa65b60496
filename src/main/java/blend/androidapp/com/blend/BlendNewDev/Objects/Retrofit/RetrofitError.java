/*
 * Holds an error message and an error body as two strings. The no-argument constructor starts both
 * empty, while the two-argument constructor and the setters store whatever is passed, null
 * included.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit;

public class RetrofitError {
    private String error;
    private String errorBody;

    public RetrofitError() {
        this.error = "";
        this.errorBody = "";
    }

    public RetrofitError(String error, String errorBody) {
        this.error = error;
        this.errorBody = errorBody;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }
}
