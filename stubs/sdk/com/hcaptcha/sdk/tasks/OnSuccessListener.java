// Stand-in for the hCaptcha Android SDK, which the registry does not serve: hears a passed check.
package com.hcaptcha.sdk.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
