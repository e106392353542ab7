/*
 * Forwards all four arguments unchanged to QrCodeGenerator.createQrBitmap, so bad input or failure
 * returns null.
 */
package qrcode;

import android.graphics.Bitmap;

/** 二维码图片，见 QrCodeGenerator。 */
public class QRCodeUtil {

    public static Bitmap createQRCodeBitmap(String text, int size, int color, Bitmap logo) {
        return QrCodeGenerator.createQrBitmap(text, size, color, logo);
    }
}
