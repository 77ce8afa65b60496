// Stand-in for the Intercom SDK, which the registry does not serve: the error a failed login or update
// reports. The plain stand-in accepts every call, so it never makes one; the class is here for the
// callback's signature.
package io.intercom.android.sdk;

public class IntercomError {

    private final String errorMessage;

    IntercomError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "IntercomError: " + errorMessage;
    }
}
