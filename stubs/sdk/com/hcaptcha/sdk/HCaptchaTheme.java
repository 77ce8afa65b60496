// Stand-in for the hCaptcha Android SDK, which the registry does not serve: look of the challenge.
package com.hcaptcha.sdk;

public enum HCaptchaTheme {
    LIGHT
}
