/*
 * Encodes text into a zxing BitMatrix, copies its cells into an ARGB pixel array, and can draw a
 * logo over the centre. The hints fix UTF-8, a one-module margin, and a correction level that
 * depends on whether a logo is given.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片（zxing 编码）：size×size 像素，码点为 color，背景白色；logo 不为空时画在正中（边长为图的 1/5）。
 * QrCodeEncoder、QrCodeHelper、QRCodeUtil、QrCode 都指向这里。
 */
public class QrCodeGenerator {

    public static Bitmap createQrBitmap(String text, int size, int color, Bitmap logo) {
        // Null or empty text, or a size of zero or less, returns null before any encoding.
        if (text == null || text.length() == 0 || size <= 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // 中间盖 logo 时用高纠错等级
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure is logged and also returns null, so callers see one failure
            // signal.
            return null;
        }
        // Width and height are read from the matrix, and the pixel array and bitmap are sized from
        // them.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: cell (x, y) goes to y * width + x, e.g. (3, 2) in a 200-wide
                // image is index 403.
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // Integer division: a 200-pixel image gets a 40-pixel logo at left = top = 80, and the
            // null source rect scales the whole logo into that square.
            int logoSize = width / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }
}
