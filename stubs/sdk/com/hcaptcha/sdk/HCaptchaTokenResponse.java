// Stand-in for the hCaptcha Android SDK, which the registry does not serve: a passed check's token.
package com.hcaptcha.sdk;

public class HCaptchaTokenResponse {

    private final String tokenResult;

    HCaptchaTokenResponse(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
