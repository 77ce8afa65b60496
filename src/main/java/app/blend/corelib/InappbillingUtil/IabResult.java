package app.blend.corelib.InappbillingUtil;

/**
 * Outcome of an in-app billing operation: the billing response code (0 means success) and a
 * message saying what happened, which IabException uses as its own message.
 */
public class IabResult {

    /**
     * The billing service's code for a successful operation.
     */
    public static final int RESPONSE_OK = 0;

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().isEmpty()) {
            mMessage = "Billing response " + response;
        } else {
            mMessage = message + " (response: " + response + ")";
        }
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
