/*
 * Sets up process-wide state at start-up: onCreate records the instance, initialises xUtils,
 * points every offline directory name at the app's files directory, starts the media cache proxy
 * and reads the screen size. The static getters hand out that instance and proxy, so they return
 * null if read before onCreate. Activities added through addActivity are kept in a list that the
 * exit and logout methods close through finishAllActivities, while clearUser resets the shared
 * user state.
 */
package com.brineria.xxyydct.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.brineria.xxyydct.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import settings.BookSettings;
import videocache.HttpProxyCacheServer;

/**
 * 应用入口：全局上下文、用户状态、媒体缓存代理、缓存目录、屏幕尺寸和打开的Activity列表。
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getScreenSize dereferences it, so calling that earlier throws
     * NullPointerException.
     */
    public static MyApplication instance;

    /** 唯一的用户状态对象，各处以不同的名字读取 */
    public static final NewUserInfo m_User = new NewUserInfo();
    /**
     * All five names refer to the single m_User object, typed as BookSettings, which NewUserInfo
     * extends, so a change through one is seen through every other.
     */
    public static final BookSettings bookSettings = m_User, settings = m_User, appState = m_User, appConfig = m_User, config = m_User;

    /** 接口签名密钥（MarketDeviceUtils.buildSignedQuery）。Stand-in: the real secret can't be had, so this plain value signs the links */
    public static String appSecret = "stand-in-app-secret";

    /** 离线文件目录（以"/"结尾），文件名为 目录 + 前缀 + "_" + 文件名；各处以不同的名字读取 */
    public static String cacheDir = "", cachePath, cacheDirectory, audioDir, audioCacheDir, audioCachePath, dataDir,
            downloadDir, downloadPath, filePath, imageCacheDir, localDir, mediaDir, photoCacheDir;

    /**
     * Null until onCreate runs; every proxy getter and getProxyUrl read this one field.
     */
    public static HttpProxyCacheServer proxy;

    public int screenWidth;
    public int screenHeight;

    public final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // Every alias receives the same string, so a file written under one name is found under
        // any other.
        cacheDir = cachePath = cacheDirectory = audioDir = audioCacheDir = audioCachePath = dataDir = downloadDir = downloadPath
                = filePath = imageCacheDir = localDir = mediaDir = photoCacheDir = getFilesDir().getAbsolutePath() + "/";
        proxy = new HttpProxyCacheServer(this);
        // The size is read only here, so a later rotation leaves screenWidth and screenHeight at
        // their start-up values.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static HttpProxyCacheServer getProxy() {
        return proxy;
    }

    public static HttpProxyCacheServer getHttpProxy() {
        return getProxy();
    }

    public static HttpProxyCacheServer getProxyCache() {
        return getProxy();
    }

    public static HttpProxyCacheServer getProxyServer() {
        return getProxy();
    }

    public String getProxyUrl(String url) {
        return getProxy().getProxyUrl(url);
    }

    public static ScreenSize getScreenSize() {
        // Builds a new ScreenSize on each call from the values stored in onCreate.
        return new ScreenSize(instance.screenWidth, instance.screenHeight);
    }

    public static class ScreenSize {
        public final int width;
        public final int height;

        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有打开的页面；之后由调用者打开登录页（或就此退出） */
    public void finishAllActivities() {
        // Looping over a copy keeps the iteration valid even if removeActivity runs on this list
        // while activities are finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clearing afterwards drops entries whose removal has not happened yet, so the list is
        // empty on return.
        activities.clear();
    }

    public void clearUser() {
        // Both writes go to the shared m_User object, so every alias sees userId 0 and current
        // book 0 at once.
        bookSettings.userId = 0;
        bookSettings.setCurrentBook(0);
    }

    public void clearPreferences() {
        PrefsUtil.clearAll(this);
    }

    /**
     * This and the methods below only close the tracked activities; none clears the user or
     * preferences, which take clearUser and clearPreferences.
     */
    public void exitApp() {
        finishAllActivities();
    }

    public void exit() { exitApp(); }

    public void logout() { finishAllActivities(); }

    public void clearLoginState() { finishAllActivities(); }

    public void resetSession() { finishAllActivities(); }

    public void resetData() { finishAllActivities(); }
}
