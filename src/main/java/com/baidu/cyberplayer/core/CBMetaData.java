/*
 * Plain holder for media information: frame size, codec IDs and names, container extension,
 * bitrates, file size, duration, frame rate, sample rate, channel count, a bitmap, and lists of
 * supported bitrates and resolutions. Values are stored exactly as passed, with no checks or
 * conversion, and each larger constructor adds fields on top of the smaller set. The
 * supported-resolution list is the one field with special handling: a list holding a single empty
 * entry counts as no list.
 */
package com.baidu.cyberplayer.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

class CBMetaData {
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;
    private int mAudioCodecID;
    private int mVideoCodecID;
    private String mExtension;
    private String mLongName;
    private String mVCodecName;
    private String mACodecName;
    private int mTotBitRateKb;
    private int mFileSizeKb;
    private int mDurationUs;
    private String mTitle;
    private int mVBitRateKb;
    private float mfFrameRate;
    private int mSampleRate;
    private int mCchannels;
    private int mABitRateKb;
    private int[] mSupportedBitrateKb;
    private String[] mSupportedResolution;
    /**
     * Leaves every field at its default value of zero, 0f or null.
     */
    public CBMetaData() {

    }

    /**
     * Sets only the size, codec IDs and extension; bitrates, names, duration and both lists stay
     * at zero or null.
     */
    public CBMetaData(int width, int height, int auid, int vuid, String ext) {
        mWidth = width;
        mHeight = height;
        mAudioCodecID = auid;
        mVideoCodecID = vuid;
        mExtension = ext;
    }

    /**
     * Fills every numeric and name field except the bitmap, long name, title and both supported
     * lists.
     */
    public CBMetaData(int width, int height, int auid, int vuid,
            int totbitratekb, int filesizekb, int durationus, int vbitratekb,
            float framerate, int samplerate, int channels, int abitratekb,
            String ext, String acodecname, String vcodecname) {
        mWidth = width;
        mHeight = height;
        mAudioCodecID = auid;
        mVideoCodecID = vuid;
        mExtension = ext;
        mVCodecName = vcodecname;
        mACodecName = acodecname;
        mTotBitRateKb = totbitratekb;
        mFileSizeKb = filesizekb;
        mDurationUs = durationus;
        mVBitRateKb = vbitratekb;
        mfFrameRate = framerate;
        mSampleRate = samplerate;
        mCchannels = channels;
        mABitRateKb = abitratekb;
    }
    
    public CBMetaData(int width, int height, int auid, int vuid,
            int totbitratekb, int filesizekb, int durationus, int vbitratekb,
            float framerate, int samplerate, int channels, int abitratekb,
            String ext, String acodecname, String vcodecname, int[] bitrateKb, 
            String[] resolutions) {
        // Delegates the scalar fields, then stores both arrays directly without copying them, so
        // later changes to the caller's arrays show through. This path also skips the single-empty
        // check done in setSupportedResolution.
        this(width, height, auid, vuid, totbitratekb, filesizekb, durationus, 
                vbitratekb, framerate, samplerate, channels, abitratekb, ext, acodecname, vcodecname);
        mSupportedBitrateKb = bitrateKb;
        mSupportedResolution = resolutions;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setAudioCodecID(int mAudioCodecID) {
        this.mAudioCodecID = mAudioCodecID;
    }

    public int getAudioCodecID() {
        return mAudioCodecID;
    }

    public void setVideoCodecID(int mVideoCodecID) {
        this.mVideoCodecID = mVideoCodecID;
    }

    public int getVideoCodecID() {
        return mVideoCodecID;
    }

    public void setExtension(String mExtension) {
        this.mExtension = mExtension;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getLongName() {
    	return mLongName;
    }

    public String getAcodecName() {
    	return mACodecName;
    }

    public String getVcodecName() {
    	return mVCodecName;
    }

    public int getTotBitRateKb() {
    	return mTotBitRateKb;
    }

    public int getFileSizeKb() {
    	return mFileSizeKb;
    }

    public int getDurationUs() {
    	return mDurationUs;
    }

    public String getTitle() {
    	return mTitle;
    }

    public int getVBitRateKb() {
    	return mVBitRateKb;
    }

    public float getFrameRate() {
    	return mfFrameRate;
    }

    public int getSampleRate() {
    	return mSampleRate;
    }

    public int getChannels() {
    	return mCchannels;
    }

    public int getABitRateKb() {
    	return mABitRateKb;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setSupportedBitrateKb(int[] supportedBitrateKb) {
        this.mSupportedBitrateKb = supportedBitrateKb;
    }

    /**
     * Returns the stored array itself, so changes the caller makes alter this object's data.
     */
    public int[] getSupportedBitrateKb() {
        return mSupportedBitrateKb;
    }

    /**
     * Null is accepted and clears the list, as is any length other than one or a single non-empty
     * entry. Only a lone empty or null entry such as {""} is ignored, keeping the earlier value,
     * while {"720p"} replaces it.
     */
    public void setSupportedResolution(String[] supportedResolution) {
        // 只有一个空分辨率时忽略, 保留原值.
        if (supportedResolution == null || supportedResolution.length != 1 || !TextUtils.isEmpty(supportedResolution[0])) {
            this.mSupportedResolution = supportedResolution;
        }
    }

    public String[] getSupportedResolution() {
        // Needed because the constructor can still store a lone empty entry; that case reads as
        // null, so callers see null both when there is no list and when the list is effectively
        // empty.
        return (mSupportedResolution != null && mSupportedResolution.length == 1 &&
        		TextUtils.isEmpty(mSupportedResolution[0])) ? null : mSupportedResolution;
    }

}
