/*
 * Wraps a native bank card recognizer. The constructor loads the CNN, detection and captcha models
 * from assets, and decodeBankCard runs recognition on a camera frame and turns the per-digit
 * labels into a string. mState tracks loading: 0 after a successful load, 1 after a failed load
 * (retried on the next decode), and 2 when NEON is unsupported (decoding refused). When a result
 * passes checkDecode, the recognizer's output image is kept in the static mDetectBitmap, which
 * callers read and reset through the static accessors.
 */
package com.baidu.bankdetection.bankcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.bankdetection.BCResult_bak;
import com.baidu.bankdetection.BankCardProcessing_bak;
import com.baidu.wallet.base.camera.util.BitmapUtil;

public final class BankCardDecode {
    private static final String CLASS_NAME = BankCardDecode.class.getName();

    private Context context = null;
    BankCardProcessing_bak processor = null;


    public static final String RESULT_INIT_MODEL_FAILURE = "init model failure";

    public static final String RESULT_NOT_SUPPORTED = "the device is not supported for bankcard detection";

    String cnnModelPath = "model/wallet_bankdetection_cdnn_model_bank_card";

    String cnnMeanPath = "mean/wallet_bankdetection_data_mean_32_bank_card";

    String dtcFirstModelPath = "model/wallet_bankdetection_dtc_model_bank_card_fst";

    String dtcFirstMeanPath = "mean/wallet_bankdetection_dtc_mean_32_bank_card_fst";

    String dtcSecondModelPath = "model/wallet_bankdetection_dtc_model_bank_card_scd";

    String dtcSecondMeanPath = "mean/wallet_bankdetection_dtc_mean_32_bank_card_scd";

    String captchaModelPath = "model/wallet_bankdetection_bank_card_captcha.txt";

    /**
     * Static, so all instances share it. Only decodeBankCard sets it, and only
     * clearDetectCompBitmap resets it to null.
     */
    public static Bitmap mDetectBitmap = null;

    /**
     * State codes: 0 is the initial value and the value after both model loads succeed. 1 means a
     * load step failed, so decodeBankCard calls initModel again. 2 means NEON is missing, so every
     * decode returns RESULT_NOT_SUPPORTED.
     */
    public int mState = 0;

    public BankCardDecode(Context context) {
        if (processor == null) {
            this.context = context;
            initModel();
        }
    }

    /**
     * Replaces the processor on every call. The models are loaded whenever NEON is supported, so a
     * retry from state 1 runs the NEON check and model loading again.
     */
    private synchronized void initModel() {
        processor = new BankCardProcessing_bak();
        int ret = processor.checkNeonSupport();
        // A value of 1 means NEON is supported; any other return value marks the device
        // unsupported with state 2.
        if (ret == 1) {
            if (mState == 0 || mState == 1) {
                // All six paths are relative to the app's assets. A return of 0 is success, 1
                // leaves mState as it was, and anything else marks the load failed.
                ret = processor.bankcardModelInit(context.getAssets(),
                        cnnModelPath, cnnMeanPath, dtcFirstModelPath, dtcFirstMeanPath, dtcSecondModelPath,
                        dtcSecondMeanPath);

                if (ret == 0) {
                    // The captcha model loads only after the main models returned 0, so both loads
                    // must succeed to reach state 0.
                    ret = processor.bankcardCaptchaInit(context.getAssets(), captchaModelPath);

                    if (ret == 0) {
                        mState = 0;
                    } else {
                        mState = 1;
                    }
                } else if (ret == 1) {
                    // return code 1 leaves the state unchanged
                } else {
                    mState = 1;
                }
            }
        } else {
            // not supported for neon
            mState = 2;
        }
    }

    public static Bitmap getDetectCompBitmap() {
        return mDetectBitmap;
    }

    public static void clearDetectCompBitmap() {
        mDetectBitmap = null;
    }

    /**
     * Null or empty input is rejected by TextUtils.isEmpty, which covers both the null returned
     * when the recognizer yields nothing and an empty digit string. The two error sentinels are
     * also rejected; any other text, such as "6228 4", passes.
     */
    public boolean checkDecode(String decodeResult) {
        if (TextUtils.isEmpty(decodeResult)) {
            return false;
        } else if (decodeResult.equals(BankCardDecode.RESULT_INIT_MODEL_FAILURE)) {
            return false;
        } else if (decodeResult.equals(BankCardDecode.RESULT_NOT_SUPPORTED)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The frame, its height and width, the crop rectangle and the core count go unchanged to
     * BankCardProcess. The result is one of: RESULT_NOT_SUPPORTED, RESULT_INIT_MODEL_FAILURE, null
     * when the recognizer returns null, or the digit string. Pass it through checkDecode before
     * using it.
     */
    public String decodeBankCard(byte[] imageData, int nHeight, int nWidth, int left, int top, int right,
                                 int bottom, int cpucores) {
        String result = null;

        if (mState == 2) {
            return RESULT_NOT_SUPPORTED;
        }

        // A retry that still leaves mState non-zero fails this call. For example, a model-init
        // return of 1 keeps the state at 1, so the call returns RESULT_INIT_MODEL_FAILURE.
        if (mState == 1) {
            // retry to init model :
            initModel();

            if (mState != 0) {
                return RESULT_INIT_MODEL_FAILURE;
            }
        }

        long startTime = System.currentTimeMillis();
        BCResult_bak humanResult = processor.BankCardProcess(imageData, nHeight, nWidth, left, top, right,
                bottom, cpucores);
        if (humanResult == null) {
            return null;
        } else {
            long endTime = System.currentTimeMillis();
            result = "";
            // Both arrays need at least nTotalRecogNum entries. Example: 5 labels 6,2,2,8,4 with
            // the blank flag set at index 3 produce "6228 4". With a count of 0 the method returns
            // "", which fails checkDecode, so no bitmap is stored.
            for (int i = 0; i < humanResult.nTotalRecogNum; i++) {
                result += Integer.toString(humanResult.nRecogResultArr[i]);
                if (humanResult.nBlankFlagArr[i] == 1) {
                    result += " ";
                }
            }

            if (checkDecode(result)) {
                // The output image is pbDstImg, sized nDstWidth by nDstHeight.
                mDetectBitmap = BitmapUtil.createBitmap(humanResult.pbDstImg, humanResult.nDstWidth,
                        humanResult.nDstHeight);
            }

            // timing and recognition report; built but not returned
            String report = "Decode reports cost time : ";
            report += String.valueOf(endTime - startTime);
            report += " ms\n\n";
            report += " Bank Card Recog Result: \n";
            report += " nTotalRecogNum = ";
            report += Integer.toString(humanResult.nTotalRecogNum);
            report += "\n";
            for (int i = 0; i < humanResult.nTotalRecogNum; i++) {
                report += "nID = ";
                report += Integer.toString(i + 1);
                report += "     Label = ";
                report += Integer.toString(humanResult.nRecogResultArr[i]);
                report += "\n";
            }
            report += "\n\n";
            report += "使用NEON指令\n";
            // A completed recognition sets the state back to 0.
            mState = 0;
            // The recognizer's image buffer is released once the bitmap has been built from it.
            humanResult.pbDstImg = null;
        }
        return result;
    }
}
