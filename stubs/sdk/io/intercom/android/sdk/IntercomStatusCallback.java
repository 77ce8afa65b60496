// Stand-in for the Intercom SDK, which the registry does not serve: the outcome of a login or update.
package io.intercom.android.sdk;

public interface IntercomStatusCallback {

    void onSuccess();

    void onFailure(IntercomError intercomError);
}
