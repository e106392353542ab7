/*
 * Builds a profile screen as a fragment. The view binding supplies a title, exit and
 * account-deletion buttons, an avatar, an info line, a version line and two lists. setupViews
 * fills a menu list of OrderInfo rows, whose fields are reused as label, subtitle and target
 * activity class name; several rows appear only when userConfig.autoPlay is false. It fills a
 * share list either from a network reply delivered to the main-thread handler or from one local
 * entry with a generated QR image. MenuAdapter renders menu rows and dispatches taps by class
 * name, URL or label; ShareAdapter renders share rows; both use MenuViewHolder. onCreateView must
 * run before initListeners and setupViews, because those use the view fields it assigns.
 */
package app.book.catalogue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.entity.AppShare;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.user.AppMarketActivity;
import com.brineria.xxyydct.user.OrderInfo;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.view.ListViewForScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.binding.DetailCardBinding;

import app.toast.MessageDialog;
import app.toast.ToastUtils;

import qrcode.QrCodeGenerator;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.HtmlText;
import core.R;

import recordPlayer.JsonUtil;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class ProfileFragment extends BaseUnitFragment {
    public DetailCardBinding binding;

    public TextView titleView;
    public Button exitButton;
    public Button logoutButton;
    public ImageView avatarImage;
    public TextView infoText;
    public TextView versionText;
    public ListViewForScrollView menuList;
    public ListViewForScrollView shareList;
    public MenuAdapter menuAdapter;
    public ImageOptions avatarOptions;
    /**
     * Counts taps on the version text; seven taps open AppMarketActivity. It is reset to zero on
     * that launch, on any menu row tap and in onPause3.
     */
    public int clickCount;

    /**
     * Bound to the main looper, so list adapters can be set here even when AsyncHttpPost replies
     * from another thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;

            switch (msg.what) {
                // app_share 请求返回的分享列表
                case 38:
                    // Unchecked cast: the sender must put an ArrayList of AppShare into msg.obj
                    // for this message code.
                    ArrayList<AppShare> shares = (ArrayList<AppShare>) msg.obj;
                    // A null or empty reply changes nothing, so neither the stored JSON nor the
                    // current share list is overwritten.
                    if (shares != null && shares.size() > 0) {
                        // The list is saved as JSON in preferences before it is shown.
                        AppPrefs.setAppShares(getHostContext(), JsonUtil.toJson(shares));
                        ShareAdapter shareAdapter = new ShareAdapter(getHostContext(), shares);
                        shareList.setAdapter(shareAdapter);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding with the view; the individual view fields assigned in onCreateView
        // still hold their references.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned root.
        DetailCardBinding binding = DetailCardBinding.inflate(inflater, container, false);
        this.binding = binding;
        View root = binding.getRoot();
        // Caches each bound view in a public field, because later methods and the inner adapters
        // read these fields rather than the binding.
        exitButton = binding.primaryButton;
        logoutButton = binding.secondaryButton;
        menuList = binding.topList;
        shareList = binding.bottomList;
        titleView = binding.header.titleText;
        avatarImage = binding.coverImage;
        infoText = binding.detailText;
        versionText = binding.noteText;
        return root;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.createSimple(getHostContext(), "退出App", "确定要退出吗", null, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Runs only after confirmation; the cancel button just closes the
                                // dialog.
                                MyApplication.getInstance().exit();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.createSimple(getHostContext(), "注销账号", "将删除用户所有购买信息及学习记录，并退出应用，确定要注销账号吗", null, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Wipes every stored preference, including the saved book and
                                // share list, before the delayed exit.
                                AppPrefs.clearAll(MyApplication.getInstance());

                                // 1秒后退出app
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyApplication.getInstance().exit();
                                    }
                                }, 1000);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Skips the status bar colour when the fragment has no host context.
        if (getHostContext() != null)
            StatusBarUtil.setStatusBarColor(this.getHostContext(), binding.header.barColor);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        titleView.setText("个人中心");

        avatarOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(40)).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.drawable.ic_logo).build();

        // ShareAdapter binds remote share images with these options, FIT_XY scaling with the logo
        // as failure image, because this assignment replaces the one just above.
        avatarOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.drawable.ic_logo).build();

        // Shows the fixed package id and version string, for example "版本：<id>  V1.6.16".
        versionText.setText(String.format(Locale.getDefault(), "版本：%s  V%s", "com.brineria.xxyydct", "1.6.16"));
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // Example: taps 1 to 6 only raise the count; the seventh starts AppMarketActivity
                // and sets the count back to 0.
                if (clickCount >= 7) {
                    Intent intent = new Intent(getHostContext(), AppMarketActivity.class);
                    startActivitySafely(intent);
                    clickCount = 0;
                }
            }
        });

        // The saved book is read as JSON; its fields only feed the subtitle of the change-book row
        // below.
        String bookJson = AppPrefs.getBook(this.getHostContext());
        Book book = JsonUtil.fromJson(bookJson, Book.class);

        // Nothing below runs unless a positive user id is set, so without one the info line, menu
        // and share list stay empty.
        if (userConfig.userId > 0) {
            avatarImage.setImageResource(R.drawable.ic_logo);

            // Example: userId 12 and currentBookId 3 give "E12-B3".
            String text = "E" + userConfig.userId + "-B" + userConfig.currentBookId;
            infoText.setText(text);

            // OrderInfo is used as a menu row: purchaseDate holds the label, paymentMethod the
            // subtitle, courseName the activity class to open. With autoPlay false the list has 11
            // rows; with it true, 6.
            ArrayList<OrderInfo> orderInfos = new ArrayList<>();

            if (!userConfig.autoPlay) {
                OrderInfo shareOrderInfo = new OrderInfo();
                shareOrderInfo.setPurchaseDate("APP激活");
                shareOrderInfo.setPaymentMethod("");
                shareOrderInfo.setCourseName("com.brineria.xxyydct.alipay.PayDemoActivity");
                orderInfos.add(shareOrderInfo);
            }

            OrderInfo bookOrder = new OrderInfo();
            bookOrder.setPurchaseDate("更换课本");
            // The subtitle is book.getBody() when userConfig.downloading is set; otherwise name,
            // grade and semester are joined with spaces.
            if (userConfig.downloading)
                bookOrder.setPaymentMethod(book.getBody());
            else bookOrder.setPaymentMethod(book.getName() + " " + book.getGrade() + " " + book.getSemester());
            // The change-book row also gets a "type" extra of "2" when tapped; see the click
            // handler.
            bookOrder.setCourseName("com.brineria.xxyydct.book.BookActivity");
            orderInfos.add(bookOrder);

            if (!userConfig.autoPlay) {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setPurchaseDate("我的订单");
                orderInfo.setPaymentMethod("");
                orderInfo.setCourseName("com.brineria.xxyydct.user.UserOrderActivity");
                orderInfos.add(orderInfo);

                OrderInfo relogin = new OrderInfo();
                relogin.setPurchaseDate("重新登录");
                relogin.setPaymentMethod("");
                relogin.setCourseName("com.brineria.xxyydct.user.ReloginActivity");
                orderInfos.add(relogin);
            }

            OrderInfo settingsOrder = new OrderInfo();
            settingsOrder.setPurchaseDate("用户设置");
            settingsOrder.setPaymentMethod("");
            settingsOrder.setCourseName("com.brineria.xxyydct.set.SettingsActivity");
            orderInfos.add(settingsOrder);

            OrderInfo cacheOrder = new OrderInfo();
            cacheOrder.setPurchaseDate("清除缓存");
            cacheOrder.setPaymentMethod("");
            cacheOrder.setCourseName("com.brineria.xxyydct.set.ClearActivity");
            orderInfos.add(cacheOrder);

            OrderInfo yinsiOrder = new OrderInfo();
            yinsiOrder.setPurchaseDate("用户隐私政策");
            yinsiOrder.setPaymentMethod("");
            yinsiOrder.setCourseName("com.brineria.xxyydct.user.UserYinsiActivity");
            orderInfos.add(yinsiOrder);

            OrderInfo xieyiOrder = new OrderInfo();
            xieyiOrder.setPurchaseDate("用户服务协议");
            xieyiOrder.setPaymentMethod("");
            xieyiOrder.setCourseName("com.brineria.xxyydct.user.UserXieyiActivity");
            orderInfos.add(xieyiOrder);

            OrderInfo contactOrder = new OrderInfo();
            contactOrder.setPurchaseDate("联系我们");
            contactOrder.setPaymentMethod("");
            contactOrder.setCourseName("com.brineria.xxyydct.user.ContactUsActivity");
            orderInfos.add(contactOrder);

            // No class name is set on this row or the next one, so a tap reaches the label
            // branches of the click handler instead of an activity launch.
            if (!userConfig.autoPlay) {
                OrderInfo updateOrder = new OrderInfo();
                updateOrder.setPurchaseDate("下载更新");
                updateOrder.setPaymentMethod("");
                orderInfos.add(updateOrder);
            }

            if (!userConfig.autoPlay) {
                OrderInfo recommendOrder = new OrderInfo();
                recommendOrder.setPurchaseDate("推荐给朋友");
                recommendOrder.setPaymentMethod("");
                orderInfos.add(recommendOrder);
            }

            menuAdapter = new MenuAdapter(getHostContext(), orderInfos);
            menuList.setAdapter(menuAdapter);

            // When downloading is set, the share list comes from the network: AsyncHttpPost is
            // given this fragment's handler, and the reply arrives as message 38 there.
            if (userConfig.downloading) {
                AsyncHttpPost.getInstance(handler).app_share();
            } else {
                // With neither flag set, the share list stays empty.
                if (!userConfig.autoPlay) {
                    ArrayList<AppShare> shares = new ArrayList<>();
                    AppShare share = new AppShare();
                    share.setInfo(getResString(R.string.app_name) + "App");
                    share.setPhoto("");
                    try {
                        String picPath = MyApplication.getInstance().getFilesDir() + "/img_appqcode.jpg";
                        File fileF = new File(picPath);
                        // The QR image is created only once. An existing file is reused, and
                        // createNewFile returning false skips generation.
                        if (!fileF.exists()) {
                            boolean created = fileF.createNewFile();
                            if (created) {
                                String appLinkF = "https://app.example/Ufiles/wxlink?appid=com.brineria.xxyydct&source=com.brineria.xxyydct";

                                // Encodes the link as a 300 px black QR bitmap, passing the
                                // decoded logo to the generator as well.
                                Bitmap bitmapF = QrCodeGenerator.createQrBitmap(appLinkF, 300, Color.BLACK, BitmapFactory.decodeResource(getAppResources(), R.drawable.ic_logo));

                                FileOutputStream fileOutputStream = new FileOutputStream(fileF); //创建一个文件输出流fileOutputStream
                                // JPEG at quality 100; ShareAdapter later decodes this same path.
                                bitmapF.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream); //指定压缩格式(Bitmap.CompressFormat.JPEG, 指定生成的压缩质量0-100, fileOutputStream输出流)
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        }
                    } catch (IOException e) {

                    }
                    // The share entry is added even when image generation threw, because the catch
                    // lets execution continue here.
                    shares.add(share);
                    // Uses the application context rather than the host context for this adapter.
                    ShareAdapter shareAdapter = new ShareAdapter(MyApplication.getInstance(), shares);
                    shareList.setAdapter(shareAdapter);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onPause3() {
        super.onPause3();
        // Resets the tap counter so the seven taps must all happen while the screen stays visible.
        clickCount = 0;
    }

    /**
     * Renders the OrderInfo menu rows and decides what each tap does.
     */
    public class MenuAdapter extends BaseListAdapter {

        public MenuAdapter(Context context, ArrayList<?> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, since the rows carry no stable identifier.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuViewHolder mViewHolder = null;
            // Reuses the holder stored in the tag of a recycled row; a new holder is built only
            // when a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.item_menu, viewGroup, false);
                TextView titleText = (TextView) view.findViewById(R.id.title_text);
                TextView subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
                TextView hintText = (TextView) view.findViewById(R.id.hint_text);
                ImageView iconView = (ImageView) view.findViewById(R.id.icon_image);
                mViewHolder = new MenuViewHolder(titleText, subtitleText, hintText, iconView);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MenuViewHolder) view.getTag();
            }

            OrderInfo orderInfo = (OrderInfo) list.get(i);
            mViewHolder.titleText.setText(orderInfo.getPurchaseDate());
            mViewHolder.subtitleText.setText(orderInfo.getPaymentMethod());

            // The hint is explicitly cleared and hidden when validity is null or empty, so a
            // recycled row does not keep an older hint.
            if (orderInfo.getValidity() != null && !orderInfo.getValidity().equals("")) {
                mViewHolder.hintText.setText(orderInfo.getValidity());
                mViewHolder.hintText.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.hintText.setText("");
                mViewHolder.hintText.setVisibility(View.GONE);
            }

            // Icons are chosen by label text. Any label not matched, for example "用户设置" or
            // "推荐给朋友", falls to the last branch and gets ic_update.
            if (orderInfo.getPurchaseDate().equals("APP激活")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_activate);
            } else if (orderInfo.getPurchaseDate().equals("更换课本")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_book);
            } else if (orderInfo.getPurchaseDate().equals("免费在另一个手机上使用")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_other_phone);
            } else if (orderInfo.getPurchaseDate().equals("我的订单")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_order);
            } else if (orderInfo.getPurchaseDate().equals("找回用户")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_relogin);
            } else if (orderInfo.getPurchaseDate().equals("重新登录")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_relogin);
            } else if (orderInfo.getPurchaseDate().equals("联系我们")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_contact);
            } else if (orderInfo.getPurchaseDate().equals("用户服务协议")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_agreement);
            } else if (orderInfo.getPurchaseDate().equals("用户隐私政策")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_privacy);
            } else if (orderInfo.getPurchaseDate().equals("用户练习音频设置")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_audio_setting);
            } else if (orderInfo.getPurchaseDate().equals("清除缓存")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_clear_cache);
            } else if (orderInfo.getPurchaseDate().equals("下载更新")) {
                mViewHolder.iconView.setImageResource(R.drawable.ic_update);
            } else {
                mViewHolder.iconView.setImageResource(R.drawable.ic_update);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any row tap restarts the version-text tap count.
                    clickCount = 0;
                    try {
                        // Dispatch order: a class name wins, then a URL, then the labels "下载更新"
                        // and "推荐给朋友"; a row matching none does nothing.
                        if (orderInfo.getCourseName() != null && !orderInfo.getCourseName().equals("")) {
                            // The class is loaded by reflection from the stored name; a missing
                            // class ends in the ClassNotFoundException catch below and nothing
                            // starts.
                            Class<?> act = Class.forName(orderInfo.getCourseName());
                            Intent intent = new Intent(getHostContext(), act);
                            if (orderInfo.getPurchaseDate().equals("更换课本")) {
                                intent.putExtra("type", "2");
                            }
                            startActivitySafely(intent);
                        } else if (orderInfo.getUrl() != null && !orderInfo.getUrl().equals("")) {
                            Uri uri = Uri.parse(orderInfo.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
                            // The browser intent is started only if at least one activity can
                            // handle it; otherwise a toast says no browser is available.
                            List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            boolean isIntentSafe = !activities.isEmpty();
                            if (isIntentSafe)
                                startActivitySafely(intent);
                            else
                                ToastUtils.showShortToast("您的系统没有可用浏览器。");
                        } else if (orderInfo.getPurchaseDate().equals("下载更新")) {
                            // Builds the parameters for a signed download query: a 6-character
                            // random nonce, fixed app id and version values, the user id, and the
                            // current Unix time in seconds cast to int.
                            String nonce = MarketDeviceUtils.randomString(6);
                            Map<String, String> signDate = new HashMap<>();
                            signDate.put("innerversion", "10601600");
                            signDate.put("appid", "com.brineria.xxyydct");
                            signDate.put("userid", String.valueOf(userConfig.userId));
                            signDate.put("appversion", String.valueOf(106016));
                            signDate.put("api", "3");
                            long unix_time = System.currentTimeMillis() / 1000L;
                            signDate.put("time", String.valueOf((int) unix_time));
                            signDate.put("funcid", String.valueOf(99));
                            signDate.put("nonce", nonce);
                            String params = "";
                            try {
                                // The query string comes from MarketDeviceUtils; if signing
                                // throws, params stays empty and the base address is opened
                                // without parameters.
                                params = MarketDeviceUtils.buildSignedQuery(signDate, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Uri uri = Uri.parse("https://app.example/v3/Ufiles/downloadmax" + params);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
                            List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            boolean isIntentSafe = !activities.isEmpty();
                            if (isIntentSafe)
                                startActivitySafely(intent);
                            else
                                ToastUtils.showShortToast("您的系统没有可用浏览器。");
                        } else if (orderInfo.getPurchaseDate().equals("推荐给朋友")) {
                            // Creates and registers the WeChat API with the app id from HtmlText
                            // before each share request.
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), HtmlText.appId, true);
                            wxApi.registerApp(HtmlText.appId);

                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "https://mp.weixin.qq.com/s/V0ZpCuIIQQCuDzwv_wtVBA";
                            //初始化一个WXMediaMessage消息
                            final WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = "推荐下载 ";
                            msg.description = "推荐下载" + getResString(R.string.app_name) + "App";
                            //压缩缩略图大小
                            Bitmap sourceLogo = BitmapFactory.decodeResource(getAppResources(), R.drawable.ic_logo);
                            // Scales the logo to a 96 by 96 thumbnail; bitmapToBytes recycles the
                            // scaled bitmap after encoding it.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(sourceLogo, 96, 96, true);
                            msg.thumbData = bitmapToBytes(thumbBmp, true);

                            // The share token goes to the WeChat state field; bookId stays the current book.
                            userConfig.authState = "Share" + MarketDeviceUtils.randomString(8);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Gives the request a transaction id of "webpage" plus the current
                            // milliseconds, so each request gets a distinct id.
                            req.transaction = buildTransaction("webpage");
                            // Sends to a chat session rather than to other WeChat scenes.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            req.message = msg;
                            wxApi.sendReq(req);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Encodes the bitmap as PNG, where the quality argument is ignored. Recycling
                // happens only after compress, so the returned bytes are already captured.
                public final byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
                    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOutputStream);
                    if (recycle) bitmap.recycle();
                    byte[] result = byteOutputStream.toByteArray();
                    try {
                        byteOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                public final String buildTransaction(final String type) {
                    // A null type yields the bare millisecond count; otherwise the type is
                    // prefixed, for example "webpage" followed by the milliseconds.
                    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
                }
            });

            return view;
        }
    }

    /**
     * Renders AppShare rows with the share layout, reusing MenuViewHolder, so that layout must
     * have the same four view ids.
     */
    public class ShareAdapter extends BaseListAdapter {

        public ShareAdapter(Context context, ArrayList<?> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuViewHolder mViewHolder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_share, viewGroup, false);
                TextView titleText = (TextView) view.findViewById(R.id.title_text);
                TextView subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
                TextView hintText = (TextView) view.findViewById(R.id.hint_text);
                ImageView iconView = (ImageView) view.findViewById(R.id.icon_image);
                mViewHolder = new MenuViewHolder(titleText, subtitleText, hintText, iconView);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MenuViewHolder) view.getTag();
            }

            AppShare o = (AppShare) list.get(i);
            mViewHolder.titleText.setText(o.getInfo());

            // When downloading is set, the photo is loaded from its address through xUtils using
            // avatarOptions. Otherwise the locally generated QR file is decoded; if that file is
            // missing, decodeFile returns null and the icon is cleared.
            if (userConfig.downloading) {
                x.image().bind(mViewHolder.iconView, o.getPhoto(), avatarOptions, null);
            } else {
                String picPath = MyApplication.getInstance().getFilesDir() + "/img_appqcode.jpg";
                Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                mViewHolder.iconView.setImageBitmap(bitmap);
            }

            return view;
        }
    }

    /**
     * Holds the four views of one row so getView does not repeat findViewById on recycled rows;
     * shared by both adapters.
     */
    public static class MenuViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public TextView hintText;
        public ImageView iconView;

        public MenuViewHolder(TextView titleText, TextView subtitleText, TextView hintText, ImageView iconView) {
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.hintText = hintText;
            this.iconView = iconView;
        }
    }

    /**
     * Empty override: hiding or showing this fragment triggers nothing here, and the superclass
     * version is not called.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

}
