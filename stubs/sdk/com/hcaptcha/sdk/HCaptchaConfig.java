// Stand-in for the hCaptcha Android SDK, which the registry does not serve: the check's settings.
package com.hcaptcha.sdk;

public class HCaptchaConfig {

    final String siteKey;
    final HCaptchaSize size;
    final HCaptchaTheme theme;

    private HCaptchaConfig(Builder builder) {
        this.siteKey = builder.siteKey;
        this.size = builder.size;
        this.theme = builder.theme;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String siteKey;
        private HCaptchaSize size = HCaptchaSize.NORMAL;
        private HCaptchaTheme theme = HCaptchaTheme.LIGHT;

        Builder() {
        }

        public Builder siteKey(String siteKey) {
            this.siteKey = siteKey;
            return this;
        }

        public Builder size(HCaptchaSize size) {
            this.size = size;
            return this;
        }

        public Builder theme(HCaptchaTheme theme) {
            this.theme = theme;
            return this;
        }

        public HCaptchaConfig build() {
            return new HCaptchaConfig(this);
        }
    }
}
