// Stand-in for the Intercom SDK's push client, which the registry does not serve. Support-chat service,
// so a plain stand-in: there is no Intercom service here to send pushes, so no push is Intercom's; the
// device token is kept and sent nowhere.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    private static String lastToken;

    public IntercomPushClient() {
    }

    /** No Intercom service sends to this app here, so no message is an Intercom push. */
    public boolean isIntercomPush(Map<String, String> data) {
        return false;
    }

    /** Would show an Intercom push; none reach the stand-in (see isIntercomPush). */
    public void handlePush(Application application, Map<String, String> data) {
    }

    public void sendTokenToIntercom(Application application, String token) {
        synchronized (IntercomPushClient.class) {
            lastToken = token;
        }
    }
}
