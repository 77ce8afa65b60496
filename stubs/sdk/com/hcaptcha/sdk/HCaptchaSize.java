// Stand-in for the hCaptcha Android SDK, which the registry does not serve: size of the challenge.
package com.hcaptcha.sdk;

public enum HCaptchaSize {
    NORMAL
}
