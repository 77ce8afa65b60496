// Stand-in for the Intercom SDK, which the registry does not serve: who logs in to Intercom.
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
        return "Registration { userId = " + userId + " }";
    }
}
