/*
 * Stand-in for Google Mobile Ads (VideoOptions), which no registry here serves.
 */
package com.google.android.gms.ads;

/**
 * The library class has getStartMuted; here only toString shows the flag.
 */
public class VideoOptions {

    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    @Override
    public String toString() {
        return "VideoOptions{startMuted=" + startMuted + "}";
    }

    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
