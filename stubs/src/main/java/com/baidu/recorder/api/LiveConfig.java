// Stand-in for the video recorder SDK's LiveConfig (com.baidu.recorder, not served by Maven
// Central): the camera and encoder settings of a live session.
package com.baidu.recorder.api;

public class LiveConfig {

    int cameraId;
    int cameraOrientation;
    int videoWidth;
    int videoHeight;
    int videoFps;
    int initVideoBitrate;
    int audioBitrate;
    int audioSampleRate;
    int gopLengthInSeconds;
    boolean qosEnabled;
    int minVideoBitrate;
    int maxVideoBitrate;
    int qosSensitivity;

    private LiveConfig() {
    }

    public static class Builder {

        private final LiveConfig config = new LiveConfig();

        public Builder setCameraId(int cameraId) {
            config.cameraId = cameraId;
            return this;
        }

        public Builder setCameraOrientation(int orientation) {
            config.cameraOrientation = orientation;
            return this;
        }

        public Builder setVideoWidth(int width) {
            config.videoWidth = width;
            return this;
        }

        public Builder setVideoHeight(int height) {
            config.videoHeight = height;
            return this;
        }

        public Builder setVideoFPS(int fps) {
            config.videoFps = fps;
            return this;
        }

        public Builder setInitVideoBitrate(int bitrate) {
            config.initVideoBitrate = bitrate;
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            config.audioBitrate = bitrate;
            return this;
        }

        public Builder setAudioSampleRate(int rate) {
            config.audioSampleRate = rate;
            return this;
        }

        public Builder setGopLengthInSeconds(int seconds) {
            config.gopLengthInSeconds = seconds;
            return this;
        }

        public Builder setQosEnabled(boolean enabled) {
            config.qosEnabled = enabled;
            return this;
        }

        public Builder setMinVideoBitrate(int bitrate) {
            config.minVideoBitrate = bitrate;
            return this;
        }

        public Builder setMaxVideoBitrate(int bitrate) {
            config.maxVideoBitrate = bitrate;
            return this;
        }

        public Builder setQosSensitivity(int sensitivity) {
            config.qosSensitivity = sensitivity;
            return this;
        }

        public LiveConfig build() {
            return config;
        }
    }
}
