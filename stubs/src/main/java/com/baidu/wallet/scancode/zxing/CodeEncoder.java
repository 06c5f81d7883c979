// Stand-in for the wallet/pay SDK's barcode and QR code drawing. A plain stand-in: it draws the
// code's digits as stripes of the asked size (not a readable barcode).
package com.baidu.wallet.scancode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class CodeEncoder {
    private static final CodeEncoder INSTANCE = new CodeEncoder();

    private CodeEncoder() {
    }

    public static CodeEncoder getInstance() {
        return INSTANCE;
    }

    private static Bitmap stripes(String code, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        String text = code == null ? "" : code;
        if (text.length() > 0) {
            float cell = (float) w / (text.length() * 10);
            float x = 0;
            for (int i = 0; i < text.length(); i++) {
                int digit = Character.isDigit(text.charAt(i)) ? text.charAt(i) - '0' : 5;
                canvas.drawRect(x, 0, x + cell * (digit + 1), h, paint);
                x += cell * 10;
            }
        }
        return bitmap;
    }

    /**
     * In this stub, context and showText are ignored, so no digits are printed with the stripes.
     */
    public Bitmap createBarcode(Context context, String code, int width, int height, boolean showText) {
        return stripes(code, width, height);
    }

    /**
     * In this stub, margin and logo are ignored, so no margin or logo is drawn.
     */
    public Bitmap createQRCode(String code, int width, int height, String margin, Bitmap logo) {
        return stripes(code, width, height);
    }

    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
