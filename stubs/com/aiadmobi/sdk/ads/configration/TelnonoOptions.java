/*
 * Stand-in for the ad SDK's options (ad service, not rebuilt): the nine values the plugin sets,
 * kept as given.
 */
package com.aiadmobi.sdk.ads.configration;

public class TelnonoOptions {

    public boolean debug;
    public boolean testMode;
    public boolean muted;
    public String adjustImpressionRevenueEvent;
    public String adjustClickEvent;
    public boolean privacyEnable;
    public boolean testGDPR;
    public String privacyUrl;
    public String termsUrl;

    public static class Builder {

        private final TelnonoOptions options = new TelnonoOptions();

        public Builder setDebug(boolean debug) {
            options.debug = debug;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            options.testMode = testMode;
            return this;
        }

        public Builder setMuted(boolean muted) {
            options.muted = muted;
            return this;
        }

        public Builder setAdjustImpressionRevenueEvent(String event) {
            options.adjustImpressionRevenueEvent = event;
            return this;
        }

        public Builder setAdjustClickEvent(String event) {
            options.adjustClickEvent = event;
            return this;
        }

        public Builder setPrivacyEnable(boolean privacyEnable) {
            options.privacyEnable = privacyEnable;
            return this;
        }

        public Builder setTestGDPR(boolean testGDPR) {
            options.testGDPR = testGDPR;
            return this;
        }

        public Builder setPrivacyUrl(String url) {
            options.privacyUrl = url;
            return this;
        }

        public Builder setTermsUrl(String url) {
            options.termsUrl = url;
            return this;
        }

        public TelnonoOptions build() {
            return options;
        }
    }
}
