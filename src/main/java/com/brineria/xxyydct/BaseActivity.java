/*
 * Serves as the parent activity for the app's screens. On creation it checks the shared login
 * settings and either redirects to the welcome screen or registers itself, creates a sound player
 * and runs the subclass hooks in a fixed order. Permission requests go from requestPermissions,
 * sometimes through an explanation dialog, to EasyPermissions; the grant or denial comes back
 * through onRequestPermissionsResult and is passed to the single static pendingCallback. On each
 * resume outside the welcome screen it asks the server for last-device data, which
 * deviceCheckHandler may turn into a countdown dialog that exits the app. The active flag, cleared
 * only when the login check fails, gates status bar work and teardown.
 */
package com.brineria.xxyydct;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.BookActivity;
import com.brineria.xxyydct.book.BookDetailActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.user.ReloginActivity;
import com.brineria.xxyydct.user.UserXieyiActivity;
import com.brineria.xxyydct.user.UserYinsiActivity;
import com.brineria.xxyydct.util.PrefsUtil;

import common.DialogFactory;
import app.toast.MessageDialog;


import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import syvalin.MiscIds;
import syvalin.StringRes;

import settings.BookSettings;

import statusbar.KewenListBinding;
import statusbar.StatusBarUtil;

/**
 * 基础Activity基类
 * 
 * 提供以下功能：
 * <ul>
 *   <li>登录状态检查，未登录时返回欢迎页</li>
 *   <li>运行时权限申请和结果回调</li>
 *   <li>状态栏设置</li>
 *   <li>提示音播放</li>
 *   <li>设备信息变化检测</li>
 *   <li>软键盘隐藏</li>
 * </ul>
 * 
 * <p>LoginActivity、WelcomeActivity、UserYinsiActivity、
 * UserXieyiActivity、ReloginActivity不做登录状态检查。
 */
public class BaseActivity extends AppCompatActivity implements DialogFactory.DialogListener, EasyPermissions.PermissionCallbacks {

    /** 用户信息 - 使用MyApplication中的静态实例 */
    public final BookSettings loginUser = MyApplication.bookSettings, appConfig = loginUser, appState = loginUser;
    
    /** 提示对话框实例 */
    public Dialog tipDialog;
    
    /** 警告对话框实例 - 用于权限申请前的说明 */
    public AlertDialog alertDialog;
    
    /** 媒体播放器实例 - 用于播放提示音 */
    public MediaPlayer mediaPlayer;
    
    /** 输入法管理器 - 用于控制软键盘的隐藏 */
    public InputMethodManager inputMethodManager;
    
    /** 设备信息变化提示对话框 */
    public MessageDialog customDialog;
    
    /** 媒体错误监听器 - 处理媒体播放过程中的错误 */
    public MediaErrorListener errorListener;
    
    /**
     * 权限申请回调接口
     * 
     * 用于处理权限申请结果回调
     */
    public interface PermissionCallback {
        /**
         * 权限申请结果回调方法
         * 
         * @param requestCode 权限申请请求码
         * @param grantResults 授权时为{0}，拒绝时为空数组
         */
        default void onResult(int requestCode, int[] grantResults) { onPermissionResult(requestCode, grantResults); }
        /**
         * Each default forwards to the other, so an implementation overrides onResult or
         * onPermissionResult and calls to either name reach that override; the three fields above
         * (loginUser, appConfig, appState) all hold the one BookSettings object read from
         * MyApplication when the activity is constructed.
         */
        default void onPermissionResult(int requestCode, int[] grantResults) { onResult(requestCode, grantResults); }
    }
    
    /** 待处理的权限申请回调 */
    public static PermissionCallback pendingCallback;
    
    /** 权限申请提示消息 */
    public String permissionMessage;

    /**
     * 子类可以重写此方法，在onCreate中被调用
     */
    public void onInitViews() {
    }
    
    /**
     * 子类可以重写此方法，在onCreate中被调用
     */
    public void onLoadData() {
    }
    
    /**
     * 子类可以重写此方法，在onCreate中被调用
     */
    public void initData() {
    }
    
    /**
     * 子类可以重写此方法，在onCreate中被调用
     */
    public void onSetupListeners() {
    }

    /** 旧式页面（@ContentView）的钩子：状态栏、视图、监听器 */
    public void initImmersionBar() {
    }

    /**
     * Hook for older pages, run by onCreate after onInitViews and before setListener.
     */
    public void initView() {
    }

    public void setListener() {
    }

    /**
     * Holds the last dialog returned by showWaitDialog, which is the same object as tipDialog at
     * that moment.
     */
    public Dialog dialog;

    /**
     * Delegates to showTipDialog, so a wait dialog that is already showing is reused rather than
     * stacked.
     */
    public Dialog showWaitDialog(String message, boolean cancelable, Object data) {
        return dialog = showTipDialog(message, cancelable, data);
    }

    /**
     * Alias for requestPermissions with the same argument order.
     */
    public void requestPermission(int requestCode, PermissionCallback callback, String... permissions) {
        requestPermissions(requestCode, callback, permissions);
    }

    /**
     * Case-insensitive match against the device manufacturer string reported by the platform.
     */
    public boolean isHuaweiPhone() {
        return "HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * Same result as isActive2 and isActiveState; all three read the active field.
     */
    public boolean isActive() {
        return active;
    }
    
    /**
     * 申请权限
     * 
     * 权限均已授予时直接回调成功，否则先给出说明再申请
     * 
     * @param requestCode 权限申请请求码
     * @param callback 权限申请结果回调
     * @param permissions 要申请的权限
     */
    public void requestPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        // Stored in a static field, so a later request from any activity replaces this callback
        // before the result arrives.
        pendingCallback = callback;
        
        // 权限均已授予
        if (checkPermissionsDenied(permissions)) {
            // checkPermissionsDenied returns true when every permission is already granted, so the
            // callback gets the success array {0} at once and no request is made.
            if (pendingCallback != null) {
                pendingCallback.onResult(requestCode, new int[]{0});
            }
            return;
        }
        
        // Before privacy consent the request goes straight to EasyPermissions with its own
        // rationale. The custom dialog below is only reached after consent.
        if (!MyApplication.bookSettings.privacyAgreed) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, permissions)
                    .setRationale(permissionMessage)
                    .setPositiveButtonText("去授权")
                    .setNegativeButtonText("取消")
                    .build());
        } else {
            // hasAllPermissions returns true when at least one permission needs a rationale;
            // EasyPermissions then shows permissionMessage itself, so the custom dialog is
            // skipped.
            if (hasAllPermissions(permissions)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, permissions)
                        .setRationale(permissionMessage)
                        .setPositiveButtonText("去授权")
                        .setNegativeButtonText("取消")
                        .build());
            } else {
                // Pre-request explanation. permissionMessage was set by checkPermissionsDenied
                // only for audio or install permissions; for other permissions it keeps its
                // earlier value.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StringRes.permissionDialogTitle);
                builder.setMessage(permissionMessage);
                
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(BaseActivity.this, requestCode, permissions)
                                .setRationale(permissionMessage)
                                .setPositiveButtonText("去授权")
                                .setNegativeButtonText("取消")
                                .build());
                        // The system request is started before the explanation dialog is
                        // dismissed; the result later comes through onPermissionsGranted or
                        // onPermissionsDenied.
                        alertDialog.dismiss();
                    }
                });
                
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing here reports failure with an empty array and never triggers the
                        // system prompt.
                        if (pendingCallback != null) {
                            pendingCallback.onResult(requestCode, new int[0]);
                        }
                        alertDialog.dismiss();
                    }
                });
                
                // Kept in a field so both button handlers can dismiss it.
                alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }
    
    /**
     * 权限授权成功回调方法
     * 
     * 当用户授予权限时调用此方法
     * 
     * @param requestCode 权限申请请求码
     * @param list 已授权的权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        // Reports success as {0} without listing which permissions were granted; the list is
        // ignored.
        if (pendingCallback != null) {
            pendingCallback.onResult(requestCode, new int[]{0});
        }
    }
    
    /**
     * 权限授权失败回调方法
     * 
     * 当用户拒绝权限时调用此方法
     * 
     * @param requestCode 权限申请请求码
     * @param list 被拒绝的权限列表
     */
    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        // Scans the denied list for the install-packages permission so that this case can bypass
        // the settings dialog.
        boolean hasInstallPermission = false;
        for (int i = 0; i < list.size(); i++) {
            if (((String) list.get(i)).contains("REQUEST_INSTALL_PACKAGES")) {
                hasInstallPermission = true;
                break;
            }
        }
        
        // An install-permission denial always goes straight to the callback, even if some
        // permission was also permanently denied. When a permission is permanently denied
        // otherwise, the settings dialog is shown and the callback is not called.
        if (hasInstallPermission && pendingCallback != null) {
            pendingCallback.onResult(requestCode, new int[0]);
        } else if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            // 如果有权限被永久拒绝，显示设置跳转对话框
            new AppSettingsDialog.Builder(this)
                    .setTitle("需要手动设置权限")
                    .setRationale("存在已永久拒绝的权限 , 需要手动前往设置界面为应用进行授权")
                    .setPositiveButton("前往设置界面")
                    .setNegativeButton("不使用该功能")
                    .build()
                    .show();
        } else if (pendingCallback != null) {
            // An ordinary denial that can still be asked again reports failure with an empty
            // array.
            pendingCallback.onResult(requestCode, new int[0]);
        }
    }
    
    /**
     * 显示提示对话框，已在显示时直接返回当前对话框
     * 
     * @param message 提示消息内容
     * @param cancelable 是否可取消
     * @param data 传递给对话框的数据
     * @return Dialog 提示对话框实例
     */
    public Dialog showTipDialog(String message, boolean cancelable, Object data) {
        // A new dialog is created only when none exists or the old one was closed. This object is
        // the listener, so its buttons reach onButtonClick and onCancel2.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = DialogFactory.createTipDialog(this, message, this, cancelable, data);
        }
        return tipDialog;
    }
    
    /**
     * 配置状态栏
     */
    public void showLoading() {
        // Despite its name this only applies status bar settings; onCreate calls it between
        // initData and onInitViews.
        StatusBarUtil.with(this)
        .allowModeChange(true)
        .apply();
    }
    
    /**
     * 播放提示音
     */
    public void playErrorSound() {
        // Plays regardless of the sound setting, unlike the other two sound methods. It relies on
        // mediaPlayer set in onCreate or replaced by MediaErrorListener.
        AssetFileDescriptor afd = getResources().openRawResourceFd(MiscIds.errorSound);
        
        try {
            // 重置媒体播放器，准备播放新音频
            mediaPlayer.reset();
            // 设置音频数据源
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // 准备播放器
            mediaPlayer.prepare();
            // 关闭文件描述符
            afd.close();
        } catch (IOException e) {
            // 捕获并打印IO异常
            e.printStackTrace();
        }
        
        // 开始播放音频
        mediaPlayer.start();
    }
    
    /**
     * 播放提示音，设置值为"1"时不播放
     */
    public void playStartupSound() {
        // Sound is off only when the stored setting equals "1"; any other value, including an
        // empty string, plays the clip.
        if (!PrefsUtil.getSoundSetting(this).equals("1")) {
            AssetFileDescriptor afd = getResources().openRawResourceFd(MiscIds.startupSound);
            
            try {
                // 重置媒体播放器，准备播放新音频
                mediaPlayer.reset();
                // 设置音频数据源
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // 准备播放器
                mediaPlayer.prepare();
                // 关闭文件描述符
                afd.close();
            } catch (IOException e) {
                // 捕获并打印IO异常
                e.printStackTrace();
            }
            
            // 开始播放音频
            mediaPlayer.start();
        }
    }
    
    /**
     * 播放提示音，设置值为"1"时不播放
     */
    public void playNoticeSound() {
        // Same sequence as playStartupSound with a different raw resource: reset, set source from
        // the descriptor's offset and length, prepare, close the descriptor, start.
        if (!PrefsUtil.getSoundSetting(this).equals("1")) {
        AssetFileDescriptor afd = getResources().openRawResourceFd(MiscIds.noticeSound);
        
        try {
            // 重置媒体播放器，准备播放新音频
            mediaPlayer.reset();
            // 设置音频数据源
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // 准备播放器
            mediaPlayer.prepare();
            // 关闭文件描述符
            afd.close();
        } catch (IOException e) {
            // 捕获并打印IO异常
            e.printStackTrace();
        }
        
        // 开始播放音频
        mediaPlayer.start();
        }
    }
    
    /**
     * 检查Activity是否处于活跃状态
     * 
     * @return boolean 如果Activity活跃返回true，否则返回false
     */
    public final boolean isActive2() {
        // Final variant of isActive, so subclasses cannot change it.
        return active;
    }
    
    /**
     * Activity活跃状态标志
     * 
     * 登录检查失败并跳转欢迎页时为false
     */
    public boolean active = true;
    
    /**
     * 检查Activity是否激活
     * 
     * @return boolean 如果Activity激活返回true，否则返回false
     */
    public boolean isActiveState() {
        return active;
    }
    
    /**
     * 设备检查结果处理器
     * 用于提示用户账号可能已在其他设备登录
     */
    public Handler deviceCheckHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the dialog and timer below are created on the UI thread even
        // when the HTTP client posts from elsewhere.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose what differs from 170 are ignored, as are null messages.
            if (msg == null || msg.what != 170) {
                return;
            }
            
            // Expects a JSONArray in obj; a missing array ends handling silently.
            JSONArray jsonArray = (JSONArray) msg.obj;
            if (jsonArray == null) {
                return;
            }
            
            // 解析设备数据
            int deviceType = jsonArray.optInt(0, 0);
            // optInt falls back to 0 for missing or non-numeric entries, and 0 never matches the
            // second test below.
            int lastLoginDevice = jsonArray.optInt(1, 0);
            
            // 当前用户的设备状态为2时提示用户
            if (deviceType == BaseActivity.this.loginUser.userId && lastLoginDevice == 2) {
                // Shown only when element 0 equals the logged-in userId and element 1 equals 2.
                // The dialog exits the app when confirmed and is kept in customDialog so onResume
                // skips further checks while it is visible.
                BaseActivity.this.customDialog = MessageDialog.create(BaseActivity.this, "重要提示", "系统检测到您的设备信息变化，可能您已从其他设备登录。您重新打开App后，可在个人中心选择“重新登录”，以取回您的账号。", null, "确定(8秒)", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BaseActivity.this.customDialog.dismiss();
                        BaseActivity.this.customDialog = null;
                        MyApplication.getInstance().exitApp();
                    }
                }, null, null, null, null, Boolean.FALSE, Boolean.FALSE);
                
                // The confirm button is disabled before show, so the user must wait the full
                // countdown.
                final Button btnConfirm = BaseActivity.this.customDialog.getPositiveButton();
                btnConfirm.setEnabled(false);
                BaseActivity.this.customDialog.show();
                
                // 8秒后才允许点击确定
                new CountDownTimer(8000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the remaining time; for example 7990 ms left
                        // gives "确定(7秒)", so the label counts 7 down to 1 after the initial 8.
                        btnConfirm.setText("确定(" + (millisUntilFinished / 1000) + "秒)");
                    }
                    
                    @Override
                    public void onFinish() {
                        // Enabled only when the eight-second timer completes.
                        btnConfirm.setEnabled(true);
                        btnConfirm.setText("确定");
                    }
                }.start();
            }
        }
    };
    
    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Uses the focused view's window token; with no focused view nothing is hidden.
        View currentFocus = getCurrentFocus();
        
        if (this.inputMethodManager == null) {
            // Created lazily on first use and cleared again in onDestroy. "input_method" is the
            // platform's input method service name.
            this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        }
        
        if (currentFocus != null && this.inputMethodManager != null) {
            // Flag 2 is the platform's HIDE_NOT_ALWAYS value.
            this.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }
    
    /**
     * 对话框按钮点击回调
     * 
     * @param dialog 对话框实例
     * @param which 按钮类型
     * @param data 传递的参数
     */
    @Override
    public void onButtonClick(Dialog dialog, int which, Object data) {
    }
    
    /**
     * 取消操作回调
     * 
     * @param dialog 对话框实例
     * @param data 传递的参数
     */
    @Override
    public void onCancel2(Dialog dialog, Object data) {
    }
    
    /**
     * 屏幕配置变化处理
     * 
     * @param newConfig 新的屏幕配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Status bar work is skipped for an activity that failed the login check.
        super.onConfigurationChanged(newConfig);
        
        // 如果Activity处于活跃状态，更新状态栏
        if (isActiveState()) {
            StatusBarUtil.with(this).apply();
        }
    }
    
    /**
     * 创建Activity时的初始化操作
     * 
     * 主要完成以下初始化工作：
     * <ul>
     *   <li>用户登录状态检查</li>
     *   <li>媒体播放器初始化</li>
     *   <li>错误监听器设置</li>
     *   <li>状态栏设置</li>
     *   <li>调用子类的初始化方法</li>
     * </ul>
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens outside the five exempt ones must pass a login check. Book screens need only a
        // positive userId; every other screen also needs a positive currentBookId.
        super.onCreate(savedInstanceState);
        
        // 检查特殊页面是否需要验证用户登录状态
        if (!(this instanceof LoginActivity) &&
                !(this instanceof WelcomeActivity) &&
                !(this instanceof UserYinsiActivity) &&
                !(this instanceof UserXieyiActivity) &&
                !(this instanceof ReloginActivity)) {
            
            // 检查特定页面
            if ((this instanceof BookActivity) || (this instanceof BookDetailActivity)) {
                // 图书页面只检查用户
                if (this.loginUser == null || this.loginUser.userId <= 0) {
                    // On failure the ads preference is cleared, the activity finishes, the stored
                    // user and preferences are cleared, and the welcome screen is started.
                    PrefsUtil.setAppAds(this, "");
                    // 结束Activity
                    finish();
                    
                    // 获取应用实例
                    MyApplication app = (MyApplication) getApplication();
                    // The user and preferences are cleared after finish is requested but before
                    // the welcome screen starts.
                    app.clearUser();
                    app.clearPreferences();
                    // 跳转到欢迎页面
                    startActivity(new Intent(app.getApplicationContext(), WelcomeActivity.class));
                    // 标记Activity为非活跃状态
                    this.active = false;
                    // Returning here means the activity is never added to the app list, no media
                    // player exists and no hooks run; active = false makes onDestroy skip cleanup
                    // that would fail.
                    return;
                }
            } else {
                // 其他页面同时检查用户和图书
                if (this.loginUser == null || this.loginUser.userId <= 0 || this.loginUser.currentBookId <= 0) {
                    // Same redirect as for book screens, with the stricter three-part condition.
                    PrefsUtil.setAppAds(this, "");
                    // 结束Activity
                    finish();
                    
                    // 获取应用实例
                    MyApplication app = (MyApplication) getApplication();
                    app.clearUser();
                    app.clearPreferences();
                    // 跳转到欢迎页面
                    startActivity(new Intent(app.getApplicationContext(), WelcomeActivity.class));
                    // 标记Activity为非活跃状态
                    this.active = false;
                    return;
                }
            }
        }
        
        // 将当前Activity添加到应用管理列表
        MyApplication.getInstance().addActivity(this);
        
        // 初始化媒体播放器
        this.mediaPlayer = new MediaPlayer();
        // 创建媒体错误监听器
        this.errorListener = new MediaErrorListener();
        // 设置媒体播放器的错误监听
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        
        // 调用初始化方法
        x.view().inject(this);
        // View injection runs first so injected fields are bound before any hook runs. The hooks
        // then run in this fixed order: initImmersionBar, onSetupListeners, initData, showLoading,
        // onInitViews, initView, setListener, onLoadData.
        initImmersionBar();
        onSetupListeners();
        initData();
        showLoading();
        onInitViews();
        initView();
        setListener();
        onLoadData();
    }
    
    /**
     * 销毁Activity时的清理操作
     * 
     * 主要完成以下清理工作：
     * <ul>
     *   <li>从应用管理列表中移除</li>
     *   <li>释放媒体播放器资源</li>
     *   <li>清理输入法管理器引用</li>
     *   <li>释放状态栏资源</li>
     * </ul>
     */
    @Override
    public void onDestroy() {
        // Cleanup runs only for activities that passed the login check and were therefore
        // registered in onCreate.
        super.onDestroy();
        
        // 如果Activity处于活跃状态
        if (this.active) {
            // 从应用管理列表中移除
            MyApplication.getInstance().removeActivity(this);
            
            // 释放媒体播放器资源
            if (this.mediaPlayer != null) {
                // Released and set to null so the sound methods cannot reuse a released player
                // through this field.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            
            // 清理输入法管理器引用
            this.inputMethodManager = null;
            
            // 释放状态栏资源
            if (isActiveState()) {
                // This inner check repeats the active test already made above.
                StatusBarUtil.with(this).release();
            }
        }
    }
    
    /**
     * 检查是否有任一权限需要显示申请说明
     * 
     * @param permissions 权限列表
     * @return boolean 有任一权限需要显示说明时返回true，否则返回false
     */
    public final boolean hasAllPermissions(String... permissions) {
        // Returns true as soon as any permission needs a rationale, false for an empty array. It
        // is not a check that all are granted.
        for (String perm : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 检查权限是否均已授予
     * 
     * 遇到未授予的权限时设置相应的提示消息
     * 
     * @param permissions 权限列表
     * @return boolean 权限均已授予返回true，否则返回false
     */
    public final boolean checkPermissionsDenied(String... permissions) {
        // Stops at the first permission not granted, comparing with 0, the platform's
        // PERMISSION_GRANTED. An empty array counts as all granted.
        for (String permission : permissions) {
            // 如果权限未授予，设置相应消息
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                // Only the audio and install permissions set a message; any other missing
                // permission leaves permissionMessage unchanged.
                if (permission.contains("RECORD_AUDIO")) {
                    permissionMessage = "系统需要麦克风权限，才能完成录音功能。\r\n麦克风权限用于录制、回放您的语音，并为您的语音进行测评。";
                } else if (permission.contains("REQUEST_INSTALL_PACKAGES")) {
                    permissionMessage = "系统需要安装权限，才能自动下载安装软件更新包。\r\n您也可以在应用市场自行下载更新本APP。";
                }
                // Returns false on the first missing permission, so later permissions in the array
                // never set the message.
                return false;
            }
        }
        // Reached only when every permission is granted.
        return true;
    }
    
    /**
     * Activity暂停时调用
     * 
     * 隐藏键盘
     */
    @Override
    public void onPause() {
        // Hides the keyboard so it does not stay open over the next screen.
        super.onPause();
        hideKeyboard();
    }
    
    /**
     * 权限请求结果回调
     * 
     * 主要完成以下工作：
     * <ul>
     *   <li>调用父类处理方法</li>
     *   <li>处理权限请求结果</li>
     * </ul>
     * 
     * @param requestCode 权限请求码
     * @param permissions 权限列表
     * @param grantResults 权限授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw results into onPermissionsGranted and onPermissionsDenied
        // calls on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // 处理权限请求结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    
    /**
     * Activity恢复时调用
     * 
     * 更新状态栏并检查设备信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // The status bar is reapplied only when KewenListBinding.shouldReapply returns true and
        // the activity is active. Below, every non-welcome screen asks the server for last-device
        // data on each resume, using the "UserIndex" preference (default "0"), unless the device
        // dialog is already showing.
        if (KewenListBinding.shouldReapply() && isActiveState()) {
            StatusBarUtil.with(this).apply();
        }
        
        // 检查设备登录状态（排除WelcomeActivity）
        if (!(this instanceof WelcomeActivity)) {
            // 设备提示对话框已显示时不再请求数据
            if (this.customDialog == null || !this.customDialog.isShowing()) {
                // 从存储中获取用户索引
                String userIndex = getApplicationContext().getSharedPreferences("kaouyu", 0)
                        .getString("UserIndex", "0");
                // 检查最后登录设备信息
                AsyncHttpPost.getInstance().getlastdevice(this.deviceCheckHandler, userIndex);
            }
        }
    }
    
    /**
     * 媒体播放错误监听器
     * 
     * 出错时释放当前播放器并重新创建
     */
    public class MediaErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            // Releases and replaces the outer activity's player field, not just the player passed
            // in, so the sound methods use the new instance.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The new player gets the same listener, so later errors are handled the same way.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(errorListener);
            // Returning false tells MediaPlayer that the error was not handled, so any completion
            // listener is also called.
            return false;
        }
    }
}
