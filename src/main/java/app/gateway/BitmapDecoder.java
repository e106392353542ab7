/*
 * Turns a Base64 string into a Drawable: the text is decoded to bytes, BitmapFactory reads them
 * from an in-memory stream with density scaling, and the bitmap is wrapped for the context's
 * resources. Any failure yields null.
 */
package app.gateway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

import codec.Base64Decoder;

public abstract class BitmapDecoder {

  public static Drawable decodeBitmap(String base64Resource, Context context) {
    return decodeBitmapWithDensity(base64Resource, context, DisplayMetrics.DENSITY_XXHIGH);
  }

  public static Drawable decodeBitmapWithDensity(String base64Resource, Context context, int density) {
    ByteArrayInputStream is = null;

    try {
      byte[] decode = Base64Decoder.decode(base64Resource);
      is = new ByteArrayInputStream(decode);

      BitmapFactory.Options opts = new BitmapFactory.Options();
      // A non-positive density falls back to DENSITY_HIGH. BitmapFactory rescales from inDensity
      // to inTargetDensity, so a 480-dpi source on a 240-dpi screen decodes at half width and
      // height.
      opts.inDensity = density > 0 ? density : DisplayMetrics.DENSITY_HIGH;
      opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

      Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
      Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

      return drawable;
    } catch (Throwable ignored) {
      // Ignore.
    } finally {
      // This runs on both success and failure. closeQuietly skips the null stream that is left
      // when Base64 decoding throws.
      closeQuietly(is);
    }

    return null;
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Throwable ignored) {
        // Ignore.
      }
    }
  }

}
