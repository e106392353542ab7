/*
 * Reads and writes app settings and identifiers as strings and ints in the private
 * SharedPreferences file "kaouyu", with one static getter or setter per key and no cached state,
 * so every call fetches the preferences anew from the given Context. Getters return a fixed
 * default when a key was never written, such as an empty string, "0", "1", 0, 1, 2 or 2000. Most
 * setters use commit, which writes before returning, while clearAll and setAppUuid use apply. The
 * aliases at the end read the same keys as the getters they call.
 */
package com.brineria.xxyydct.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsUtil {

    /**
     * Removes every key in the file, so afterwards each getter returns its default; for example
     * getUserId gives "1" and getLwordRdJg gives 2000.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit();
        editor.clear();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after clearAll already sees the defaults.
        editor.apply();
    }

    public static String getBook(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no book was stored, so callers testing for
        // absence must check for emptiness.
        return sharedPreferences.getString("book","");
    }

    public static void setBook(Context context, String book) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("book", book);
        // commit stores the value on disk before returning; its boolean result is not passed on,
        // so the setter returns nothing either way.
        edit.commit();
    }

    public static String getBookId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("book_id","");
    }

    public static void setBookId(Context context, String book_id) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("book_id", book_id);
        edit.commit();
    }

    public static int getLwordRdCs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // The lword and word read settings use separate keys with the same defaults, so changing
        // one never changes the other; both counts start at 2 here.
        return sharedPreferences.getInt("lword_rd_cs",2);
    }

    public static void setLwordRdCs(Context context, int lwordRdCs) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("lword_rd_cs", lwordRdCs);
        edit.commit();
    }

    public static int getWordRdCs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("word_rd_cs",2);
    }

    public static void setWordRdCs(Context context, int wordRdCs) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("word_rd_cs", wordRdCs);
        edit.commit();
    }

    public static int getLwordRdJg(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Returns 2000 when unset, the same default as word_rd_jg.
        return sharedPreferences.getInt("lword_rd_jg",2000);
    }

    public static void setLwordRdJg(Context context, int lwordRdJg) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("lword_rd_jg", lwordRdJg);
        edit.commit();
    }

    public static int getWordRdJg(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("word_rd_jg",2000);
    }

    public static void setWordRdJg(Context context, int wordRdJg) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("word_rd_jg", wordRdJg);
        edit.commit();
    }

    public static int getLwordRdOd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Returns 1 when unset; this class has no word_rd_od key to pair with it.
        return sharedPreferences.getInt("lword_rd_od",1);
    }

    public static void setLwordRdOd(Context context, int lwordRdOd) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("lword_rd_od", lwordRdOd);
        edit.commit();
    }

    public static String getAppAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("app_ads","");
    }

    public static void setAppAds(Context context, String appAds) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("app_ads", appAds);
        edit.commit();
    }

    public static String getAppShengyin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("app_shengyin","");
    }

    public static void setAppShengyin(Context context, String appShengyin) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("app_shengyin", appShengyin);
        edit.commit();
    }

    public static String getBookStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("book_status","");
    }

    public static void setBookStatus(Context context, String bookStatus) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("book_status", bookStatus);
        edit.commit();
    }

    public static String getAppShowQus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("app_show_qus","");
    }

    /**
     * The value is stored under app_show_qus even though the parameter is named bookStatus;
     * book_status is left untouched.
     */
    public static void setAppShowQus(Context context, String bookStatus) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("app_show_qus", bookStatus);
        edit.commit();
    }

    public static String getAppTextXunhuan(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Unlike the other string getters, this one returns "0" rather than an empty string when
        // the key is unset.
        return sharedPreferences.getString("app_textxunhuan","0");
    }

    public static void setAppTextXunhuan(Context context, String textXunhuan) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("app_textxunhuan", textXunhuan);
        edit.commit();
    }

    public static String getAppUuid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("APPUUID","");
    }

    public static void setAppUuid(Context context, String appuuid) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("APPUUID", appuuid);
        // Uses apply instead of commit, so getAppUuid in this process sees the new value at once
        // while the disk write finishes later.
        edit.apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Returns "1" when no user id was stored, so this getter never yields an empty id for a
        // fresh install.
        return sharedPreferences.getString("user_id","1");
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("user_id", userId);
        edit.commit();
    }

    public static int getXieyi(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Int flags here and below return 0 until something has been stored under their key.
        return sharedPreferences.getInt("xieyi",0);
    }

    public static void setXieyi(Context context, int xieyi) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("xieyi", xieyi);
        edit.commit();
    }

    public static int getHomeAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("home_ad",0);
    }

    public static void setHomeAd(Context context, int homeAd) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("home_ad", homeAd);
        edit.commit();
    }

    public static int getWelcomeAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("welcome_ad",0);
    }

    public static void setWelcomeAd(Context context, int welcomeAd) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("welcome_ad", welcomeAd);
        edit.commit();
    }

    /**
     * openid is only written in this class; no getter reads it back.
     */
    public static void setOpenId(Context context, String openId) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("openid", openId);
        edit.commit();
    }

    /**
     * aliuserid is also write-only here, like openid and app_shares.
     */
    public static void setAliUserId(Context context, String aliuserid) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("aliuserid", aliuserid);
        edit.commit();
    }

    /**
     * No setter in this class writes out_trade_no, so this returns an empty string until the key
     * exists in the file.
     */
    public static String getOutTradeNo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getString("out_trade_no","");
    }

    public static void setAppShares(Context context, String shares) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putString("app_shares", shares);
        edit.commit();
    }

    public static int getShouldGoLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("should_go_login",0);
    }

    public static void setShouldGoLogin(Context context, int shouldGoLogin) {
        SharedPreferences.Editor edit = context.getSharedPreferences("kaouyu", context.MODE_PRIVATE).edit();
        edit.putInt("should_go_login", shouldGoLogin);
        edit.commit();
    }

    // 同一设置的其他名字
    public static String getSoundSetting(Context context) { return getAppShengyin(context); }

    public static String getShengyin(Context context) { return getAppShengyin(context); }

    /**
     * Returns the raw app_ads string unchanged; any parsing is left to the caller.
     */
    public static String getAdsJson(Context context) { return getAppAds(context); }

    /**
     * getAccessToken and getToken both read user_id, so they return "1" when nothing was stored
     * and follow every setUserId call.
     */
    public static String getAccessToken(Context context) { return getUserId(context); }

    public static String getToken(Context context) { return getUserId(context); }

    /**
     * Same value as getBook, including the empty-string default.
     */
    public static String getSelectedBook(Context context) { return getBook(context); }
}
