/*
 * Shows the books of one grade in a grid and lets the user pick the book to study.
 * onSetupListeners inflates the layout and captures the title, grid and back views. onCreate then
 * titles the screen with the "gradetype" extra, posts a book-list request whose reply arrives on
 * messageHandler, and sizes the grid for phone or tablet. The handler turns the reply rows into
 * Book objects for BookListAdapter, whose cells size each cover from itemHeight and columnCount.
 * Tapping a cell stores that book in preferences and on the logged-in user, resets application
 * data and opens LoginActivity.
 */
package com.brineria.xxyydct.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.PrefsUtil;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import java.io.File;
import java.util.ArrayList;

import adapter.BaseListAdapter;

import app.ui.binding.GridBinding;

import app.toast.ToastUtils;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import syvalin.LayoutIds;
import syvalin.ValueIds;

import recordPlayer.JsonUtil;

import ui.StatusBarUtil;

public class BookDetailActivity extends BaseActivity {

    public Book selectedBook;
    public ImageOptions imageOptions;
    public int columnCount;
    public int itemHeight;

    public GridBinding binding;
    public TextView titleView;
    public GridView gridView;
    public LinearLayout backLayout;
    /**
     * Bound to the main looper, so the grid can take its new adapter directly here. A message with
     * what 105 carries a JSONArray of rows, and any other code shows an error toast. A 105 message
     * with no array changes nothing.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 105) {
                    JSONArray json = (JSONArray) msg.obj;
                    if (json != null) {
                        ArrayList<Book> bookList = new ArrayList<>();
                        for (int i = 0; i < json.length(); i++) {
                            // Each row is positional: id, book name, volume, photo file name,
                            // photo URL and list name. Missing entries fall back to 0 or "".
                            JSONArray data = json.optJSONArray(i);
                            int id = data.optInt(0, 0);
                            String bookName = data.optString(1, "");
                            String volume = data.optString(2, "");
                            String photo = data.optString(3, "");
                            String photourl = data.optString(4, "");
                            String listname = data.optString(5, "");
                            Book bookObj = new Book();
                            bookObj.setPhoto(photo);
                            bookObj.photourl = photourl;
                            // The display name joins book name and volume with a space, so
                            // "English" and "Volume 1" give "English Volume 1". The two parts are
                            // also stored separately as publisher and grade.
                            bookObj.setName(bookName + " " + volume);
                            bookObj.setPublisher(bookName);
                            bookObj.setGrade(volume);
                            bookObj.setListname(listname);
                            bookObj.setId(String.valueOf(id));
                            bookList.add(bookObj);
                        }
                        BookListAdapter bookListAdapter = new BookListAdapter(getBaseContext(), bookList);
                        gridView.setAdapter(bookListAdapter);
                    }
                } else {
                    ToastUtils.showShortToast("获取书本信息出错！");
                }
            }
        }
    };

    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarUtil.adjustToolbar(BookDetailActivity.this, binding.header.secondToolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when isActive2 reports false, so no image options, request or grid sizing
        // happen.
        if (!isActive2()) {
            return;
        }
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(LayoutIds.book_placeholder)
                .setFailureDrawableId(LayoutIds.book_placeholder)
                .build();

        Intent intent = getIntent();
        String grade = intent.getStringExtra("gradetype");
        // titleView must already be assigned by onSetupListeners, or this call would fail.
        titleView.setText(grade);

        // The reply comes back through messageHandler, which fills the grid.
        AsyncHttpPost.getInstance(messageHandler).book_list(grade);

        // Tablets get three grid columns and two-line titles. Other devices get two columns and
        // three-line titles, because columnCount is used as the title line count in getView.
        boolean isLandscape = MarketDeviceUtils.isTabletDevice(this);
        int itemNum = 2;
        if (isLandscape) {
            itemNum = 3;
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // Worked example for a 1080 px wide screen at density 3: (1080 - 90) / 2 = 495, minus 60
        // gives 435, and times 1.414 this gives 615 px of cover height.
        int screenWidth = MyApplication.getInstance().screenWidth;
        // Cover height follows the cell width at a 1:1.414 ratio
        itemHeight = (int) (((screenWidth - DensityUtil.dip2px(30)) / itemNum - DensityUtil.dip2px(20)) * 1.414);
        gridView.setNumColumns(itemNum);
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
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // Views are inflated here rather than in onCreate. onCreate reads titleView and gridView,
        // so this step must run first.
        binding = GridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        gridView = binding.gridView;
        titleView = binding.header.footerText;
        backLayout = binding.header.backLayout;
    }

    public class BookListAdapter extends BaseListAdapter {

        /**
         * Items in listData must be Book objects, since getView casts each one.
         */
        public BookListAdapter(Context context, ArrayList listData) {
            super(context, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the views cached in their BookViewHolder tag, so lookups by id
            // happen only when a cell is first inflated.
            BookViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.item_book_grid, parent, false);
                ImageView coverImage = (ImageView) convertView.findViewById(ResourceIds.book_cover);
                TextView bookTitle = (TextView) convertView.findViewById(ResourceIds.book_title);
                TextView gradeView = (TextView) convertView.findViewById(ResourceIds.book_grade);

                holder = new BookViewHolder(bookTitle, gradeView, coverImage);
                convertView.setTag(holder);
            } else {
                holder = (BookViewHolder) convertView.getTag();
            }

            // Every cover gets the same computed height, whichever cell it lands in.
            ViewGroup.LayoutParams layoutParams = holder.coverImage.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.coverImage.setLayoutParams(layoutParams);
            holder.titleView.setMaxLines(columnCount);
            holder.titleView.setMinLines(columnCount);

            final Book book = (Book) this.dataList.get(position);
            // Prefer the locally cached cover, otherwise load it through the proxy
            String coverUrl = MyApplication.filePath + loginUser.userId + "_" + book.getPhoto();
            // The cached file name is the user id and the photo name joined by "_" under the app's
            // file path. When that file is absent, the cover URL becomes the proxy address of
            // photourl with "&filename=" and the photo name appended.
            File file = new File(coverUrl);
            if (!file.exists()) {
                coverUrl = MyApplication.getProxy().getProxyUrl(book.photourl + "&filename=" + book.getPhoto());
            }
            x.image().bind(holder.coverImage, coverUrl, imageOptions, null);

            // An empty list name clears the title, so a recycled cell does not keep the previous
            // book's text.
            if (!TextUtils.isEmpty(book.getListname())) {
                holder.titleView.setText(book.getListname());
            } else {
                holder.titleView.setText("");
            }
            // Highlighting compares ids, so a book matching selectedBook gets the selected colours
            // even when it is a different object.
            if (selectedBook != null && selectedBook.getId().equals(book.getId())) {
                holder.titleView.setTextColor(getResources().getColor(ValueIds.selected_text));
                holder.gradeView.setTextColor(getResources().getColor(ValueIds.selected_text));
            } else {
                holder.titleView.setTextColor(getResources().getColor(ValueIds.title_text));
                holder.gradeView.setTextColor(getResources().getColor(ValueIds.grade_text));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the choice as JSON and as an id, then sets it as the user's current
                    // book. parseInt works on these ids because they come from optInt in
                    // messageHandler. The ads preference is cleared and application data reset
                    // before LoginActivity starts.
                    selectedBook = book;
                    PrefsUtil.setBook(BookDetailActivity.this, JsonUtil.toJson(book));
                    PrefsUtil.setBookId(BookDetailActivity.this, book.getId());
                    loginUser.setCurrentBook(Integer.parseInt(book.getId()));
                    PrefsUtil.setAppAds(BookDetailActivity.this, "");
                    MyApplication.getInstance().resetData();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Caches the three views of one grid cell so getView can skip findViewById on recycled cells.
     */
    public static class BookViewHolder {
        public TextView titleView;
        public TextView gradeView;
        public ImageView coverImage;

        public BookViewHolder(TextView titleView, TextView gradeView, ImageView imageView) {
            this.titleView = titleView;
            this.gradeView = gradeView;
            this.coverImage = imageView;
        }
    }
}
