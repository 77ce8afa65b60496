// Stand-in for the UXCam SDK (com.uxcam), which the registry does not serve: the start configuration the
// app builds. The plain UXCam stand-in records nothing, so it is only held.
package com.uxcam.datamodel;

public class UXConfig {

    private final String appKey;
    private final boolean improvedScreenCapture;

    private UXConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.improvedScreenCapture = builder.improvedScreenCapture;
    }

    @Override
    public String toString() {
        return "UXConfig { appKey set = " + (appKey != null && !appKey.isEmpty())
                + ", improvedScreenCapture = " + improvedScreenCapture + " }";
    }

    public static class Builder {
        private final String appKey;
        private boolean improvedScreenCapture;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder enableImprovedScreenCapture(boolean enable) {
            this.improvedScreenCapture = enable;
            return this;
        }

        public UXConfig build() {
            return new UXConfig(this);
        }
    }
}
