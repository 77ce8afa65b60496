// Stand-in for the hCaptcha Android SDK, which the registry does not serve: hears a failed check.
package com.hcaptcha.sdk.tasks;

import com.hcaptcha.sdk.HCaptchaException;

public interface OnFailureListener {

    void onFailure(HCaptchaException exception);
}
