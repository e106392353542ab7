/*
 * Calls QrCodeGenerator with a null logo, which means medium error correction and no overlay.
 */
package qrcode;

import android.graphics.Bitmap;

/** 不带 logo 的二维码图片，见 QrCodeGenerator。 */
public class QrCode {

    public static Bitmap createImage(String text, int size, int color) {
        return QrCodeGenerator.createQrBitmap(text, size, color, null);
    }
}
