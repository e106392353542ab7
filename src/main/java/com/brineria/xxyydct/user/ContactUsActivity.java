/*
 * Shows a contact screen with a list of contact rows, an optional block holding a WeChat account
 * name and QR image, and a help text that expands on tap. onSetupListeners inflates the binding
 * and fills the view fields, so it has to have run before onCreate's body, onInitViews and
 * showLoading use them. onCreate builds the rows and may start a QR request. Replies from
 * AsyncHttpPost come back to messageHandler on the main thread, keyed by message.what, where they
 * rewrite the kept row objects and refresh the adapter. Row taps open an activity or a URL, or
 * request the service code.
 */
package com.brineria.xxyydct.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.view.ListViewForScrollView;

import app.ui.binding.DetailScrollBinding;
import qrcode.QRCodeUtil;
import app.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import syvalin.LayoutRes;
import res.MipmapRes;
import syvalin.StringRes;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class ContactUsActivity extends BaseActivity {

    public LinearLayout backLayout;
    public ImageView qrImage;
    public TextView wechatNameText;
    public TextView serviceHtmlText;
    public ImageView arrowIcon;
    public LinearLayout toggleLayout;
    public LinearLayout wechatLayout;
    public ListViewForScrollView listView;

    public ContactListAdapter adapter;
    /**
     * Kept so messageHandler can rewrite these rows in place and call notifyDataSetChanged;
     * onCreate must create them before any reply is handled.
     */
    public OrderInfo wechatItem;
    public OrderInfo serviceCodeItem;
    public DetailScrollBinding binding;

    /**
     * Bound to the main looper so replies can touch views directly; each what value expects
     * message.obj to be a JSONArray or null.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 155: {
                        JSONArray array = (JSONArray) message.obj;
                        if (array != null) {
                            // Reply layout for 155: index 0 is the account name, 1 the file name
                            // of the cached QR image, 2 the text encoded into the QR, and 3 a
                            // description. Missing entries read as empty strings.
                            String wechatName = array.optString(0, "");
                            String fileName = array.optString(1, "");
                            String link = array.optString(2, "");
                            String desc = array.optString(3, "");
                            // Without a file name or a link there is nothing to cache or encode,
                            // so the whole reply is dropped before any view changes.
                            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(link)) {
                                break;
                            }
                            wechatNameText.setText(wechatName);
                            // This 8-character prefix is what getView matches, and it skips those
                            // 8 characters when styling the name.
                            String contentText = "客服微信公众号：" + wechatName;
                            wechatItem.setPurchaseDate(contentText);
                            adapter.notifyDataSetChanged();

                            File filesDir = MyApplication.getInstance().getFilesDir();
                            String filePathName = filesDir + "/" + fileName;
                            File picFile = new File(filePathName);
                            // A file name such as "../x.jpg" resolves outside the files dir, so
                            // the reply stops here and nothing is written.
                            if (!isInsideDir(filesDir, picFile)) {
                                break;
                            }
                            // The image is cached by file name. The first reply generates and
                            // saves it, and later replies with the same name decode the saved file
                            // without rebuilding the QR.
                            if (!picFile.exists()) {
                                // 创建新的文件路径
                                try {
                                    // If createNewFile returns false, nothing is drawn for this
                                    // reply.
                                    if (picFile.createNewFile()) {
                                        Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(link, 240,
                                                Color.BLACK, BitmapFactory.decodeResource(getResources(), MipmapRes.qr_logo_code));
                                        FileOutputStream fos = new FileOutputStream(picFile);
                                        // The 240 passed above is the QR size; the bitmap is saved
                                        // at JPEG quality 100 before it is shown.
                                        qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        qrImage.setImageBitmap(qrBitmap);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Bitmap qrBitmap = BitmapFactory.decodeFile(filePathName);
                                qrImage.setImageBitmap(qrBitmap);
                            }
                        }
                        break;
                    }
                    case 126: {
                        JSONArray array = (JSONArray) message.obj;
                        if (array != null) {
                            // The code is stored on the row, copied to the clipboard, and the row
                            // is redrawn; a null array gets the parse-failure toast instead.
                            String serviceCode = array.optString(0);
                            serviceCodeItem.setPaymentMethod(serviceCode);
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                            ClipData cd = ClipData.newPlainText("ServiceCode", serviceCode);
                            // 剪贴板存储数据
                            cm.setPrimaryClip(cd);
                            ToastUtils.showShortToast("客服码已复制到剪贴板。");
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast("解析服务码失败。");
                        }
                        break;
                    }
                    case 96: {
                        JSONArray array = (JSONArray) message.obj;
                        if (array != null) {
                            // The HTML only arrives after a toggle tap; showing it here also turns
                            // the arrow up, which mirrors the collapse branch in onInitViews.
                            String serviceHTML = array.optString(0, "");
                            serviceHtmlText.setText(Html.fromHtml(serviceHTML));
                            serviceHtmlText.setVisibility(View.VISIBLE);

                            arrowIcon.setImageResource(DrawableRes.arrow_up);
                        }
                        break;
                    }
                    // Any what value other than 155, 126 and 96 ends here with a generic toast.
                    default: {
                        ToastUtils.showShortToast("获取服务码失败失败。");
                        break;
                    }
                }
            }
        }
    };

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before checking that the
     * file sits under dir.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as ".../files2/x" from passing as inside
            // ".../files".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();

        // Reads binding, so onSetupListeners must already have assigned it.
        StatusBarUtil.applyStatusBar(this, binding.header.secondToolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isActive2 returns false, the list is never built and no request is sent.
        if (!isActive2()) return;

        // Rows appear in this order: about, WeChat or service contact, service code.
        ArrayList<OrderInfo> arrayList = new ArrayList();
        OrderInfo info = new OrderInfo();
        info.setPurchaseDate("关于我们");
        info.setPaymentMethod("");
        // A non-empty course name makes a tap on this row start that class through reflection.
        info.setCourseName("com.brineria.xxyydct.user.AboutUsActivity");
        arrayList.add(info);

        // With the flag set, the QR block is hidden and no QR request is made; the row shows the
        // service_contact string instead.
        if (MyApplication.appConfig.hideWechatContact) {
            wechatLayout.setVisibility(View.GONE);
            wechatItem = new OrderInfo();
            wechatItem.setPurchaseDate(getString(StringRes.service_contact));
            wechatItem.setPaymentMethod("");
            arrayList.add(wechatItem);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
            wechatItem = new OrderInfo();
            wechatItem.setPurchaseDate("客服微信公众号：");
            wechatItem.setPaymentMethod("");
            arrayList.add(wechatItem);

            // The reply is handled as what 155 in messageHandler.
            AsyncHttpPost.getInstance(messageHandler).service_qcode();
        }

        serviceCodeItem = new OrderInfo();
        serviceCodeItem.setPurchaseDate("点击并复制服务码");
        serviceCodeItem.setPaymentMethod("");
        arrayList.add(serviceCodeItem);

        adapter = new ContactListAdapter(this, arrayList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The help text starts collapsed.
        serviceHtmlText.setVisibility(View.GONE);
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceHtmlText.getVisibility() == View.VISIBLE) {
                    serviceHtmlText.setVisibility(View.GONE);
                    arrowIcon.setImageResource(DrawableRes.arrow_right);
                } else {
                    // Each expand fetches the HTML again; the text only appears once the what 96
                    // reply is handled.
                    AsyncHttpPost.getInstance(messageHandler).gethtml(getString(StringRes.service_helper_url));
                }
            }
        });
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();

        // Every view field and showLoading read from this binding, so it is set before they are
        // used.
        binding = DetailScrollBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        backLayout = binding.header.backLayout;
        qrImage = binding.badgeImage;
        wechatNameText = binding.subtitleText;
        toggleLayout = binding.infoLayout;
        serviceHtmlText = binding.bodyText;
        arrowIcon = binding.coverImage;
        wechatLayout = binding.tagLayout;
        listView = binding.listView;
    }

    /**
     * Renders OrderInfo rows. getPurchaseDate holds the displayed text, and the click target comes
     * from getCourseName, getCourseUrl or the text itself.
     */
    public class ContactListAdapter extends BaseListAdapter {
        public ContactListAdapter(Context context, ArrayList<OrderInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 优化ListView，使用 ViewHolder Pattern
            ContactViewHolder viewHolder;
            // Inflates and looks up child views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.item_contact_us_layout, parent, false);
                TextView tView = (TextView) convertView.findViewById(IdRes.contact_content);
                TextView vTitle = (TextView) convertView.findViewById(IdRes.contact_title);
                TextView vTime = (TextView) convertView.findViewById(IdRes.contact_subtitle);
                ImageView iconView = (ImageView) convertView.findViewById(IdRes.contact_icon);
                viewHolder = new ContactViewHolder(tView, vTitle, vTime, iconView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContactViewHolder) convertView.getTag();
            }

            final OrderInfo item = (OrderInfo) dataList.get(position);
            viewHolder.titleView.setText(item.getOrderTitle());
            // Rows with no note hide the subtitle, so recycled views don't show a previous row's
            // note.
            if (item.getOrderNote() != null) {
                viewHolder.subtitleView.setText(item.getOrderNote());
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }

            final String content = item.getPurchaseDate();
            // The icon is picked by matching the row text, so changing these strings changes which
            // branch and icon apply. getPurchaseDate must not be null here.
            if (item.getPurchaseDate().equals("关于我们")){
                viewHolder.contentView.setText(content);
                viewHolder.iconView.setImageResource(MipmapRes.ic_launcher);
            } else if (item.getPurchaseDate().contains("客服微信公众号")) {
                SpannableString string = new SpannableString(content);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
                // Styling starts after the prefix. For "客服微信公众号：abc" (length 11), the range 8 to
                // 11 makes "abc" 1.1× size, bold and colored.
                string.setSpan(sizeSpan, 8, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                string.setSpan(styleSpan, 8, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(ColorRes.login_btn_bg_color1));
                string.setSpan(colorSpan, 8, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                viewHolder.contentView.setText(string);
                viewHolder.iconView.setImageResource(MipmapRes.qq_ea);
            } else if (item.getPurchaseDate().equals("点击并复制服务码")) {
                viewHolder.contentView.setText(content);
                viewHolder.iconView.setImageResource(MipmapRes.weixin);
            } else if (item.getPurchaseDate().contains("客服邮箱")) {
                viewHolder.contentView.setText(content);
                viewHolder.iconView.setImageResource(MipmapRes.qq_ea);
            } else {
                viewHolder.contentView.setText(content);
                viewHolder.iconView.setImageResource(MipmapRes.ic_default);
            }

            // Checks run in order: class name first, then URL, then the service-code text. The
            // first match wins.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (item.getCourseName() != null && !item.getCourseName().equals("")) {
                            Class<?> target = Class.forName(item.getCourseName());
                            startActivity(new Intent(ContactUsActivity.this, target));
                        } else if (item.getCourseUrl() != null && !item.getCourseUrl().equals("")) {
                            Uri uri = Uri.parse(item.getCourseUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Checks that some activity can handle the URL before starting it, and
                            // shows a toast instead when none can.
                            List<ResolveInfo> activities = MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (activities.isEmpty()) {
                                ToastUtils.showShortToast("您的系统没有可用浏览器。");
                            } else {
                                startActivity(intent);
                            }
                        } else if (item.getPurchaseDate().equals("点击并复制服务码")) {
                            // The reply is handled as what 126, which copies the code to the
                            // clipboard.
                            AsyncHttpPost.getInstance(messageHandler).servicecode();
                        }
                    } catch (ClassNotFoundException e) {
                        // An unknown class name only prints the trace, and the tap has no other
                        // effect.
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no id of their own.
            return position;
        }
    }

    /**
     * Caches a row's four child views so that findViewById runs once per inflated row.
     */
    public static class ContactViewHolder {
        public TextView contentView;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        /**
         * The tint and time arguments map to contentView and subtitleView.
         */
        public ContactViewHolder(TextView tint, TextView title, TextView time, ImageView icon) {
            this.contentView = tint;
            this.titleView = title;
            this.subtitleView = time;
            this.iconView = icon;
        }
    }
}
