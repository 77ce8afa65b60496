// Stand-in for the Intercom SDK (io.intercom.android:intercom-sdk), which the registry does not serve.
// Support-chat service, so a plain stand-in: it takes the app's calls, keeps who is logged in, answers
// the status callbacks on the main thread, and shows no messenger (there is no Intercom service here).
package io.intercom.android.sdk;

import android.os.Handler;
import android.os.Looper;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static Intercom client;

    private Handler mainHandler;
    private boolean loggedIn;
    private Registration registration;
    private UserAttributes lastAttributes;

    private Intercom() {
    }

    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom();
        }
        return client;
    }

    /** Would open the messenger; the stand-in shows nothing. */
    public void present() {
    }

    /** Would open the composer with the text; the stand-in shows nothing. */
    public void displayMessageComposer(String initialMessage) {
    }

    /** Would show a pending push conversation; there are none here. */
    public void handlePushMessage() {
    }

    public void loginUnidentifiedUser(IntercomStatusCallback callback) {
        synchronized (this) {
            loggedIn = true;
            registration = null;
        }
        succeed(callback);
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        synchronized (this) {
            loggedIn = true;
            this.registration = registration;
        }
        succeed(callback);
    }

    public void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        synchronized (this) {
            lastAttributes = attributes;
        }
        succeed(callback);
    }

    public synchronized void logout() {
        loggedIn = false;
        registration = null;
        lastAttributes = null;
    }

    private void succeed(final IntercomStatusCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(callback::onSuccess);
    }

    @Override
    public synchronized String toString() {
        return "Intercom stand-in { loggedIn = " + loggedIn + ", registration = " + registration
                + ", attributes = " + lastAttributes + " }";
    }
}
