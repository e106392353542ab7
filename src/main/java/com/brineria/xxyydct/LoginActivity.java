/*
 * Gates entry to the app behind acceptance of the user agreement and privacy policy, then loads
 * the current book and checks for an app update before moving on. Acceptance is stored either at
 * start in initData or by the continue button. After that, a positive loginUser.currentBookId
 * triggers a book request whose reply arrives on bookHandler; otherwise the user is sent to
 * BookActivity. bookHandler stores the book in AppPrefs, shows its card and calls checkUpdate,
 * which either opens Main5Activity after a delay or shows the update dialog. The local update path
 * runs downloadHandler, then downloadApk, then installApk, sharing the progressBar and tipDialog
 * fields, and each failure along it falls back to openMain.
 */
package com.brineria.xxyydct;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.book.BookActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.user.UserXieyiActivity;
import com.brineria.xxyydct.user.UserYinsiActivity;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.FileDownloadTask;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import java.io.File;
import java.util.concurrent.Executors;

import app.ui.binding.ContentCardBinding;

import json.JsonUtil;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import app.toast.MessageDialog;
import app.toast.ToastUtils;

public class LoginActivity extends BaseActivity {
    /**
     * Shared by every bind of the book cover: the image is stretched to fill the view, with a
     * fallback drawable when loading fails. It stays null if onCreate returned early.
     */
    public ImageOptions imageOptions;
    /**
     * Inflated in onSetupListeners; every view field below is taken from it.
     */
    public ContentCardBinding binding;

    public ImageView toggleImage;
    public Button exitButton;
    public Button continueButton;
    public TextView privacyPolicyText;
    public TextView userAgreementText;
    public TextView privacyPolicyLink;
    public TextView userAgreementLink;
    /**
     * Agreement flag as read from or written to AppPrefs: 1 means accepted, 0 means not yet
     * accepted.
     */
    public int checkState;
    /**
     * Assigned only when checkUpdate builds the update dialog. downloadApk's callbacks write to
     * it, so a download relies on that dialog having been built first.
     */
    public ProgressBar progressBar;
    /**
     * Overlay covering the screen until the agreement is accepted.
     */
    public RelativeLayout stateLayout;

    public LinearLayout bookLayout;
    public ImageView bookImage;
    public TextView nameText,gradeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActive2() is false the rest of setup is skipped and imageOptions stays null.
        if (!isActive2()){
            return;
        }
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(ResourceIds.failure_image)
                .build();
    }

    @Override
    public void onInitViews() {
        // The listeners below use view fields assigned in onSetupListeners, so that method must
        // have run before this one.
        super.onInitViews();

        //用户协议和隐私政策的点击事件
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });
        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });

        // Flips the icon relative to the stored agreement value rather than the last in-memory
        // one, and saves nothing; only the continue button persists acceptance.
        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkState = AppPrefs.getXieyi(LoginActivity.this);
                if (checkState == 0) {
                    toggleImage.setImageResource(ResourceIds.toggle_on_image);
                    checkState = 1;
                } else {
                    toggleImage.setImageResource(ResourceIds.toggle_off_image);
                    checkState = 0;
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting persists 1 before hiding the overlay, so on a later launch initData
                // takes the accepted branch and the overlay is not shown.
                checkState = 1;
                toggleImage.setImageResource(ResourceIds.toggle_on_image);
                AppPrefs.setXieyi(LoginActivity.this, checkState);
                stateLayout.setVisibility(View.GONE);
                // Same routing as the accepted branch of initData: a known book id is fetched and
                // answered on bookHandler, otherwise the user picks a book in BookActivity and
                // this screen closes.
                if (loginUser.currentBookId > 0){
                    AsyncHttpPost.getInstance(bookHandler).new_books(loginUser.currentBookId);
                }else{
                    Intent intent = new Intent(getApplicationContext(), BookActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                    finish();
                }
            }
        });
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });
        userAgreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });
        // Declining shows a warning, then closes this screen and the whole app.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLongToast("您将无法继续使用本软件！");
                finish();
                MyApplication.getInstance().exitApp();
            }
        });
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // The layout is inflated and set here, so every view field stays null until this method
        // runs.
        binding = ContentCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        toggleImage = binding.thumbImage;
        exitButton = binding.actionButton;
        continueButton = binding.secondButton;
        privacyPolicyText = binding.footerText;
        userAgreementText = binding.priceText;
        privacyPolicyLink = binding.detailText;
        userAgreementLink = binding.statusText;
        stateLayout=binding.overlayLayout;
        bookLayout = binding.contentLayout;
        bookImage = binding.badgeImage;
        nameText = binding.titleText;
        gradeText = binding.subtitleText;
    }
    
    @Override
    public void initData() {
        super.initData();
        // Clears the go-to-login flag on every entry to this screen.
        AppPrefs.setShouldGoLogin(this, 0);
        checkState = AppPrefs.getXieyi(LoginActivity.this);
        // Not yet accepted: the overlay is shown and raised above the book card so its buttons
        // take the touches, and nothing is loaded until continue is pressed.
        if (checkState == 0) {
            toggleImage.setImageResource(ResourceIds.toggle_off_image);
            stateLayout.setVisibility(View.VISIBLE);
            stateLayout.bringToFront();
        }else{
            stateLayout.setVisibility(View.GONE);
            toggleImage.setImageResource(ResourceIds.toggle_on_image);
            if (loginUser.currentBookId > 0){
                AsyncHttpPost.getInstance(bookHandler).new_books(loginUser.currentBookId);
            }else{
                Intent intent = new Intent(getApplicationContext(), BookActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    /**
     * Set only by bookHandler on a successful reply; openMain reads its flags.
     */
    public Book book;
    /**
     * Runs on the main thread so it can update views directly. Message code 102 carries the book
     * as a positional JSONArray; any other code sends the user to BookActivity to pick a book.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 102) {//bookget
                    JSONArray resultJson = (JSONArray) msg.obj;
                    if (resultJson != null) {
                        // Values are read by position with defaults of 0 or an empty string, so a
                        // short array yields defaults rather than an exception; positions 21 and
                        // 30 to 32 are not read.
                        int is_lxsc = resultJson.optInt(0,0);
                        int has_diandu = resultJson.optInt(1,0);
                        int has_zxsc = resultJson.optInt(2,0);
                        int has_textbook = resultJson.optInt(3,0);
                        int has_gailvsc = resultJson.optInt(4,0);
                        int has_kewen = resultJson.optInt(5,0);
                        int has_ghsc = resultJson.optInt(6,0);
                        int has_tysc = resultJson.optInt(7,0);
                        int has_gkfx = resultJson.optInt(8,0);
                        int has_lxdl = resultJson.optInt(9,0);
                        int has_wxkt = resultJson.optInt(10,0);
                        int has_wxlx = resultJson.optInt(11,0);
                        int has_xljs = resultJson.optInt(12,0);
                        int has_lxmm = resultJson.optInt(13,0);
                        int has_dskt = resultJson.optInt(14,0);
                        int has_tmsc = resultJson.optInt(15,0);
                        int kewen_type = resultJson.optInt(16,0);
                        int has_music = resultJson.optInt(17,0);
                        int has_photo = resultJson.optInt(18,0);
                        int has_test = resultJson.optInt(19,0);
                        int gender = resultJson.optInt(20,0);
                        String name = resultJson.optString(22,"");
                        String grade = resultJson.optString(23,"");
                        String photo = resultJson.optString(24,"");
                        String photourl = resultJson.optString(25,"");
                        int price = resultJson.optInt(26,0);
                        int sale_price = resultJson.optInt(27,0);
                        String ad_info = resultJson.optString(28,"");
                        String description = resultJson.optString(29,"");
                        int status = resultJson.optInt(33,0);
                        book = new Book();
                        book.setId(loginUser.currentBookId+"");
                        book.setGrade(grade);
                        book.setSemester("");
                        book.setName(name);
                        book.setPhoto(photo);
                        book.setPrice(price+"");
                        book.setSale_price(sale_price+"");
                        book.setAd_info(ad_info);
                        book.setDetail(description);
                        // Flags are normalised so that any positive value becomes "1", while 0 or
                        // a negative value is kept as is. For example, status 3 gives "1" and an
                        // active book, and status 0 gives "0" and an inactive one.
                        book.setStatus(String.valueOf(status > 0 ? 1 : status));
                        book.has_textbook = String.valueOf(has_textbook > 0 ? 1 : has_textbook);
                        book.setHas_diandu(String.valueOf(has_diandu > 0 ? 1 : has_diandu));
                        book.has_exer = String.valueOf(has_wxlx > 0 ? 1 : has_wxlx);
                        book.photourl = photourl;
                        book.setActive(status > 0 ? true : false);
                        // Saves the id, the whole book as JSON and the active flag, so the current
                        // book can be read back from AppPrefs.
                        AppPrefs.setBookId(LoginActivity.this, book.getId());
                        AppPrefs.setBook(LoginActivity.this, JsonUtil.toJson(book));
                        AppPrefs.setBookStatus(LoginActivity.this, book.isActive() ? "1":"0");
                        bookLayout.setVisibility(View.VISIBLE);
                        // The cover cache name is the book id, an underscore and the photo name:
                        // with id 12 and photo a.jpg it is photoCacheDir followed by 12_a.jpg. If
                        // that file is missing, the image loads through the proxy URL built from
                        // photourl plus the filename parameter.
                        String dirPhotoCacheFile = MyApplication.photoCacheDir + loginUser.currentBookId + "_" + book.getPhoto();
                        File file = new File(dirPhotoCacheFile);
                        final String photo_final = file.exists() ? dirPhotoCacheFile : MyApplication.getProxy().getProxyUrl(book.photourl+"&filename="+book.getPhoto());
                        x.image().bind(bookImage, photo_final, imageOptions, null);
                        nameText.setText(book.getName());
                        gradeText.setText(book.getGrade()+" "+book.getSemester());
                        // Only a successful book load reaches the update check, and through it
                        // openMain.
                        checkUpdate();
                    } else {
                        // On a null payload the screen stays as it is, with no navigation.
                        ToastUtils.showShortToast("获取book信息失败！");
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), BookActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                    finish();
                }
            }
        }
    };
    /**
     * Answers the request for the APK download URL sent by the local update button. Code 156 with
     * a non-empty URL at position 0 starts the download into the app's external Download folder. A
     * null payload, an empty URL or a folder that cannot be created closes the update dialog and
     * continues to Main5Activity.
     */
    public Handler downloadHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 156) {//down
                JSONArray result = (JSONArray) msg.obj;
                if (result != null){
                    String url = result.optString(0, "");
                    if (!TextUtils.isEmpty(url)) {
                        File downloadDir = LoginActivity.this.getExternalFilesDir("Download");
                        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                            if (tipDialog != null && tipDialog.isShowing()) {
                                tipDialog.dismiss();
                            }
                            openMain();
                        } else {
                            // 准备好创建 具体的文件对象
                            File apkFile = new File(downloadDir, loginUser.apkFileName);
                            // The file name must match the one installApk rebuilds from
                            // loginUser.apkFileName in the same folder.
                            downloadApk(url, apkFile.getAbsolutePath());
                        }
                    } else {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        openMain();
                    }
                }else{
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                    openMain();
                }
            }
        }
    };

    /**
     * Downloads on a background executor while the listener's callbacks drive progressBar. The
     * task reports success by returning the same path it was given, so any other result, or a file
     * that is then missing, is treated as failure and falls back to openMain.
     */
    public final void downloadApk(String apkUrl, final String filePath) {
        // 开启异步任务处理文件下载
        FileDownloadTask fileDownloadTask = new FileDownloadTask(new FileDownloadTask.DownloadListener() {

            @Override
            public void onDownloadResult(String result) {
                if (filePath.equals(result)) {
                    File apkFile = new File(filePath);
                    if (apkFile.exists()) {
                        progressBar.setProgress(100);
                        // The install-from-unknown-sources check runs only on API 26 to 29; below
                        // 26 and from 30 up, installApk is called directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < 30) {
                            // android8.0权限适配
                            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                            if (!hasInstallPermission) {
                                // 若没有 未知来源安装 权限, 请求用户授权
                                requestPermissions(2, new PermissionCallback() {
                                    @Override
                                    public void onPermissionResult(int requestCode, int[] grantResults) {
                                        if (requestCode == 2) {
                                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                                // 用户允许 未知来源安装, 开始安装
                                                installApk();
                                            } else {
                                                Toast.makeText(LoginActivity.this, "没有安装权限，无法更新App。", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
                            } else {
                                installApk();
                            }
                        } else {
                            installApk();
                        }
                    } else {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        openMain();
                    }
                } else {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                    openMain();
                }
            }

            @Override
            public void onProgress(Integer... values) {
                // Only the first value is used, as a percentage against the maximum of 100 set in
                // checkUpdate.
                progressBar.setProgress(values[0]);
            }
        });

        fileDownloadTask.executeOnExecutor(Executors.newCachedThreadPool(), apkUrl, filePath);
    }

    public final void installApk() {
        // Rebuilds the path that downloadHandler passed to downloadApk, so both must keep the same
        // folder and file name.
        File apkFile = new File(getExternalFilesDir("Download"), loginUser.apkFileName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri = null;
        // Below API 23 a file URI is parsed from the path string, and on API 23 Uri.fromFile is
        // used. From API 24 the file is shared through FileProvider with read access granted,
        // because plain file URIs cannot be handed to other apps there; the authority string must
        // match the declared provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            apkUri = Uri.parse("file://" + apkFile.getAbsolutePath());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apkUri = Uri.fromFile(apkFile);
        } else {
            apkUri = FileProvider.getUriForFile(LoginActivity.this, "com.brineria.xxyydct.fileprovider", apkFile);
            // Android 7.0适配 添加URI权限标志
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        if (apkUri != null) {
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
            // 三秒后杀进程
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 3000);
        }
    }

    /**
     * An updateType of 0 or less means no update. Any positive value shows the update dialog, and
     * a value of 2 also makes cancelling exit the app instead of continuing.
     */
    public final void checkUpdate(){
        if (loginUser.updateType > 0) {
            //有新版本
            View updateDialogView = View.inflate(LoginActivity.this, LayoutRes.dialog_update,null);
            // Kept in the field so the download callbacks can report progress into this dialog.
            progressBar = updateDialogView.findViewById(LayoutIds.update_progress);
            progressBar.setMax(100);
            TextView messageText = updateDialogView.findViewById(LayoutIds.update_message);
            messageText.setText(loginUser.updateMessage);
            tipDialog = MessageDialog.create(this, "新版本更新", null, updateDialogView, "本地更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //本地更新操作,下载完后安装
                    AsyncHttpPost.getInstance(downloadHandler).getURL(loginUser.apkFileName);
                }
            }, "浏览器更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //浏览器更新操作
                    Uri uri = Uri.parse("https://downloads.example/Ufiles/wxlink?appid=YOUR_APP_ID&source=YOUR_APP_ID");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // The browser is started only if some activity can handle the view intent;
                    // either way the app then exits, so this path always ends the session.
                    if(!MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                        startActivity(intent);
                    }else {
                        ToastUtils.showShortToast("您的系统没有可用浏览器。");
                    }
                    dialog.dismiss();
                    finish();
                    MyApplication.getInstance().exitApp();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After a one-second delay the activity is checked for still being alive, so a
                    // screen that finished meanwhile starts no navigation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!MarketDeviceUtils.isActivityAlive(LoginActivity.this)) {
                                return;
                            }
                            // Type 2 is a forced update, so cancelling closes the app; any other
                            // positive type lets the user continue to the main screen.
                            if (loginUser.updateType == 2) {
                                finish();
                                MyApplication.getInstance().exitApp();
                            }else {
                                openMain();
                            }
                        }
                    }, 1000);
                }
            }, true, false);
            tipDialog.show();
        } else {
            // 无新版本时,延迟后进入主页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The two-second pause keeps the book card on screen before moving on, and the
                    // alive check stops a finished activity from opening the main screen.
                    if (!MarketDeviceUtils.isActivityAlive(LoginActivity.this)) {
                        return;
                    }
                    openMain();
                }
            }, 2000);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the install permission request in downloadApk; RESULT_OK goes straight to
        // installApk.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                installApk();
            } else {
                Toast.makeText(LoginActivity.this, "获取权限失败，无法更新。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes the three normalised flags to Main5Activity and closes this screen. It reads book,
     * which only bookHandler sets, and every call here comes after checkUpdate, so it always
     * follows a successful book load.
     */
    public final void openMain(){
        Intent intent = new Intent(getApplicationContext(), Main5Activity.class);
        intent.putExtra("haskewen", book.has_textbook);
        intent.putExtra("hasdiandu", book.getHas_diandu());
        intent.putExtra("haslianxi", book.has_exer);
        startActivity(intent);
        finish();
    }
}
