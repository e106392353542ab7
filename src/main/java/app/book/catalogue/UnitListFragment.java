/*
 * Lists the units of the current book, fetching them asynchronously and drawing each row with a
 * cover, a name and a lock overlay. loadUnits, run from the base onViewCreated, sends one of two
 * AsyncHttpPost requests depending on userConfig.downloading and passes uiHandler. The handler
 * gets the result on the main thread, turns it into UnitInfo objects when needed and installs a
 * UnitAdapter. A tap on a locked row opens the payment screen, and a tap on an unlocked row opens
 * the text list for that unit. Every row shares the image options built in loadUnits.
 */
package app.book.catalogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.kewen.KewenList4Activity;
import com.brineria.xxyydct.util.AppPrefs;

import java.io.File;
import java.util.ArrayList;

import info.UnitInfo;
import app.toast.ToastUtils;
import app.ui.binding.GridListBinding;
import app.ui.binding.HeaderBinding;

import adapter.BaseListAdapter;
import common.StatusBarUtil;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import res.Drawables;
import res.Layouts;
import res.ViewIds;

/**
 * 单元列表Fragment
 */
public class UnitListFragment extends BaseUnitFragment {
    public TextView titleText;
    public LinearLayout backButton;
    public ListView listView;
    /**
     * Set in loadUnits, which runs before any request is sent, so it exists by the time the
     * handler installs an adapter.
     */
    public ImageOptions imageOptions;
    /**
     * Null outside the onCreateView to onDestroyView window.
     */
    public GridListBinding binding;



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridListBinding.inflate(inflater, container, false);

        HeaderBinding toolbarBinding = binding.toolbarBinding;
        titleText = toolbarBinding.footerText;
        backButton = toolbarBinding.backLayout;
        listView = binding.listView;

        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if (getActivity() != null) {
            StatusBarUtil.setTitleBar(getActivity(), binding.toolbarBinding.secondToolbar);
        }
    }

    @Override
    public void loadUnits() {
        // Each cover is sized to 120 by 120 dp converted to pixels, with 5 dp rounded corners, and
        // shows the placeholder both while loading and after a failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))// 大小
                .setRadius(DensityUtil.dip2px(5))// 圆角
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)// 缩放模式
                .setLoadingDrawableId(Drawables.placeholder)// 加载中默认显示图片
                .setFailureDrawableId(Drawables.placeholder)// 加载失败后默认显示图片
                .build();

        titleText.setText("课文朗读");
        // INVISIBLE hides the back button but keeps its space in the toolbar layout.
        backButton.setVisibility(View.INVISIBLE);
        
        // In downloading mode, units are requested by the user id and book id stored in prefs;
        // otherwise by the current book id from settings. Either reply arrives as a Message on
        // uiHandler.
        if (userConfig.downloading) {
            AsyncHttpPost.getInstance(uiHandler).units(AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
        } else {
            AsyncHttpPost.getInstance(uiHandler).textunits(String.valueOf(userConfig.currentBookId));
        }
    }

    /**
     * Bound to the main looper, so list updates run on the UI thread whatever thread the request
     * finishes on. As a field initializer it exists before loadUnits passes it on. Any message
     * code other than 2 or 133 shows an error toast.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if (msg != null) {
                switch (msg.what) {
                    // Code 2 carries a ready ArrayList of UnitInfo; an empty list leaves the list
                    // view as it was, with no toast.
                    case 2:
                        ArrayList<UnitInfo> unitsp = (ArrayList<UnitInfo>) msg.obj;
                        if (unitsp.size() > 0) {
                            listView.setAdapter(new UnitAdapter(getActivity(), unitsp));
                        }
                        break;

                    // Code 133 carries a JSONArray of rows, each itself an array read by position:
                    // 0 book id, 1 book name, 2 unit id, 5 unit title, 6 lyrics file. Positions 3
                    // and 4 are read and their values discarded.
                    case 133:
                        JSONArray TSLists = (JSONArray) msg.obj;
                        if (TSLists != null) {
                            ArrayList<UnitInfo> units = new ArrayList<>();
                            for (int i = 0; i < TSLists.length(); i++) {
                                UnitInfo unit = new UnitInfo();
                                JSONArray im = TSLists.optJSONArray(i);
                                int book_id = im.optInt(0, 0);
                                String book_name = im.optString(1, "");
                                String unit_id = im.optString(2, "");
                                im.optString(3, "");
                                im.optInt(4, 0);
                                String unit_title = im.optString(5, "");
                                String lyrics_file = im.optString(6, "");
                                // Field mapping: website gets the current book id from settings,
                                // url the row's book id, and author the display name. For example,
                                // book name "Book 1" and unit id "3" give "Book 1 3". description
                                // gets the unit title, which getView later uses as a cover file
                                // name, and license gets the value used to build the proxy
                                // address.
                                unit.setWebsite(String.valueOf(userConfig.currentBookId));
                                unit.setUrl(String.valueOf(book_id));
                                unit.unitId = unit_id;
                                unit.setAuthor(book_name + " " + unit_id);
                                unit.setDescription(unit_title);
                                unit.license = lyrics_file;
                                units.add(unit);
                            }
                            // A non-null but empty array keeps the old adapter and shows a toast
                            // instead.
                            if (units.size() > 0) {
                                listView.setAdapter(new UnitAdapter(getActivity(), units));
                            } else {
                                ToastUtils.showShortToast("数据整理中...");
                            }
                        } else {
                            ToastUtils.showShortToast("数据整理中....");
                        }
                        break;

                    default:
                        ToastUtils.showShortToast("读取单元数据出错。");
                        break;
                }
            }
        }
    };
    
    /**
     * Row adapter over UnitInfo objects; the list and inflater come from BaseListAdapter, and each
     * item id is simply its position.
     */
    public class UnitAdapter extends BaseListAdapter {

        public UnitAdapter(Context context, ArrayList list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder;
            
            // A recycled row keeps its holder in the tag, so findViewById runs only once per row
            // view.
            if (convertView == null) {
                convertView = inflater.inflate(Layouts.unit_item, parent, false);
                ImageView coverImage = (ImageView) convertView.findViewById(ViewIds.unit_cover);
                TextView nameText = (TextView) convertView.findViewById(ViewIds.unit_name);
                LinearLayout lockOverlay = (LinearLayout) convertView.findViewById(ViewIds.unit_lock);
                LinearLayout buyButton = (LinearLayout) convertView.findViewById(ViewIds.unit_layout);
                
                holder = new UnitViewHolder(nameText, coverImage, lockOverlay, buyButton);
                convertView.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }

            final UnitInfo unit = (UnitInfo) list.get(position);

            // In downloading mode the cover is a remote address built from the description.
            // Otherwise a cover loads only when license is longer than 3 characters and
            // description is longer than 6. It prefers a file in dataDir named bookId_description,
            // for example book 12 with "u1cover.png" checks dataDir + "12_u1cover.png", and falls
            // back to a proxy address built from license and the file name. When neither branch
            // applies, no image is bound for the row.
            if (userConfig.downloading) {
                x.image().bind(holder.coverImage, "http://cdn.lessons.example/upload/unit/" + unit.getDescription(), imageOptions, new ImageLoadCallback(holder));
            } else if (unit.license.length() > 3 && unit.getDescription().length() > 6) {
                String bpath = MyApplication.dataDir + userConfig.currentBookId + "_" + unit.getDescription();
                
                if (!new File(bpath).exists()) {
                    bpath = MyApplication.getProxy().getProxyUrl(unit.license + "&filename=" + unit.getDescription());
                }
                
                x.image().bind(holder.coverImage, bpath, imageOptions, new ImageLoadCallback(holder));
            }

            holder.nameText.setText(unit.getAuthor());

            // A row is unlocked when the book status preference equals "1", when it is the first
            // row, or when userConfig.autoPlay is set; every other row shows the lock overlay.
            if (AppPrefs.getBookStatus(UnitListFragment.this.getActivity()).equals("1") || position <= 0 || userConfig.autoPlay) {
                holder.lockOverlay.setVisibility(View.GONE);
            } else {
                holder.lockOverlay.setVisibility(View.VISIBLE);
            }

            // The click test is the exact negation of the overlay test. A row that shows the lock
            // opens PayDemoActivity, and an unlocked one opens KewenList4Activity with the book id
            // taken from url, the unit id and the display name. The listener is set again on each
            // bind, so a recycled row always acts for its current position and unit.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppPrefs.getBookStatus(UnitListFragment.this.getActivity()).equals("1") && 
                        position > 0 && !userConfig.autoPlay) {
                        Intent intent = new Intent(UnitListFragment.this.getActivity(), PayDemoActivity.class);
                        UnitListFragment.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(UnitListFragment.this.getActivity(), KewenList4Activity.class);
                        intent.putExtra("book_id", unit.getUrl());
                        intent.putExtra("unit_id", unit.getUnitId());
                        intent.putExtra("unit_name", unit.getAuthor());
                        UnitListFragment.this.startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's child views and is stored as the row view's tag.
     */
    public static class UnitViewHolder {
        public TextView nameText;
        public ImageView coverImage;
        public LinearLayout lockOverlay;
        public LinearLayout buyButton;

        public UnitViewHolder(TextView nameText, ImageView coverImage, LinearLayout lockOverlay, LinearLayout buyButton) {
            this.nameText = nameText;
            this.coverImage = coverImage;
            this.lockOverlay = lockOverlay;
            this.buyButton = buyButton;
        }
    }

    /**
     * Progress callback for cover loads. Every method is empty, so it carries the holder but does
     * nothing on any load event.
     */
    public static class ImageLoadCallback implements org.xutils.common.Callback.ProgressCallback<Drawable> {
        public final UnitViewHolder holder;

        public ImageLoadCallback(UnitViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(Drawable result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * Static accessors for the fragment's list view and image options; the list view is null
     * before onCreateView and the options are null before loadUnits.
     */
    public static ListView getListView(UnitListFragment f) {
        return f.listView;
    }

    public static ImageOptions getImageOptions(UnitListFragment f) {
        return f.imageOptions;
    }
}
