/*
 * Shows a market list fetched by the shared HttpConcurrentFetcher and lets the user download,
 * inspect or open each entry. onCreate starts the request under code 123 and sets up the app
 * directory. onFetchComplete parses each response row into an AppInfo, keeps rows whose file name
 * stays inside that directory, prefetches their files and hands them to AppListAdapter. Each row
 * shows the cached image file or downloads it, draws a QR code, and wires buttons that open a
 * link, open detail, or call launchUpdate. launchUpdate keeps at most one UpdateAppManager and
 * drives the progress overlay.
 */
package com.brineria.xxyydct.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.HttpConcurrentFetcher;
import com.brineria.xxyydct.util.DisplayUtil;
import com.brineria.xxyydct.util.HttpDownloadFetcher;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.util.UpdateAppManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import qrcode.QrCodeHelper;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;
import statusbar.StatusBarUtil;

public class AppMarketActivity extends BaseActivity implements HttpConcurrentFetcher.FetchCallback {

    /**
     * Private storage directory ending in a slash, so appending a file name gives a full path;
     * read by the fetch callback, isInsideAppDir and the adapter.
     */
    public String appDir2;
    public FrameLayout FrameLayout1;
    public ProgressBar ProgressBar1;
    public TextView textView;
    public Dialog loadingDialog2;
    /**
     * Pixel screen size, or 720x1280 when no WindowManager is available; only the width sizes the
     * QR dialog.
     */
    public int screenWidth2;
    public int screenHeight2;
    /**
     * The single active APK download; launchUpdate and onDestroy clean up and clear it.
     */
    public UpdateAppManager updateManager2;
    public Toolbar toolbar;

    /**
     * One market entry, filled column by column from a response row; fileName and downloadUrl stay
     * null until onFetchComplete sets them.
     */
    public static class AppInfo {
        public String appId;
        public String appName;
        public String description;
        public String fileName;
        public int versionCode;
        public int fileSize;
        public int rating;
        public int downloadCount;
        public int score;
        public String downloadUrl;
        public String previewUrl;
        public String thumbnailUrl;

        public AppInfo() {
            appId = "";
            appName = "";
            description = "";
            previewUrl = "";
            thumbnailUrl = "";
        }

        public String getAppId() { return appId; }
        public int getFileSize() { return fileSize; }
        public int getVersionCode() { return versionCode; }
        public int getRating() { return rating; }
        public int getDownloadCount() { return downloadCount; }
        public int getScore() { return score; }

    }

    @Override
    public void showLoading() {
        // The toolbar is passed to StatusBarUtil here, so onCreate calls this only after it has
        // looked the toolbar up.
        super.showLoading();
        StatusBarUtil.setToolbar(this, toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base activity reports inactive, no layout is set and every view field stays
        // null.
        if (!isActive()) return;

        setContentView(Layouts.activity_app_market);

        FrameLayout1 = (FrameLayout) findViewById(Ids.progress_layout);
        ProgressBar1 = (ProgressBar) findViewById(Ids.progress_bar);
        textView = (TextView) findViewById(Ids.progress_text);

        toolbar = (Toolbar) findViewById(Ids.toolbar);
        // This local shadows the textView field: the field holds the progress percentage text, the
        // local holds the toolbar title.
        TextView textView = (TextView) toolbar.findViewById(Ids.toolbar_title);
        LinearLayout backButton = (LinearLayout) toolbar.findViewById(Ids.toolbar_back);

        showLoading();

        // toolbar
        textView.setText("示例应用商店");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays visible until the first list with at least one entry is shown, or until onDestroy.
        loadingDialog2 = showTipDialog("加载中...", true, null);

        HttpConcurrentFetcher fetcher = HttpConcurrentFetcher.getInstance();
        fetcher.checkExecutor();
        // The request code 123 sent here is the only one onFetchComplete accepts.
        fetcher.marketapp(String.valueOf(123), this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth2 = displayMetrics.widthPixels;
            screenHeight2 = displayMetrics.heightPixels;
        } else {
            screenWidth2 = 720;
            screenHeight2 = 1280;
        }

        appDir2 = getFilesDir() + "/app/";
        File appDirFile2 = new File(appDir2);
        // mkdirs also creates missing parents; an existing directory is left as is.
        if (!appDirFile2.exists()) appDirFile2.mkdirs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialog and download cleanup run only when isActive() reports true.
        if (!isActive()) return;
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
        if (updateManager2 != null) {
            updateManager2.cleanup();
            updateManager2 = null;
        }
    }

    // =========================================================================
    // FetchCallback
    // =========================================================================
    @Override
    public void onFetchComplete(int req, String flag, JSONArray results, String extra, byte[] rawBytes) {
        String separator = "##";
        // Responses for other request codes, or with no result array, are ignored, leaving the
        // loading dialog up.
        if (req != 123 || results == null) return;
        ArrayList<AppInfo> apps = new ArrayList<>();
        HttpDownloadFetcher downloadFetcher = HttpDownloadFetcher.getInstance();
        downloadFetcher.ensureExecutorAlive();

        // Columns read per row: 0 id, 1 name, 4 thumbnail, 5 preview, 6 file, 7 link, 8
        // description, 9 to 13 numbers; columns 2 and 3 are not read.
        for (int i = 0; i < results.length(); i++) {
            AppInfo app = new AppInfo();
            JSONArray item = results.optJSONArray(i);
            app.appId = item.optString(0, "");
            app.appName = item.optString(1, "");
            app.thumbnailUrl = item.optString(4, "");
            app.previewUrl = item.optString(5, "");
            String rawDownloadUrlFile = item.optString(6, "");
            String rawDownloadUrlLink = item.optString(7, "");
            app.description = item.optString(8, "");
            app.versionCode = item.optInt(9, 0);
            app.fileSize = item.optInt(10, 0);
            app.rating = item.optInt(11, 0);
            app.downloadCount = item.optInt(12, 0);
            app.score = item.optInt(13, 0);
            // Only the part before the first "##" is kept: "a.png##b.png" gives "a.png", and an
            // empty column gives "" because split then returns one empty element.
            app.fileName = rawDownloadUrlFile.split(separator).length > 0 ? rawDownloadUrlFile.split(separator)[0] : "";
            app.downloadUrl = rawDownloadUrlLink.split(separator).length > 0 ? rawDownloadUrlLink.split(separator)[0] : "";

            // Rows without a file name or download link are dropped before any download starts.
            if (TextUtils.isEmpty(app.downloadUrl) || TextUtils.isEmpty(app.fileName)) continue;
            if (!isInsideAppDir(app.fileName)) continue;

            // Starts fetching each accepted file right away, so getView can often read it straight
            // from disk.
            downloadFetcher.prefetchFile(app.downloadUrl, appDir2, app.fileName);
            apps.add(app);
        }

        // With no accepted rows the list stays empty and the loading dialog is not dismissed here.
        if (!apps.isEmpty()) {
            ListView listView = (ListView) findViewById(Ids.app_list);
            AppListAdapter adapter = new AppListAdapter(AppMarketActivity.this, apps);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new NoOpItemClickListener());
            // Dismissal is queued on the list view, so it runs after this callback returns and the
            // adapter is in place.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog2 != null) {
                        loadingDialog2.dismiss();
                        loadingDialog2 = null;
                    }
                }
            });
        }
    }

    @Override
    public void onFetchError(HttpConcurrentFetcher.HttpFetcherError error, String flag) {
    }

    /**
     * Resolves both paths to canonical form and requires the file to sit strictly below the
     * directory: "x.png" passes, "../x.png" resolves outside and fails, and "." resolves to the
     * directory itself and fails because of the added separator. An IOException counts as outside.
     */
    private boolean isInsideAppDir(String fileName) {
        try {
            String base = new File(appDir2).getCanonicalPath();
            String target = new File(appDir2 + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // =========================================================================
    // AppListAdapter — uses HttpDownloadFetcher for bitmap downloads
    // =========================================================================
    public class AppListAdapter extends BaseAdapter {

        public LayoutInflater inflater2;
        /**
         * The list built in onFetchComplete; the adapter only reads it.
         */
        public final ArrayList<AppInfo> apps;

        public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
            this.inflater2 = LayoutInflater.from(context);
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, matching the list that never changes after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holderRef;

            // New rows inflate the layout once and cache their views in a ViewHolder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater2.inflate(Layouts.item_app_market, parent, false);
                holderRef = new ViewHolder();
                holderRef.textView = (TextView) convertView.findViewById(Ids.app_name);
                holderRef.appIcon = (ImageView) convertView.findViewById(Ids.app_image);
                holderRef.downloadWebsite = (Button) convertView.findViewById(Ids.btn_website);
                holderRef.updateApk = (Button) convertView.findViewById(Ids.btn_download);
                holderRef.shareApp = (Button) convertView.findViewById(Ids.btn_detail);
                holderRef.downloadQr = (TextView) convertView.findViewById(Ids.qr_text);
                convertView.setTag(holderRef);
            } else {
                holderRef = (ViewHolder) convertView.getTag();
            }

            // height is 1.5 times the measured width
            holderRef.appIcon.post(new Runnable() {
                @Override
                public void run() {
                    int width = holderRef.appIcon.getWidth();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 1.5));
                    holderRef.appIcon.setLayoutParams(params);
                }
            });

            AppInfo app = apps.get(position);

            // The tag records which entry this row now shows, so the download callback can detect
            // a recycled row.
            holderRef.appIcon.setTag(app);
            File shotFile = new File(appDir2 + app.fileName);
            // A file already saved by the prefetch or an earlier download is decoded from disk;
            // otherwise it is downloaded into the same path.
            if (shotFile.exists() && shotFile.isFile()) {
                holderRef.appIcon.setImageBitmap(BitmapFactory.decodeFile(shotFile.getAbsolutePath()));
            } else {
                HttpDownloadFetcher bitmapFetcher = HttpDownloadFetcher.getInstance();
                bitmapFetcher.ensureExecutorAlive();
                bitmapFetcher.downloadBitmap(app.downloadUrl, appDir2, app.fileName,
                    new HttpDownloadFetcher.BitmapDownloadCallback() {
                        @Override
                        public void onResult(Bitmap bitmap, int errorCode) {
                            // Results arriving after the activity is gone are discarded.
                            if (!MarketDeviceUtils.isActivityAlive(AppMarketActivity.this)) return;
                            // A recycled row now shows another app, so its result is dropped too.
                            if (holderRef.appIcon.getTag() != app) return;

                            holderRef.appIcon.setImageBitmap(bitmap);
                        }
                    });
            }

            holderRef.textView.setText(app.appName);
            holderRef.updateApk.setTag(app);
            holderRef.updateApk.setOnClickListener(new UpdateClickListener());
            holderRef.shareApp.setTag(app);
            holderRef.shareApp.setOnClickListener(new ShareClickListener());
            // The description column is used as the URL that WebLinkClickListener opens.
            holderRef.downloadWebsite.setTag(app.description);
            holderRef.downloadWebsite.setOnClickListener(new WebLinkClickListener());
            // Posted because the QR size depends on the text view's measured width.
            holderRef.downloadQr.post(new Runnable() {
                @Override
                public void run() {
                    holderRef.downloadQr.setText("扫码下载（点击放大）");
                    // Width minus the value DisplayUtil.dpToPx returns for 24dp; a 300 px wide
                    // view with 48 px of padding gives a 252 px QR code.
                    int qrBitmapSize = holderRef.downloadQr.getWidth() - DisplayUtil.dpToPx(AppMarketActivity.this, 24.0F);
                    Bitmap qrTempImage = QrCodeHelper.createQrBitmap("https://app.example/Ufiles/wxlink?appid=com.example.market&source=com.example.market", qrBitmapSize, Color.BLACK,
                            BitmapFactory.decodeResource(getResources(), Drawables.qr_logo));
                    final Drawable qrTempDrawable = new BitmapDrawable(getResources(), qrTempImage);
                    // Explicit bounds are required because setCompoundDrawables draws nothing
                    // without them.
                    qrTempDrawable.setBounds(0, 0, qrBitmapSize, qrBitmapSize);
                    holderRef.downloadQr.setCompoundDrawables(null, null, null, qrTempDrawable);
                    holderRef.downloadQr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog qrDialog = new Dialog(AppMarketActivity.this, Styles.qr_dialog);
                            qrDialog.setContentView(Layouts.dialog_qr);
                            Window dialogWindow = qrDialog.getWindow();
                            if (dialogWindow != null) {
                                // The dialog is square at 90% of the screen width, so a 1080 px
                                // screen gives 972 by 972.
                                int qrDialogWidthSize = (int) (screenWidth2 * 0.9);
                                dialogWindow.setLayout(qrDialogWidthSize, (int) (screenWidth2 * 0.9));
                                dialogWindow.setGravity(Gravity.CENTER);
                                dialogWindow.setDimAmount(0.7f);
                            }

                            qrDialog.setCanceledOnTouchOutside(true);
                            qrDialog.setCancelable(true);

                            ImageView qrDialogHeadPortraits = (ImageView) qrDialog.findViewById(Ids.qr_image);
                            // Reuses the drawable already drawn under the text instead of
                            // generating a new code.
                            qrDialogHeadPortraits.setImageDrawable(qrTempDrawable);
                            qrDialog.show();
                        }
                    });
                }
            });

            return convertView;
        }

        public class UpdateClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // The tag holds the AppInfo set in getView; previewUrl goes in as the download URL
                // and thumbnailUrl as the file URL.
                AppInfo app = (AppInfo) view.getTag();
                launchUpdate(app.previewUrl, app.thumbnailUrl);
            }
        }

        public class ShareClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                AppInfo app = (AppInfo) view.getTag();
                // Passes the id and the numeric columns 9 to 13 of the entry to
                // MarketDeviceUtils.gotoAppDetail.
                MarketDeviceUtils.gotoAppDetail(AppMarketActivity.this, app.getAppId(), app.getVersionCode(),
                        app.getFileSize(), app.getRating(), app.getDownloadCount(), app.getScore());
            }
        }

        public class WebLinkClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse((String) view.getTag());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Checks for an activity able to view the URI first, since startActivity with no
                // match would throw; without one a toast is shown instead.
                List<ResolveInfo> matches = MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!matches.isEmpty()) {
                    startActivity(intent);
                } else {
                    Toast.makeText(AppMarketActivity.this, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
                }
            }
        }

        public class ViewHolder {
            public TextView textView;
            public ImageView appIcon;
            public Button downloadWebsite;
            public Button updateApk;
            public Button shareApp;
            public TextView downloadQr;
        }
    }

    /**
     * Rows react only through their buttons and QR text, so item clicks do nothing.
     */
    public static class NoOpItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {}
    }

    // =========================================================================
    // APK 下载
    // =========================================================================
    public final void launchUpdate(String downloadUrl, String fileUrl) {
        // An empty download URL shows a toast and leaves any running download untouched.
        if (TextUtils.isEmpty(downloadUrl)) {
            Toast.makeText(this, "更新地址无效", Toast.LENGTH_SHORT).show();
            return;
        }

        // The previous manager is cleaned up first, so only one download reports into the shared
        // progress views.
        if (updateManager2 != null) {
            updateManager2.cleanup();
            updateManager2 = null;
        }

        updateManager2 = new UpdateAppManager(AppMarketActivity.this, downloadUrl, fileUrl);
        updateManager2.setListener(new UpdateAppManager.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                ProgressBar1.setProgress(progress);
                textView.setText(progress + "%");
                // A progress of 100 or more hides the overlay even if onComplete does not follow.
                if (progress >= 100) {
                    FrameLayout1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                ProgressBar1.setProgress(100);
                textView.setText(100 + "%");
                FrameLayout1.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // The overlay is shown before the download starts, so the first progress update lands on a
        // visible bar.
        FrameLayout1.setVisibility(View.VISIBLE);
        updateManager2.startDownload(false);
    }

}
