/*
 * Static helpers for a device identifier, request signing, PCM-to-WAV conversion, bitmap drawing
 * and opening app-store pages picked by device brand. For the identifier, getBuildInfoHash and, on
 * older API levels, the serial and Wi-Fi MAC feed getCachedDeviceId, which hashes them with md5Hex
 * and keeps the result in cachedDeviceId; getDeviceSign adds the persisted UUID from
 * getOrCreateUuid. For signing, buildSignedQuery sorts the parameters, appends the
 * signing-certificate MD5 from getAppSignatureMd5 and signs the result with hmacSha1Sign and
 * MyApplication.appSecret. For store pages, getRomBrandKey turns Build.BRAND into a key that
 * gotoAppDetail and openAppMarketComment branch on, with a generic store intent as the last
 * resort.
 */
package com.brineria.xxyydct.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.brineria.xxyydct.application.MyApplication;

import com.brineria.xxyydct.util.DrawableResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Declared abstract and holds only static members, so callers use it without creating instances.
 */
public abstract class MarketDeviceUtils {

    private static final String TAG = "PcmToWav";

    /**
     * Empty until getCachedDeviceId fills it; any later call returns this value, and setting it
     * back to empty makes the next call compute it again.
     */
    public static String cachedDeviceId = "";

    /**
     * Returns 40 uppercase hex characters, or "" only when the SHA-1 algorithm is unavailable; a
     * null input throws NullPointerException from getBytes.
     */
    public static String sha1Hex(String raw) {
        String sha1 = null;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // can hash differently from the UTF-8 used elsewhere in this class.
            crypt.update(raw.getBytes());
            byte[] digest = crypt.digest();
            sha1 = bytesToHexUpper(digest);

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        if (sha1 != null) {
            return sha1;
        } else {
            return "";
        }
    }

    /**
     * In-memory copy of the persisted UUID, filled by getOrCreateUuid on first use.
     */
    public static String cachedUuid;

    /**
     * Checks memory first, then AppPrefs, and only generates and persists a new value when both
     * are empty, so the UUID stays the same across launches until the stored preference is
     * cleared.
     */
    public static String getOrCreateUuid() {
        if (TextUtils.isEmpty(cachedUuid)) {
            String uuid = AppPrefs.getAppUuid(MyApplication.getInstance());
            if (TextUtils.isEmpty(uuid)) {
                // Removing the dashes turns the 36-character random UUID into 32 hex characters.
                uuid = UUID.randomUUID().toString().replace("-", "");
                AppPrefs.setAppUuid(MyApplication.getInstance(), uuid);
            }
            cachedUuid = uuid;
        }
        return cachedUuid;
    }

    /**
     * 统一 HMAC-SHA1 签名
     *
     * @param data   待签名字符串
     * @param secret 密钥
     * @param mode   1: URL 编码后的 Base64，其他: Base64
     * @return 签名字符串
     */
    public static String hmacSha1Sign(String data, String secret, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Both the key and the data are encoded as UTF-8, so a server must use the same encoding
        // to check the signature.
        byte[] keyBytes = secret.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT wraps lines, so CR and LF are stripped; a 20-byte HMAC becomes 28
        // characters ending in one '='.
        String base64 = Base64.encodeToString(rawHmac, Base64.DEFAULT).replaceAll("[\r\n]", "");

        // With mode 1, URL encoding turns '+', '/' and '=' into percent escapes, for example a
        // trailing "=" becomes "%3D"; any other mode returns the plain Base64.
        if (mode == 1) {
            return URLEncoder.encode(base64, "UTF-8");
        } else {
            return base64;
        }
    }

    /**
     * Each byte is masked with 0xFF so a negative byte such as -1 gives "ff" and not "ffffffff";
     * one-digit values get a leading zero (0x0A gives "0a"), and the result is uppercased at the
     * end ("0A").
     */
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder hash = new StringBuilder();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                hash.append("0").append(hex);
            } else {
                hash.append(hex);
            }
        }
        return hash.toString().toUpperCase();
    }

    /**
     * 给PCM数据加上44字节的WAV头，保存为WAV文件
     */
    public static boolean convertPcmToWav(String pcmFilePath, String savePath, boolean deletePcmFile) {

        // Writes a 44-byte header for 16 kHz, mono, 16-bit PCM whatever the input holds, then
        // copies the raw bytes after it; it returns false if the input is missing or any step
        // fails.
        File file = new File(pcmFilePath);
        if (!file.exists()) {
            return false;
        }
        int rate = 16000;
        int channels = 1;
        // The file length is cast to int, and the RIFF size leaves out its own 8 bytes: one second
        // of audio (32000 bytes) gives fileLength 32036 and dataHdrLeth 32000.
        int pcmLen = (int) file.length();
        WavHeader header = new WavHeader();
        header.fileLength = pcmLen + (44 - 8);
        header.fmtHdrLeth = 16;
        header.formatTag = (short) 1;
        header.channels = (short) channels;
        header.samplesPerSec = rate;
        header.bitsPerSample = (short) 16;
        // For one channel, blockAlign is 1 * 2 = 2 bytes per frame and avgBytesPerSec is 16000 * 2
        // = 32000.
        header.blockAlign = (short) (channels * (16 / 8));
        header.avgBytesPerSec = rate * header.blockAlign;
        header.dataHdrLeth = pcmLen;
        byte[] h;
        try {
            h = header.toBytes();
        } catch (IOException e) {
            String err = e.getMessage();
            if (err != null) {
                Log.e(TAG, err);
            } else {
                Log.e(TAG, "NULL MESSAGE");
            }
            return false;
        }
        // The audio has to start exactly at byte 44, so a serialized header of any other size
        // stops the conversion before the output is touched.
        if (h.length != 44) {
            return false;
        }
        File destFile = new File(savePath);
        // An existing output file is deleted first; if it can't be deleted the method returns
        // false without writing.
        if (destFile.exists()) {
            if (!destFile.delete()) {
                return false;
            }
        }
        try {
            byte[] buffer = new byte[4096];
            // The header goes out before any PCM data, which is then copied in 4096-byte chunks
            // until read returns -1.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(savePath));
            os.write(h, 0, h.length);
            InputStream is = new BufferedInputStream(new FileInputStream(file));
            int size = is.read(buffer);
            while (size != -1) {
                os.write(buffer, 0, size);
                size = is.read(buffer);
            }
            is.close();
            os.close();
        } catch (IOException e) {
            String err = e.getMessage();
            if (err != null) {
                Log.e(TAG, err);
            } else {
                Log.e(TAG, "NULL MESSAGE");
            }
            return false;
        }

        // The source is deleted only after a successful copy; a failed delete returns false even
        // though the WAV file is already complete.
        if (deletePcmFile) {
            if (!file.delete()) {
                return false;
            }
        }
        Log.i(TAG, "makePCMFileToWAVFile  success!" + new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault())
                .format(new Date()));
        return true;
    }

    /**
     * Looks only at the interface named "wlan0" and returns null when none exists or enumeration
     * throws SocketException.
     */
    public static String getWlanMacAddress() {
        String mac = null;
        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                 nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                if (!ni.getName().equals("wlan0")) {
                    continue;
                }
                StringBuilder mbuilder = new StringBuilder();
                byte[] mac2 = ni.getHardwareAddress();
                // The first byte is written without a separator and each later byte gets a ':'
                // before it, so bytes 0x02, 0x00, 0xAB give "02:00:ab" in lowercase.
                String hexString = Integer.toHexString(mac2[0] & 0xFF);
                if (hexString.length() == 1) {
                    mbuilder.append('0');
                }
                mbuilder.append(hexString);
                for (int i = 1; i < mac2.length; i++) {
                    mbuilder.append(':');
                    hexString = Integer.toHexString(mac2[i] & 0xFF);
                    if (hexString.length() == 1) {
                        mbuilder.append('0');
                    }
                    mbuilder.append(hexString);
                }
                mac = mbuilder.toString();
                break;
            }
        } catch (SocketException e) {
        }
        return mac;
    }

    /**
     * Draws the resolved drawable into a new ARGB_8888 bitmap of w by h; when the drawable is null
     * the transparent bitmap is returned unchanged.
     */
    public static Bitmap drawableToBitmap(Context context, int btnBg, final int w, final int h, final boolean needShadowEffect) {
        Drawable btnBgDrawable = DrawableResolver.getDrawable(context, btnBg);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        int width = w < 0 ? canvas.getWidth() : w;
        int height = h < 0 ? canvas.getHeight() : h;
        if (btnBgDrawable != null) {
            // The white rounded rectangle is painted first so it sits behind the drawable; its
            // corner radii are 30% of each side, for example 100x40 gives radii 30 and 12.
            if (needShadowEffect) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);

                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(0, 0, width, height, width * 0.3f, height * 0.3f, paint);
            }
            // The drawable is stretched to fill the whole bitmap.
            btnBgDrawable.setBounds(0, 0, width, height);
            btnBgDrawable.draw(canvas);
        }
        return bmp;
    }

    /**
     * MD5 of the first signing certificate of the fixed package name, as 32 lowercase hex
     * characters; a null or empty signature array throws inside the try and yields "".
     */
    public static String getAppSignatureMd5() {
        Signature[] sigs = getAppSignatures(MyApplication.getInstance().getApplicationContext(), "com.brineria.xxyydct");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(sigs[0].toByteArray());
            byte[] md5Digest = messageDigest.digest();
            return bytesToHexLower(md5Digest);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null for null input; otherwise two lowercase hex digits per byte, so 0x0F gives
     * "0f".
     */
    public static String bytesToHexLower(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexTmp = Integer.toString(bytes[i] & 0xFF, 16);
            if (hexTmp.length() == 1) {
                hexTmp = "0" + hexTmp;
            }
            hex.append(hexTmp);
        }
        return hex.toString();
    }

    // 由各项设备信息长度对16取余得到的十六进制串
    public static String getBuildInfoHash() {
        // Builds one hex digit per non-null field from the field's length modulo 16, in a fixed
        // order: board, brand, joined ABIs, device, manufacturer, model, product, display, ID and
        // fingerprint. A brand of length 7 gives "7" and a model of length 18 gives "2", so the
        // result has at most 10 digits and is the same on every device of one build.
        String[] abiList = Build.SUPPORTED_ABIS;
        StringBuilder abiString = new StringBuilder();
        try {
            for (String abi : abiList) {
                abiString.append(abi);
            }
        } catch (Exception e) {
            // If iterating the ABI list throws, the ABI digit is left out and the string gets one
            // digit shorter.
            abiString = null;
        }
        StringBuilder sb = new StringBuilder();
        String tempString;
        if (Build.BOARD != null) {
            tempString = Integer.toHexString(Build.BOARD.length() % 16);
            sb.append(tempString);
        }
        if (Build.BRAND != null) {
            tempString = Integer.toHexString(Build.BRAND.length() % 16);
            sb.append(tempString);
        }
        if (abiString != null) {
            tempString = Integer.toHexString(abiString.length() % 16);
            sb.append(tempString);
        }
        if (Build.DEVICE != null) {
            tempString = Integer.toHexString(Build.DEVICE.length() % 16);
            sb.append(tempString);
        }
        if (Build.MANUFACTURER != null) {
            tempString = Integer.toHexString(Build.MANUFACTURER.length() % 16);
            sb.append(tempString);
        }
        if (Build.MODEL != null) {
            tempString = Integer.toHexString(Build.MODEL.length() % 16);
            sb.append(tempString);
        }
        if (Build.PRODUCT != null) {
            tempString = Integer.toHexString(Build.PRODUCT.length() % 16);
            sb.append(tempString);
        }
        if (Build.DISPLAY != null) {
            tempString = Integer.toHexString(Build.DISPLAY.length() % 16);
            sb.append(tempString);
        }
        if (Build.ID != null) {
            tempString = Integer.toHexString(Build.ID.length() % 16);
            sb.append(tempString);
        }
        if (Build.FINGERPRINT != null) {
            tempString = Integer.toHexString(Build.FINGERPRINT.length() % 16);
            sb.append(tempString);
        }
        return sb.toString();
    }

    /**
     * Joins language, OS release, model and brand with '#', for example "zh#12#ModelX#brandy";
     * when isHarmonyOs is true a fifth segment is added, made of a fixed prefix followed by
     * Build.DISPLAY.
     */
    public static String getSystemInfoString() {
        String language = Locale.getDefault().getLanguage();
        String systemVersion = Build.VERSION.RELEASE;
        String systemModel = Build.MODEL;
        String systemDeviceName = Build.BRAND;

        StringBuilder builder = new StringBuilder();
        builder.append(language);
        builder.append("#");
        builder.append(systemVersion);
        builder.append("#");
        builder.append(systemModel);
        builder.append("#");
        builder.append(systemDeviceName);
        if (isHarmonyOs()) {
            builder.append("#");
            builder.append("HarmonyOS").append(getDisplayVersion());
        }
        return builder.toString();
    }

    /**
     * Returns null for a null source and the source itself, not a copy, for a null watermark;
     * otherwise it draws the source into a new bitmap with the watermark centred on it.
     */
    public static Bitmap drawWatermarkBitmap(Bitmap srcBitmap, Bitmap watermarkBitmap, float ratio) {
        if (srcBitmap == null) {
            return null;
        }
        if (watermarkBitmap == null) {
            return srcBitmap;
        }

        // A ratio outside 0 to 1 falls back to 0.2, meaning the watermark covers 20% of each
        // dimension.
        if (ratio < 0 || ratio > 1) {
            ratio = 0.2f;
        }

        int sw = srcBitmap.getWidth();
        int sh = srcBitmap.getHeight();
        int ww = watermarkBitmap.getWidth();
        int wh = watermarkBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, null);
        // Scaling around the centre keeps the watermark centred: with sw 1000, ww 200 and ratio
        // 0.2 the x scale is 200 / 200 = 1, and a 100-pixel-wide watermark is drawn at double
        // size.
        canvas.scale((sw * ratio) / ww, (sh * ratio) / wh, sw / 2f, sh / 2f);
        // The offsets use integer division, so odd sizes can shift the watermark by half a pixel
        // before scaling.
        canvas.drawBitmap(watermarkBitmap, sw / 2 - ww / 2, sh / 2 - wh / 2, null);
        return bitmap;
    }

    /**
     * False for null, finishing or destroyed activities; call it before showing UI from a callback
     * that may arrive late.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * Returns true at the first of four checks that passes: a large or larger screen-size class,
     * TV or watch UI mode, a smallest width of at least 600dp, or a physical diagonal of at least
     * 7 inches.
     */
    public static boolean isTabletDevice(Context activityContext) {
        if ((activityContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        UiModeManager uiModeManager = (UiModeManager) activityContext.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
            return true;
        }

        if (activityContext.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return true;
        }

        DisplayMetrics metrics = activityContext.getResources().getDisplayMetrics();
        // Inches are pixels divided by the real density: 1200x1920 at 320 dpi gives 3.75 by 6
        // inches and a diagonal of about 7.08, so the device counts as a tablet.
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        if (diagonalInches >= 7.0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same inputs as getCachedDeviceId but builds a UUID from the two strings' hash codes
     * and caches nothing. From API 26 on, uuidData stays empty and is replaced by the fixed
     * fallback, so the result depends only on build fields.
     */
    public static String generateDeviceUuid(Context context) {
        String uuidData = "";
        String buildInfoHash = MarketDeviceUtils.getBuildInfoHash();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String serialNumber = "serial";
            try {
                // Build.SERIAL is read through reflection; if that throws, serialNumber keeps its
                // initial placeholder, and a null field value selects the other fallback.
                Field serialField = Build.class.getField("SERIAL");
                serialNumber = serialField.get(null) != null ? serialField.get(null).toString() : "kaouyu";
            } catch (Exception e) {
            }
            String mac = MarketDeviceUtils.getWlanMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                // The Wi-Fi MAC, when present, goes in front of the serial, so either one changing
                // changes the id.
                serialNumber = mac + serialNumber;
            }
            uuidData += serialNumber;
        }
        if (TextUtils.isEmpty(buildInfoHash)) {
            buildInfoHash = "PsuedoID";
        }
        if (TextUtils.isEmpty(uuidData)) {
            uuidData = "kaouyu";
        }
        // Each 32-bit String.hashCode is sign-extended to fill one 64-bit half, so the upper 32
        // bits of each half are all zeros or all ones.
        UUID deviceUuid = new UUID(buildInfoHash.hashCode(), uuidData.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 获取签名数组
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 签名数组
     */
    public static Signature[] getAppSignatures(Context context, String packageName) {
        // Returns null for a null or empty package name, for a package that isn't installed, and
        // when no PackageInfo comes back.
        if (null == packageName || packageName.length() == 0)
            return null;
        // 获得包信息
        PackageInfo pi;
        try {
            // 获得包管理器
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pi != null)
                // 返回签名
                return pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Picks from the half-open range [start, end), so (5, 10) gives 5 to 9; returns 0 when end is
     * not greater than start, and throws IllegalArgumentException if end - start overflows to a
     * negative number.
     */
    public static int randomIntInRange(int start, int end) {
        if (end > start) {
            Random random = new Random();
            return start + random.nextInt(end - start);
        } else {
            return 0;
        }
    }

    /**
     * Returns "" for null or empty input and when hashing throws; otherwise 32 lowercase hex
     * characters of the UTF-8 bytes.
     */
    public static String md5Hex(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes("UTF-8"));
            byte[] byteArray = md5.digest();

            StringBuilder md5StrBuff = new StringBuilder();
            for (byte b : byteArray) {
                // The "%02X" format pads each byte to two uppercase digits, which the return line
                // then lowercases.
                md5StrBuff.append(String.format("%02X", b));
            }
            return md5StrBuff.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 返回Md5(UUID+DeviceId)签名
     *
     * @return Md5(uuid+deviceId)
     */
    public static String getDeviceSign() {
        // Both parts are created or cached on first use, so the first call may read preferences
        // and scan network interfaces; later calls return the same value as long as the preference
        // and cache stay unchanged.
        return md5Hex(MarketDeviceUtils.getOrCreateUuid() + MarketDeviceUtils.getCachedDeviceId());
    }

    // 首次计算后缓存在 cachedDeviceId 中
    public static String getCachedDeviceId() {
        // After the first non-empty result this skips everything below, so changes to build fields
        // or the MAC are not seen until cachedDeviceId is cleared.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        String uuidData = "";
        String buildInfoHash = MarketDeviceUtils.getBuildInfoHash();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String serialNumber = "serial";
            try {
                Field serialField = Build.class.getField("SERIAL");
                Object serial = serialField.get(null);
                serialNumber = serial != null ? serial.toString() : "kaouyu";
            } catch (Exception e) {
            }
            String mac = MarketDeviceUtils.getWlanMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                serialNumber = mac + serialNumber;
            }
            uuidData += serialNumber;
        }
        if (TextUtils.isEmpty(buildInfoHash)) {
            buildInfoHash = "PsuedoID";
        }
        if (TextUtils.isEmpty(uuidData)) {
            uuidData = "kaouyu";
        }
        // The digest covers the build digits followed by the serial data; if md5Hex returns "",
        // the cache stays empty and the next call computes it again.
        cachedDeviceId = md5Hex(buildInfoHash + uuidData);
        return cachedDeviceId;
    }

    public static String getDisplayVersion() {
        // Also used as the version suffix in getSystemInfoString.
        return Build.DISPLAY;
    }

    /**
     * Each position is a lowercase letter or a digit with even chances; append(int) writes the
     * digit as one character, and a length of zero or less gives "".
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            if (random.nextInt(2) % 2 == 0) {
                sb.append((char) ('a' + random.nextInt(26)));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    public static boolean isDateBeforeToday(String date) {
        // A new formatter is created per call, and the default locale is used for parsing.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date target = format.parse(date);
            // Formatting and reparsing today drops the time of day, so a target equal to today
            // returns false and only strictly earlier days return true.
            Date today = format.parse(format.format(new Date()));
            return target.before(today);
        } catch (ParseException e) {
            // Unparseable input is logged and treated as not before today.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lowercases Build.BRAND and maps known brand names to the key strings used by gotoAppDetail
     * and openAppMarketComment; several names can share one key, and an unknown or null brand
     * gives "".
     */
    public static String getRomBrandKey() {
        String rom = Build.BRAND;
        if (rom != null) {
            rom = rom.toLowerCase();
            switch (rom) {
                case "huawei":
                case "nova":
                    return "isHuawei";
                case "harmony":
                    return "isHarmony";
                case "honor":
                    return "isHonor";
                case "xiaomi":
                case "redmi":
                    return "isXiaomi";
                case "oppo":
                    return "isOppo";
                case "vivo":
                    return "isVivo";
                case "meizu":
                    return "isMeizu";
                case "samsung":
                    return "isSamsung";
                case "letv":
                case "lemobile":
                    return "isLetv";
                case "smartisan":
                    return "isChuizi";
                case "sony":
                    return "isSony";
                case "oneplus":
                    return "isOnePlus";
                case "realme":
                    return "isRealme";
                case "lenovo":
                    return "isLenovo";
                case "lg":
                    return "isLg";
                case "htc":
                    return "isHtc";
                case "zte":
                    return "isZte";
                case "coolpad":
                    return "isCoolpad";
            }
        }
        return "";
    }

    /**
     * Maps the lowercased brand to a one- or two-letter code, and unknown or null brands give "".
     * Its grouping differs from getRomBrandKey: the name that has its own isHarmony key shares
     * code "A" here, and one name with its own key there shares "B" here.
     */
    public static String getMarketCode() {
        String rom = Build.BRAND;
        if (rom != null) {
            rom = rom.toLowerCase();
            switch (rom) {
                case "xiaomi":
                case "redmi":
                    return "D";
                case "honor":
                    return "L";
                case "huawei":
                case "nova":
                case "harmony":
                    return "A";
                case "vivo":
                    return "C";
                case "oppo":
                case "oneplus":
                    return "B";
                case "meizu":
                    return "G";
                case "samsung":
                    return "I";
                case "letv":
                case "lemobile":
                    return "W";
                case "smartisan":
                    return "AA";
                case "sony":
                    return "Q";
                case "lenovo":
                    return "T";
                case "zte":
                    return "U";
                case "coolpad":
                    return "AD";
                case "realme":
                    return "S";
                case "htc":
                    return "AC";
                case "lg":
                    return "AB";
            }
        }
        return "";
    }

    /**
     * Loads a vendor class by name and calls its static getOsBrand through reflection; the Class
     * object passed to invoke is ignored for a static method. Any Throwable, including a missing
     * class, gives false.
     */
    public static boolean isHarmonyOs() {
        boolean result = false;
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object buildEX = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            if (null != buildEX) {
                result = "harmony".equalsIgnoreCase(buildEX.toString());
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static String buildSignedQuery(Map<String, String> paramList, int sign) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Copying into a TreeMap sorts the keys ascending, so the signature does not depend on the
        // caller's map order; a null key throws NullPointerException here.
        Map<String, String> sortedMap = new TreeMap<>(paramList);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // The "signal" key and empty values are left out of both the query and the signed
            // data; a null value throws NullPointerException.
            if (!key.equals("signal") && !val.equals("")) {
                sb.append(key).append("=").append(val).append("&");
            }
        }

        String query = sb.toString();
        // The certificate MD5 is appended straight after the query's trailing '&': {b=2, a=1,
        // c=""} becomes "a=1&b=2&appsignature=" followed by the MD5.
        String signData = query + "appsignature=" + MarketDeviceUtils.getAppSignatureMd5();
        String signature = MarketDeviceUtils.hmacSha1Sign(signData, MyApplication.appSecret, sign);
        // With mode 1 the caller gets a query string with the URL-encoded signature, for the
        // example above "?a=1&b=2&&signal=" followed by it; any other mode returns only the raw
        // Base64 signature.
        if (sign == 1) {
            return "?" + query + "&signal=" + signature;
        }
        return signature;
    }

    /**
     * Returns -1 when the package is not installed or PackageInfo is null, which keeps callers'
     * comparisons against positive thresholds false.
     */
    public static long getPackageVersionCode(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info == null) {
                return -1L;
            }
            // From API 28, getLongVersionCode is used, which also carries the major version in its
            // upper 32 bits; older releases give the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                return info.getLongVersionCode();
            } else {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    /**
     * Splits a path into a directory that always ends with a separator and a name: "/a/b/c.txt"
     * gives ["/a/b/", "c.txt"], "c.txt" gives ["", "c.txt"], and "/a/b/" gives ["/a/", "b"]
     * because File drops the trailing slash.
     */
    public static String[] splitPathAndName(String filePath) {
        // 返回结果数组，第一个是目录，第二个是文件名
        String[] result = new String[2];

        // 处理空路径或 null
        if (filePath == null || filePath.isEmpty()) {
            result[0] = "";
            result[1] = "";
            return result;
        }

        // 创建 File 对象
        File file = new File(filePath);

        // 获取文件名
        String fileName = file.getName();

        // 获取父目录路径
        String dirPath = file.getParent();
        // A null parent, as for a bare name or the root "/", becomes "", so the array never holds
        // null.
        if (dirPath == null) {
            dirPath = "";
        } else if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }

        result[0] = dirPath;
        result[1] = fileName;
        return result;
    }

    /**
     * Each brand branch runs only when its matching int flag is positive and returns after a
     * successful start. A start that throws shows a toast and falls through to the generic store
     * intent at the end, which is also used for unmatched brands or flags of zero or less.
     */
    public static void gotoAppDetail(Context context, String appPackage, int huawei, int oppo, int vivo, int mi, int honor) {
        String rom = MarketDeviceUtils.getRomBrandKey();
        // getRomBrandKey returns "" rather than null, so this check always passes and unmatched
        // keys simply skip every branch.
        if (rom != null) {
            if ((rom.equals("isHuawei") || rom.equals("isHarmony")) && huawei > 0) {
                try {
                    // The vendor's own detail action is given the package name as an extra instead
                    // of a details URI.
                    Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    intent.setPackage("com.huawei.appmarket");
                    intent.putExtra("APP_PACKAGENAME", appPackage);
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(context, "华为应用市场暂未上架，或您的手机没有安装华为应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO Huawei Market", e);
                }
            } else if (rom.equals("isHonor") && honor > 0) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + appPackage);
                    Intent huaweiIntent = new Intent(Intent.ACTION_VIEW, uri);
                    huaweiIntent.setPackage("com.hihonor.appmarket");
                    huaweiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PackageManager packageManager = context.getPackageManager();
                    // queryIntentActivities checks whether the pinned store can handle the details
                    // URI; if not, a vendor scheme URI is sent with no package pinned.
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(huaweiIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (!activities.isEmpty()) {
                        context.startActivity(huaweiIntent);
                    } else {
                        uri = Uri.parse("honormarket://details?id=" + appPackage);
                        Intent honorIntent = new Intent(Intent.ACTION_VIEW, uri);
                        honorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(honorIntent);
                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(context, "荣耀应用市场暂未上架，或您的手机没有安装荣耀应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO Honor Market", e);
                }
            } else if ((rom.equals("isOppo") || rom.equals("isOnePlus") || rom.equals("isRealme")) && oppo > 0) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + appPackage);
                    Intent oppoIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // 优先使用com.oppo.market，找不到时改用com.heytap.market
                    oppoIntent.setPackage("com.oppo.market");
                    oppoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(oppoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (!activities.isEmpty()) {
                        context.startActivity(oppoIntent);
                    } else {
                        // The same intent is retargeted at a second store package when the first
                        // has no matching activity.
                        oppoIntent.setPackage("com.heytap.market");
                        context.startActivity(oppoIntent);

                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(context, "OPPO应用市场暂未上架，或您的手机没有安装OPPO应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO OPPO Market", e);
                }
            } else if (rom.equals("isVivo") && vivo > 0) {
                try {
                    // The extra query parameter is passed to this store along with the package id.
                    Uri uri = Uri.parse("market://details?id=" + appPackage + "&th_name=need_comment");
                    Intent vivoIntent = new Intent(Intent.ACTION_VIEW, uri);
                    vivoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    vivoIntent.setPackage("com.bbk.appstore");
                    context.startActivity(vivoIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(context, "vivo应用市场暂未上架，或您的手机没有安装Vivo应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO vivo Market", e);
                }
            } else if (rom.equals("isXiaomi") && mi > 0) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + appPackage);
                    Intent miIntent = new Intent(Intent.ACTION_VIEW, uri);
                    miIntent.setPackage("com.xiaomi.market");
                    miIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(miIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (!activities.isEmpty()) {
                        context.startActivity(miIntent);
                    } else {
                        // The fallback uses the store's comments URI and adds CATEGORY_BROWSABLE,
                        // still pinned to the same package.
                        uri = Uri.parse("mimarket://comments?id=" + appPackage);
                        Intent xiaomiIntent = new Intent(Intent.ACTION_VIEW, uri);
                        xiaomiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        xiaomiIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        xiaomiIntent.setPackage("com.xiaomi.market");
                        context.startActivity(xiaomiIntent);

                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(context, "小米应用市场暂未上架，或您的手机没有安装小米应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO Mi Market", e);
                }
            }
        }
        try {
            // No package is set, so the system picks any handler for the details URI; if none
            // exists the toast is shown.
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "应用市场暂未上架，或您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            Log.d("gotoAppDetail", "NO Android Market", e);
        }
    }

    /**
     * Sends ACTION_VIEW for the given URI pinned to packageName, returning true if startActivity
     * doesn't throw. On failure it shows one fixed toast whatever packageName was and returns
     * false.
     */
    public static boolean startMarketIntent(Activity activity, Uri data, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            //category属性用于为Intent添加额外的类别信息
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setPackage(packageName);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastHelper.ToastUtils.showShortToast("您的手机没有安装Oppo应用市场");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a review or details page for this app's own package, choosing by brand key. Unlike
     * gotoAppDetail, most brand branches return even when they fail, so the generic store intent
     * is used only for unmatched brands and in one branch below.
     */
    public static void openAppMarketComment(Activity activity) {
        String rom = MarketDeviceUtils.getRomBrandKey();
        if (rom != null) {
            if (rom.equals("isHuawei") || rom.equals("isHarmony")) {
                try {
                    // 华为应用市场
                    Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    intent.setPackage("com.huawei.appmarket");
                    intent.putExtra("APP_PACKAGENAME", "com.brineria.xxyydct");
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastHelper.ToastUtils.showShortToast("您的手机没有安装华为应用市场");
                    e.printStackTrace();
                    return;
                }
            } else if (rom.equals("isOppo") || rom.equals("isOnePlus") || rom.equals("isRealme")) {
                // OPPO应用市场评论页
                if (MarketDeviceUtils.getPackageVersionCode(activity, "com.heytap.market") >= 84000) {
                    startMarketIntent(activity, Uri.parse("oaps://mk/developer/comment?pkg=" + "com.brineria.xxyydct"), "com.heytap.market");
                }
                if (MarketDeviceUtils.getPackageVersionCode(activity, "com.oppo.market") >= 84000) {
                    startMarketIntent(activity, Uri.parse("oaps://mk/developer/comment?pkg=" + "com.brineria.xxyydct"), "com.oppo.market");
                } else {
                    try {
                        // 通用应用市场
                        String url = "market://details?id=" + "com.brineria.xxyydct";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastHelper.ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                        e.printStackTrace();
                    }
                }
                return;
            } else if (rom.equals("isHonor")) {
                try {
                    // No package is pinned, so any app registered for this scheme can take the
                    // intent.
                    Uri uri = Uri.parse("honormarket://details?id=" + "com.brineria.xxyydct");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastHelper.ToastUtils.showShortToast("您的手机没有安装荣耀应用市场");
                    e.printStackTrace();
                    return;
                }
            } else if (rom.equals("isVivo")) {
                /* VIVO应用市场 */
                try {
                    // The extra query parameter is passed to the pinned store with the package id.
                    String url = "market://details?id=" + "com.brineria.xxyydct" + "&th_name=need_comment";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.bbk.appstore");
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastHelper.ToastUtils.showShortToast("您的手机没有安装Vivo应用市场");
                    e.printStackTrace();
                    return;
                }
            } else if (rom.equals("isXiaomi")) {
                /*小米应用商店下载评论页面跳转*/
                try {
                    Uri uri = Uri.parse("mimarket://comments?id=" + "com.brineria.xxyydct");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // CATEGORY_BROWSABLE is added and the store package is pinned, so only that
                    // store can take the comments URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setPackage("com.xiaomi.market");
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastHelper.ToastUtils.showShortToast("您的手机没有安装小米应用市场");
                    e.printStackTrace();
                    return;
                }
            }
            // 通用应用市场
            try {
                // Reached only for brand keys that no branch above matched, since every matched
                // branch returns.
                String url = "market://details?id=" + "com.brineria.xxyydct";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                e.printStackTrace();
            }
        }
    }

}
