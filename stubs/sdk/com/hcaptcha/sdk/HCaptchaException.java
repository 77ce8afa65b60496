// Stand-in for the hCaptcha Android SDK, which the registry does not serve: a failed check.
package com.hcaptcha.sdk;

public class HCaptchaException extends Exception {

    private final int statusCode;

    HCaptchaException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
