/*
 * Runs the launch screen: it restores the stored user and current book, asks for consent on first
 * run, logs in, may show one server-chosen ad with a ten-second countdown, and then opens
 * LoginActivity. onSetupListeners inflates the binding and fills the view fields, onInitViews
 * attaches click listeners, and onCreate uses bottomLayout right after super.onCreate, so those
 * fields must already be assigned by then. The login reply reaches loginHandler, which either
 * shows a device-change dialog or passes the array to parseUserInfo. parseUserInfo saves the
 * identity, decides whether to show the ad and schedules navigation. The delayed navigation
 * runnables check that the activity is alive and that adOpened is false, so tapping an ad stops
 * those paths.
 */
package com.brineria.xxyydct;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.user.Ads;
import com.brineria.xxyydct.user.UserXieyiActivity;
import com.brineria.xxyydct.user.UserYinsiActivity;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ViewPagerBinding;
import json.JsonUtil;
import app.toast.MessageDialog;
import app.toast.ToastUtils;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

public class WelcomeActivity extends BaseActivity {

    /**
     * Holds one inflated view per entry in ads; a new AdPagerAdapter is set on it each time an ad
     * list is built.
     */
    public ViewPager adPager;
    /**
     * addAdViews appends to this list without clearing it, and AdPagerAdapter.getCount returns its
     * size.
     */
    public List adViews = new ArrayList();

    /**
     * Filled by parseUserInfo with a single entry or by dataHandler with a filtered list;
     * adRunnable reads its size, so it must be set before adRunnable is posted.
     */
    public ArrayList ads;

    /**
     * Current pager position; adRunnable wraps it back to 0 after the last ad, and the 200 ms
     * positioning runnable first loads it from PrefsUtil.getWelcomeAd.
     */
    public int adIndex = 0;
    /**
     * Set to true by an ad click that opens a link or the market; the delayed navigation runnables
     * check it, but the countdown's onFinish and the skip listener do not.
     */
    public boolean adOpened = false;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * activity; it drives adRunnable every 3 seconds.
     */
    public final Handler adHandler = new Handler();

    public Button exitButton;
    public Button agreeButton;
    public TextView privacyText;
    public TextView agreementText;

    public RelativeLayout maskLayout;

    public ImageView splashImage;

    public TextView skipText;

    /**
     * Ten-second ad countdown shown in skipText; onDestroy cancels it so its onFinish cannot open
     * LoginActivity after the screen is gone.
     */
    public AdCountDownTimer countDownTimer;

    public RelativeLayout adLayout;

    public ViewPagerBinding binding;

    public LinearLayout bottomLayout;

    // 0 until the user has accepted the agreement
    public int adMode;

    /**
     * Must be built before the pager adapter is set, because instantiateItem passes it to
     * x.image().bind; dataHandler adds a 5 dp corner radius, parseUserInfo does not.
     */
    public ImageOptions adImageOptions;

    /**
     * Runs on the main looper; what 15 carries a List of Ads, what 98 carries a sync JSONArray,
     * and any other code shows a login-failure toast.
     */
    public Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what){
                    case 15:
                        List<Ads> receivedAds = (List<Ads>) msg.obj;
                        // An empty list skips all of the ad setup and falls through to the branch
                        // that hides the ad layout and navigates.
                        if(receivedAds.size()>0){
                            PrefsUtil.setAppAds(WelcomeActivity.this,JsonUtil.toJson(receivedAds));
                            // Ads are shown only when the stored book status is exactly "1".
                            if(PrefsUtil.getBookStatus(WelcomeActivity.this).equals("1")){
                                adImageOptions = new ImageOptions.Builder()
                                        .setRadius(DensityUtil.dip2px(5))
                                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                        .setLoadingDrawableId(LayoutIds.placeholderImage)
                                        .setFailureDrawableId(LayoutIds.placeholderImage)
                                        .build();
                                // The stored ads JSON must be longer than 10 characters, so for
                                // example an empty array "[]" of length 2 is treated as having no
                                // ads.
                                if(PrefsUtil.getAdsJson(WelcomeActivity.this).length()>10) {
                                    List<Ads> localAds = JsonUtil.fromJsonList(PrefsUtil.getAdsJson(WelcomeActivity.this), Ads.class);
                                    ads = new ArrayList<>();
                                    if (localAds != null && localAds.size()>0) {
                                        for (int i = 0; i < localAds.size(); i++) {
                                            // Keeps only the entries whose info equals "a";
                                            // entries with null or any other info are dropped.
                                            if (localAds.get(i).getInfo() != null && localAds.get(i).getInfo().equals("a")) {
                                                ads.add(localAds.get(i));
                                            }
                                        }
                                        if(ads.size()>0){
                                            addAdViews(ads);
                                            adPager.setAdapter(new AdPagerAdapter(adViews, ads));
                                            adPager.setVisibility(View.INVISIBLE);
                                            // The pager stays invisible for 200 ms, then becomes
                                            // visible at the starting position chosen below, so
                                            // the first page is not shown before it.
                                            adPager.postDelayed(new Runnable() {
                                                public void run() {
                                                    if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                                                        return;
                                                    adPager.setVisibility(View.VISIBLE);
                                                    adIndex = PrefsUtil.getWelcomeAd(WelcomeActivity.this);
                                                    // Each launch moves one ad further and wraps around:
                                                    // with 3 ads and a stored index of 1, 3-1=2>1, so
                                                    // item 2 is shown and 2 is stored; on the next
                                                    // launch 3-2=1 is not >1, so item 0 is shown and 0
                                                    // is stored.
                                                    if (ads.size() - adIndex > 1) {
                                                        PrefsUtil.setWelcomeAd(WelcomeActivity.this, adIndex + 1);
                                                        adPager.setCurrentItem(adIndex + 1, false);
                                                    }else {
                                                        PrefsUtil.setWelcomeAd(WelcomeActivity.this, 0);
                                                        adPager.setCurrentItem(0, false);
                                                    }
                                                }
                                            }, 200);

                                            // Starts the 3-second rotation and the ten-second
                                            // countdown; the return skips the fallback below,
                                            // leaving navigation to the countdown or the skip
                                            // button.
                                            adHandler.post(adRunnable);
                                            adLayout.setVisibility(View.VISIBLE);
                                            countDownTimer = new AdCountDownTimer(10000, 1000);
                                            countDownTimer.start();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached whenever a check above fails: no ads received, book status other
                        // than "1", stored JSON too short, or no entry with info "a". Navigation
                        // then happens after 3 seconds unless an ad was opened.
                        adLayout.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                                    return;
                                if(!adOpened)
                                    goToLogin();
                            }
                        }, 3000);
                        break;
                    case 98:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if(jsonArray!=null) {
                            // The first element is an array laid out as [uid, current book id,
                            // auto play, text A, text B], with 0 or "" as defaults for missing
                            // values.
                            JSONArray jsonUser = jsonArray.optJSONArray(0);
                            int uid = jsonUser.optInt(0, 0);
                            int curBookId = jsonUser.optInt(1, 0);
                            int autoPlay = jsonUser.optInt(2, 0);
                            String textA = jsonUser.optString(3, "");
                            String textB = jsonUser.optString(4, "");
                            HtmlText.firstText = textA;
                            HtmlText.secondText = textB;
                            // Auto play is on only when the value is exactly 1, unlike
                            // parseUserInfo, where any positive value turns it on.
                            appConfig.autoPlay = autoPlay == 1;
                            if (uid > 0) {
                                appConfig.downloading=false;
                                // The shared preference is written only when the ID changed, but
                                // the PrefsUtil copies below are written on every successful sync.
                                if (appConfig.userId != uid) {
                                    appConfig.userId = uid;
                                    SharedPreferences sharedPref = getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putInt("UserID", appConfig.userId);
                                    editor.apply();
                                }
                                if (appConfig.currentBookId != curBookId) {
                                    appConfig.setCurrentBook(curBookId);
                                }
                                PrefsUtil.setUserId(WelcomeActivity.this, String.valueOf(appConfig.userId));
                                // The Book carries only its ID; it is serialized to JSON and saved
                                // next to the plain book ID.
                                Book book=new Book();
                                book.setId(String.valueOf(appConfig.currentBookId));

                                PrefsUtil.setBookId(WelcomeActivity.this, String.valueOf(appConfig.currentBookId));
                                PrefsUtil.setBook(WelcomeActivity.this, JsonUtil.toJson(book));

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                                            return;
                                        if (!adOpened)
                                            goToLogin();
                                    }
                                }, 2000);
                            }else
                                ToastUtils.showShortToast("同步用户信息错误");
                        }else
                            ToastUtils.showShortToast("解析同步信息错误");
                        break;
                    default:
                        ToastUtils.showShortToast("获取登录信息失败，请重试！");
                        break;
                }
            }
        }
    };

    /**
     * Reschedules itself before moving on, so rotation continues every 3 seconds and stops only
     * when the activity is no longer alive. With 2 ads, adIndex goes 0, 1, 0, 1.
     */
    public final Runnable adRunnable = new Runnable() {
        public void run() {
            if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                return;
            adHandler.postDelayed(this, 3000);
            if(adIndex<ads.size()-1)
                adIndex++;
            else
                adIndex=0;
            adPager.setCurrentItem(adIndex, false);
        }
    };

    /**
     * Counts down the visible ad; each tick updates the skip label, and onFinish hides the ad and
     * opens LoginActivity after 1 second even if an ad was opened.
     */
    public class AdCountDownTimer extends CountDownTimer {
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            adLayout.setVisibility(View.GONE);
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                        return;
                    goToLogin();
                }
            }, 1000);

        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left using integer division, for example 8990 ms shows 8.
            skipText.setText(" 关闭推荐 " + millisUntilFinished / 1000);
        }
    }

    /**
     * Response layout: [uid, update type, page index, update message, apk file name, auto play, ad array,
     * (unused), text A, text B]. A server uid that differs from an already stored positive ID
     * stops here with a toast, and the screen never navigates.
     */
    public final void parseUserInfo(JSONArray response) {
        // Index 7 is never read, and every field falls back to 0 or "" when it is missing.
        int uid = response.optInt(0, 0);
        appConfig.updateType = response.optInt(1, 0);
        appConfig.pageIndex = response.optInt(2, 0);
        appConfig.updateMessage = response.optString(3, "");
        appConfig.apkFileName = response.optString(4, "");

        // Any positive value enables auto play, and auto play suppresses the ad further down.
        appConfig.autoPlay = response.optInt(5, 0) > 0;
        JSONArray adArray = response.optJSONArray(6);
        String textA = response.optString(8, "");
        String textB = response.optString(9, "");

        HtmlText.firstText = textA;
        HtmlText.secondText = textB;

        // A uid of 0 or less leaves the stored ID unchanged; for example, with 42 stored and 0
        // returned, the code still reaches the ad check below because the stored ID is positive.
        if (uid > 0) {
            if (appConfig.userId != uid) {
                if (appConfig.userId > 0) {
                    ToastUtils.showShortToast("用户信息出错，请退出后重试。");
                    return;
                } else {
                    appConfig.userId = uid;
                    SharedPreferences sharedPref = getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("UserID", appConfig.userId);
                    editor.apply();
                    PrefsUtil.setUserId(this, String.valueOf(appConfig.userId));
                }
            }
            // Clearing this makes AdPagerAdapter load images from the local cache or the proxy
            // instead of the remote upload path.
            appConfig.downloading = false;
        }

        if (appConfig.userId > 0) {
            // Auto play, a missing ad array or an empty one all skip the ad and open LoginActivity
            // after 1.5 seconds.
            if (appConfig.autoPlay || adArray == null || adArray.length() <= 0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        if (!adOpened)
                            goToLogin();
                    }
                }, 1500);
                return;
            }
            PrefsUtil.setAppAds(WelcomeActivity.this, adArray.toString());
            // Only the first ad entry is used; its values are [photo, link, type, open type, image
            // name].
            JSONArray adDetails = adArray.optJSONArray(0);
            String outsideLink = adDetails.optString(0, "");
            String destinationLink = adDetails.optString(1, "");
            int adType = adDetails.optInt(2, 0);
            int adDimensions = adDetails.optInt(3, 0);
            String imageName = adDetails.optString(4, "");

            // Only open type 0 links containing "wxlink?" get the source parameter. For example
            // "…/wxlink?a=1" becomes "…/wxlink?a=1&source=com.brineria.xxyydct".
            if (adDimensions == 0 && destinationLink.contains("wxlink?")) {
                destinationLink += "&source=com.brineria.xxyydct";
            }
            // The ad is shown only for type 1 with open type 0 or 2, which are the two open types
            // the click handler acts on; for example, type 1 with open type 3 goes straight to
            // navigation.
            if (adType != 1 || (adDimensions != 0 && adDimensions != 2)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        if (!adOpened)
                            goToLogin();
                    }
                }, 1500);
                return;
            }
            // The first value becomes the photo, which serves as the cache file suffix and the
            // remote path; the image name becomes photourl, which is the source handed to the
            // proxy.
            ads=new ArrayList<Ads>();
            Ads ads_temp=new Ads();
            ads_temp.setPhoto(outsideLink);
            ads_temp.photourl=imageName;
            ads_temp.opentype=adDimensions;
            ads_temp.setLink(destinationLink);
            ads.add(ads_temp);

            adImageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setLoadingDrawableId(LayoutIds.placeholderImage)
                    .setFailureDrawableId(LayoutIds.placeholderImage)
                    .build();

            addAdViews(ads);
            adPager.setAdapter(new AdPagerAdapter(adViews, ads));
            adPager.setVisibility(View.INVISIBLE);
            adPager.postDelayed(new Runnable() {
                public void run() {
                    if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                        return;
                    adPager.setVisibility(View.VISIBLE);
                    // With this one-ad list, ads.size()-adIndex>1 is false for any stored index of
                    // 0 or more, so item 0 is always shown and the stored index is reset to 0.
                    adIndex = PrefsUtil.getWelcomeAd(WelcomeActivity.this);
                    if(ads.size()-adIndex>1){
                        PrefsUtil.setWelcomeAd(WelcomeActivity.this, adIndex+1);
                        adPager.setCurrentItem(adIndex + 1, false);
                    }else{
                        PrefsUtil.setWelcomeAd(WelcomeActivity.this, 0);
                        adPager.setCurrentItem(0, false);
                    }
                }
            }, 200);

            adHandler.post(adRunnable);
            adLayout.setVisibility(View.VISIBLE);
            countDownTimer = new AdCountDownTimer(10000, 1000);
            countDownTimer.start();
        }else{
            // With no positive stored or server user ID, only a toast is shown and the screen does
            // not navigate.
            ToastUtils.showShortToast("用户信息出错");
        }
    }

    /**
     * Inflates with adPager as the layout parent but does not attach, so instantiateItem can add
     * each view to the container itself.
     */
    public void addAdViews(List ads) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i=0; i < ads.size(); i++) {
            View adView = inflater.inflate(LayoutRes.adItemLayout, adPager, false);
            adViews.add(adView);
        }
    }

    /**
     * Reads the user ID, current book and user index from the same preferences file that the
     * response handlers write.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        bottomLayout.setVisibility(View.GONE);
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        appConfig.userId = sharedPref.getInt("UserID", 0);
        appConfig.setCurrentBook(sharedPref.getInt("CurBook", 0));
        String userIndex = sharedPref.getString("UserIndex", "0");
        // A stored positive ID is copied into PrefsUtil and turns off the remote image path;
        // without one, ad images are loaded from the remote upload path.
        if (appConfig.userId > 0) {
            PrefsUtil.setUserId(this, String.valueOf(appConfig.userId));
            Book book=new Book();
            book.setId(String.valueOf(appConfig.currentBookId));
            PrefsUtil.setBookId(this, String.valueOf(appConfig.currentBookId));
            PrefsUtil.setBook(this, JsonUtil.toJson(book));
            appConfig.downloading=false;
        } else {
            appConfig.downloading=true;
        }
        // Clears the stored app ads at every launch; parseUserInfo writes them again when the
        // response includes ads.
        PrefsUtil.setAppAds(this,"");
        adMode=PrefsUtil.getXieyi(this);
        // With no recorded consent, the mask is shown and no login is sent until agreeButton is
        // pressed; otherwise the login request goes out at once.
        if(adMode==0){
            splashImage.setImageResource(LayoutIds.splashFirstRun);
            maskLayout.setVisibility(View.VISIBLE);
            maskLayout.bringToFront();
        }else{
            splashImage.setImageResource(LayoutIds.splashReturning);
            maskLayout.setVisibility(View.GONE);
            AsyncHttpPost.getInstance(loginHandler).transform_login(userIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Response code 97 carries the login array; index 12 is an error flag, and only the value 2
     * takes the device-change path.
     */
    public Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what){
                    case 97:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if(jsonArray!=null){
                            int error=jsonArray.optInt(12,0);
                            // the device changed; the account may be logged in elsewhere
                            if(error==2){
                                MessageDialog messageDialog = MessageDialog.create(WelcomeActivity.this, "重要提示",
                                        "系统检测到您的设备信息变化，可能您已从其他设备登录。您可在个人中心选择“重新登录”，以取回您的账号。点击取消按钮直接退出。",
                                        null, "确定(8秒)", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The user ID and index are cleared before the retry, so
                                        // the new login is sent with index "0" and its reply goes
                                        // to retryLoginHandler.
                                        dialog.dismiss();
                                        appConfig.userId=0;
                                        SharedPreferences sharedPref = getSharedPreferences("kaouyu",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putInt("UserID", 0);
                                        editor.putString("UserIndex","0");
                                        // commit writes synchronously, so the cleared values are
                                        // on disk before the retry request is sent.
                                        editor.commit();
                                        AsyncHttpPost.getInstance(retryLoginHandler).transform_login("0");
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        MyApplication.getInstance().exitApp();
                                    }
                                }, null, null,false,false);
                                // The confirm button starts disabled, so the user must wait for
                                // the 8-second timer below before confirming.
                                Button positiveBtn = messageDialog.getPositiveButton();
                                positiveBtn.setEnabled(false);
                                messageDialog.show();
                                final CountDownTimer timer = new CountDownTimer(8000,1000) {
                                    @Override
                                    public void onTick(long millisecond) {
                                        // Relabels the button each second, for example 6990 ms
                                        // shows 6 seconds.
                                        positiveBtn.setText("确定("+millisecond/1000+"秒)");
                                    }

                                    @Override
                                    public void onFinish() {
                                        positiveBtn.setEnabled(true);
                                        positiveBtn.setText("确定");
                                    }
                                };
                                timer.start();
                            }else{
                                parseUserInfo(jsonArray);
                            }
                        }else
                            ToastUtils.showShortToast("解析登录信息错误");
                        break;
                    default:
                        ToastUtils.showShortToast("请求服务错误："+msg.what);
                        break;
                }
            }
        }
    };

    /**
     * Handles the reply to the retry login; unlike loginHandler it does not check the index-12
     * flag and passes any non-null array straight to parseUserInfo.
     */
    public Handler retryLoginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what){
                    case 97:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if(jsonArray!=null){
                            parseUserInfo(jsonArray);
                        }else
                            ToastUtils.showShortToast("解析登录信息错误");
                        break;
                    default:
                        ToastUtils.showShortToast("请求服务错误："+msg.what);
                        break;
                }
            }
        }
    };

    /**
     * finish() removes this screen, so pressing back in LoginActivity does not return here.
     */
    public final void goToLogin(){
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onInitViews() {
        // Skipping hides the ad and opens LoginActivity after 2 seconds whether or not an ad was
        // opened; the countdown is left running.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!MarketDeviceUtils.isActivityAlive(WelcomeActivity.this))
                            return;
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The persisted value 1 makes the next onCreate hide the mask and log in right
                // away; this press sends the same request using the stored user index.
                adMode=1;
                PrefsUtil.setXieyi(WelcomeActivity.this, 1);
                maskLayout.setVisibility(View.GONE);
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
                String userIndex = sharedPref.getString("UserIndex", "0");
                AsyncHttpPost.getInstance(loginHandler).transform_login(userIndex);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast("您将无法继续使用本软件！");
                // Resets consent to 0, so the mask appears again on the next launch.
                PrefsUtil.setXieyi(WelcomeActivity.this, 0);
                finish();
                MyApplication.getInstance().exitApp();
            }
        });

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the two splash images based on the stored consent; the new
                // adMode is kept only in memory and is not saved.
                adMode=PrefsUtil.getXieyi(WelcomeActivity.this);
                if(adMode==0){
                    splashImage.setImageResource(LayoutIds.splashReturning);
                    adMode=1;
                }else{
                    splashImage.setImageResource(LayoutIds.splashFirstRun);
                    adMode=0;
                }
            }
        });
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();

        // Sets the binding root as the content view and maps the binding's views onto the
        // activity's view fields, which later code uses.
        binding = ViewPagerBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
        exitButton = binding.leftButton;
        agreeButton = binding.skipButton;
        privacyText = binding.titleText;
        agreementText = binding.subtitleText;
        maskLayout = binding.bottomBar;
        adPager = binding.pager;
        adLayout = binding.topBar;
        bottomLayout = binding.footer;
        splashImage = binding.imageView;
        skipText = binding.rightButton;
    }

    /**
     * views and ads are parallel lists indexed by pager position; the page count comes from views.
     */
    public class AdPagerAdapter extends PagerAdapter {

        public final List views;
        public final List ads;

        public AdPagerAdapter(List views, List ads) {
            this.views = views;
            this.ads = ads;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the keys returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removes the view from the container but keeps it in the list, so instantiateItem can
            // add it again later.
            container.removeView((View) views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View adView = (View) views.get(position);
            ImageView imageView = adView.findViewById(ResourceIds.adImage);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // With downloading on, the image comes from the remote upload path plus the photo.
            // Otherwise it comes from cacheDir plus the book ID, an underscore and the photo, for
            // example book 7 and photo "a.jpg" give "7_a.jpg"; if that file is missing, the proxy
            // URL for photourl plus "&filename=" and the photo is used.
            if(appConfig.downloading) {
                x.image().bind(imageView, "http://ads.example/upload/ad/"+
                        ((Ads)ads.get(position)).getPhoto(), adImageOptions, null);
            }else{
                String cachePath=MyApplication.cacheDir+appConfig.currentBookId+"_"+
                        ((Ads)ads.get(position)).getPhoto();
                File file = new File(cachePath);
                if(!file.exists()){
                    cachePath = MyApplication.getHttpProxy().getProxyUrl(((Ads)ads.get(position)).photourl+
                            "&filename="+((Ads)ads.get(position)).getPhoto());
                }
                x.image().bind(imageView, cachePath, adImageOptions, null);
            }
            TextView countView = adView.findViewById(ResourceIds.adCounter);
            // Shows the 1-based position over the total, for example "1/1" for a single ad.
            countView.setText(String.valueOf(position+1)+"/"+ads.size());
            container.addView(adView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Ads adInfo = (Ads) ads.get(position);
                    // Open type 0 opens the link with ACTION_VIEW only if some activity can handle
                    // it; type 2 opens the market details page using the link as the package name;
                    // any other type does nothing. Both handled cases set adOpened, so the delayed
                    // login navigation no longer fires.
                    switch (adInfo.opentype){
                        case 0:
                            adOpened=true;
                            Uri uri = Uri.parse(adInfo.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            PackageManager pm = MyApplication.getInstance().getPackageManager();
                            List<ResolveInfo> apps = pm.queryIntentActivities(
                                    intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (!apps.isEmpty())
                                startActivity(intent);
                            else
                                ToastUtils.showShortToast("您的系统没有可用浏览器。");
                            break;
                        case 2:
                            try{
                                adOpened=true;
                                String packageName = adInfo.getLink();
                                Uri marketUri = Uri.parse("market://details?id=" + packageName);
                                intent = new Intent(Intent.ACTION_VIEW, marketUri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }catch (Exception e){
                                ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            return adView;
        }
    }

}
