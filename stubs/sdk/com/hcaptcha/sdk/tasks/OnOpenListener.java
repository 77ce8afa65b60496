// Stand-in for the hCaptcha Android SDK, which the registry does not serve: hears that the check opened.
package com.hcaptcha.sdk.tasks;

public interface OnOpenListener {

    void onOpen();
}
