/*
 * Shows the chosen book's units as a grid with a learned/total word count, an optional carousel of
 * ad images, and a toolbar word search. initData reads the stored book and ads from AppPrefs and
 * asks AsyncHttpPost for the unit list. The reply reaches unitHandler, which builds the items and
 * the UnitAdapter. A search sends its reply to responseHandler, which turns the first returned row
 * into a Word and opens WordActivity3. Opening a unit records HtmlText.unitId, and onResume then
 * asks for that unit's learned count so one grid cell and the totals can be updated. binding is
 * set in onCreateView and cleared in onDestroyView; both handlers and the carousel tasks test it,
 * so replies and ticks that arrive after the view is gone do nothing.
 */
package app.book.catalogue;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.book.BookActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.user.Ads;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.view.MyGridView;
import com.brineria.xxyydct.word.Word;
import com.brineria.xxyydct.word.WordActivity3;
import com.brineria.xxyydct.word.WordListActivity;

import app.adapter.BaseListAdapter;
import app.info.Item;
import app.info.ExampleBeans;
import app.json.JsonUtil;
import syvalin.DrawableIds;
import syvalin.HtmlText;
import app.res.ImageRes;
import syvalin.LayoutRes;
import syvalin.ResourceIds;
import app.statusbar.StatusBarUtil;
import app.toast.ToastUtils;
import app.ui.binding.PagerGridBinding;
import app.ui.binding.ToolbarFormBinding;
import ui.pager.PageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 显示当前分册的单元列表、学习进度和广告轮播，并提供单词搜索。
 */
public class BookUnitFragment extends BaseUnitFragment {


    /**
     * Non-null only between onCreateView and onDestroyView; late handler messages and carousel
     * ticks use a null value as the signal to stop.
     */
    private PagerGridBinding binding;

    private TextView progressText;
    private LinearLayout searchButton, bookEntry, searchPanel, defaultPanel;
    private TextView focusView, searchLabel, bookNameText;
    private EditText searchInput;

    private Book book;

    //单元
    private MyGridView unitGrid;

    //广告轮播
    private ViewPager adsPager;
    /**
     * ads holds Ads objects and adViews holds one inflated page per ad in the same order, so page
     * i always shows ad i.
     */
    private List ads, adViews = new ArrayList();
    //轮播广告索引
    private int adIndex = 0;

    /**
     * imageOptions gives 50dp square, centred unit covers; fullImageOptions stretches ad images to
     * fill the page. Both use the same placeholder while loading and on failure.
     */
    private ImageOptions imageOptions, fullImageOptions;


    @Override
    public void onHiddenChanged(boolean hidden) {
    }


    //获取到单词内容
    public Handler responseHandler = new Handler(Looper.getMainLooper()) {
        // Receives word-search replies on the main thread. Only what 139 carries a result; any
        // other code, or a null payload, ends in the not-found toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 139:
                        final JSONArray response = (JSONArray) msg.obj;
                        if (response == null) {
                            ToastUtils.showShortToast("没有查询到您的单词！");
                            return;
                        }
                        // Only the first row is used; an empty array gives null here and falls
                        // through to the not-found toast.
                        JSONArray array = response.optJSONArray(0);
                        if (array != null) {

                            // Each row is positional, from index 0 for the id to 27 for the flag;
                            // a missing or mistyped entry becomes 0 or an empty string rather than
                            // failing.
                            int word_id = array.optInt(0, 0);
                            final String en = array.optString(1, "");
                            final String zh = array.optString(2, "");
                            final String phonetic = array.optString(3, "");
                            final String audio_0 = array.optString(4, "");
                            final String audio_0_url = array.optString(5, "");
                            final String audio_1 = array.optString(6, "");
                            final String audio_1_url = array.optString(7, "");
                            final String video = array.optString(8, "");
                            final String video_url = array.optString(9, "");
                            final String photo = array.optString(10, "");
                            final String photo_url = array.optString(11, "");
                            final String antonym = array.optString(12, "");
                            final String synonym = array.optString(13, "");
                            final String collocation = array.optString(14, "");
                            final String example_zh = array.optString(15, "");
                            final String example_audio = array.optString(16, "");
                            final String example_audio_url = array.optString(17, "");
                            final String spelling = array.optString(18, "");
                            final String forms = array.optString(19, "");
                            final String notes = array.optString(20, "");
                            final String difference = array.optString(21, "");
                            String doubleMeaning = array.optString(22, "");
                            int weekdaily = array.optInt(23, 0);
                            int isHighFrequency = array.optInt(24, 0);
                            String homonym = array.optString(25, "");
                            int unitId = array.optInt(26, 0);
                            int flag = array.optInt(27, 0);

                            Word word = new Word();
                            word.setBook_id(String.valueOf(userConfig.bookId));
                            word.setUnit_id(String.valueOf(unitId));
                            word.setWord_id(String.valueOf(word_id));
                            word.setEn(en);
                            // The meaning keeps its entries on separate lines, e.g. "apple|fruit"
                            // becomes "apple\r\nfruit", while the example text simply drops the
                            // bars.
                            word.setZh(zh.replace("|", "\r\n"));
                            word.setPhonetic(phonetic);

                            word.setAudio_0(audio_0);
                            word.audio0url=audio_0_url;

                            word.setAudio_1(audio_1);
                            word.audio1url=audio_1_url;

                            word.setVideo(video);
                            word.videourl=video_url;

                            word.setPhoto(photo);
                            word.photourl=photo_url;

                            word.setAntonym(antonym);
                            word.setSynonym(synonym);
                            word.setCollocation(collocation);
                            word.setExample(example_zh.replace("|", ""));

                            // Both the example audio names and their URLs use "##" between entries
                            // and are split onto separate lines the same way.
                            word.setExample_audio(example_audio.replace("##", "\r\n"));
                            word.example_audiourl=example_audio_url.replace("##", "\r\n");

                            word.setSpelling(spelling);
                            word.forms=forms;
                            word.notes=notes;
                            word.setDifference(difference);

                            word.setHomonym(homonym);
                            final ArrayList<Word> data = new ArrayList<>();
                            data.add(word);
                            Intent intent = new Intent(getHostContext(), WordActivity3.class);
                            Bundle bundle = new Bundle();
                            // The one-word list travels through the static HtmlText fields rather
                            // than the intent, so they must be set before the activity starts;
                            // only _position goes in the extras.
                            HtmlText.wordsJson = JsonUtil.toJson(data);
                            HtmlText.startIndex = "0";
                            bundle.putInt("_position", 0);
                            intent.putExtras(bundle);
                            startActivitySafely(intent);
                        } else {
                            ToastUtils.showShortToast("没有查询到您的单词！");
                        }
                        break;
                    default:
                        ToastUtils.showShortToast("没有查询到您的单词！");
                        break;
                }
            }
        }
    };


    /**
     * Reschedules itself every 5 seconds before advancing, so the cycle keeps going until a tick
     * finds binding null and returns without posting again.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (binding == null) return;// 页面被销毁时停止轮播
            // 5秒换一张图
            autoScrollHandler.postDelayed(this, 5000);
            // Wraps around at the end: with 3 ads the index runs 0, 1, 2, 0, and with a single ad
            // it stays at 0.
            if (adIndex < ads.size() - 1) {
                adIndex++;
            } else {
                adIndex = 0;
            }
            adsPager.setCurrentItem(adIndex, false);// false表示不启动平滑滑动动画
        }
    };

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private final Handler autoScrollHandler = new Handler();
    /**
     * Null until the first unit reply; shared by the reply cases and by onResume, which refreshes
     * only once it holds at least one unit.
     */
    private ArrayList unitList;

    //处理单元列表和学习进度的返回结果
    public Handler unitHandler = new Handler(Looper.getMainLooper()) {
        // Handles unit-list replies (what 2 and 130) and learned-count updates (what 149) on the
        // main thread; any other code shows an error toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the view is gone, e.g. for a tab that a recreated
            // Main5Activity removed.
            if (binding == null) return;
            if (msg != null) {

                switch (msg.what) {
                    case 2:
                        // This reply already holds ExampleBeans items; their names are shortened
                        // and the counts summed the same way as in the JSON branch below.
                        unitList = (ArrayList) msg.obj;
                        if (unitList.size() > 0) {
                            for (int i = 0; i < unitList.size(); i++) {
                                ExampleBeans item = (ExampleBeans) unitList.get(i);
                                String url = item.getAuthor();
                                String version = url;
                                // Keeps only the leading label and number of a unit name. For
                                // example, "Unit 12 Animals" contains "Unit", is longer than 6
                                // characters, and becomes its first 7 characters, "Unit 12"; a
                                // name exactly "Unit 1" is kept whole. The Starter checks come
                                // first because those names also contain "Module" or "Unit".
                                if (url.contains("Starter") && url.contains("Module") && url.length() >= 16)
                                    version = url.length() == 16 ? url.substring(0, 16) : url.substring(0, 17);
                                else if (url.contains("Starter") && (url.contains("unit") || url.contains("Unit")) && url.length() >= 14)
                                    version = url.length() == 14 ? url.substring(0, 14) : url.substring(0, 15);
                                else if (url.contains("Module") && url.length() >= 8)
                                    version = url.length() == 8 ? url.substring(0, 8) : url.substring(0, 9);
                                else if (url.contains("Unit") && url.length() >= 6)
                                    version = url.length() == 6 ? url.substring(0, 6) : url.substring(0, 7);

                                item.setAuthor(version);
                                // Title holds the unit's total words and subtitle the learned
                                // words; both must be decimal integers or parseInt throws. Here
                                // they are added onto the existing totals, which this branch does
                                // not reset first.
                                wordCount += Integer.parseInt(item.getTitle());
                                learnedCount += Integer.parseInt(item.getSubtitle());
                            }

                            progressText.setText("本册共" + wordCount + "个词，已学" + learnedCount + "个。");
                            unitAdapter = new UnitAdapter(getActivityContext(), unitList);
                            unitGrid.setAdapter(unitAdapter);

                        }
                        break;
                    case 130:
                        // A JSON reply: each element is one unit row, and the list and both totals
                        // are rebuilt from scratch.
                        JSONArray unitArray = (JSONArray) msg.obj;
                        if (unitArray != null) {
                            unitList = new ArrayList();
                            wordCount = 0;
                            learnedCount = 0;

                            // k numbers the units from 1 in reply order; that number, not any
                            // field of the row, becomes the unit's order.
                            for (int j = 0, k = 0; j < unitArray.length(); j++) {

                                Item item = new Item();
                                JSONArray jsonObject = unitArray.optJSONArray(j);

                                int bookId = jsonObject.optInt(0, 0);
                                int unitId = jsonObject.optInt(1, 0);
                                String unit_name = jsonObject.optString(2, "");
                                String unitname_zh = jsonObject.optString(3, "");
                                String unit_db = jsonObject.optString(4, "");

                                int unit_order = ++k;
                                int learned_words = jsonObject.optInt(5, 0);
                                int unit_words_total = jsonObject.optInt(6, 0);

                                int unit_difficulty = jsonObject.optInt(7, 0);
                                int unit_version = jsonObject.optInt(8, 0);
                                int unitlevel = jsonObject.optInt(9, 0);
                                int requireunit_id = jsonObject.optInt(10, 0);
                                int requireunit_words_per = jsonObject.optInt(11, 0);
                                String unitCover = jsonObject.optString(12, "");
                                String unitCover2 = jsonObject.optString(13, "");

                                // Same name shortening as in the what 2 branch above.
                                String version = unit_name;

                                if (unit_name.contains("Starter") && unit_name.contains("Module") && unit_name.length() >= 16)
                                    version = unit_name.length() == 16 ? unit_name.substring(0, 16) : unit_name.substring(0, 17);
                                else if (unit_name.contains("Starter") && (unit_name.contains("unit") || unit_name.contains("Unit")) && unit_name.length() >= 14)
                                    version = unit_name.length() == 14 ? unit_name.substring(0, 14) : unit_name.substring(0, 15);
                                else if (unit_name.contains("Module") && unit_name.length() >= 8)
                                    version = unit_name.length() == 8 ? unit_name.substring(0, 8) : unit_name.substring(0, 9);
                                else if (unit_name.contains("Unit") && unit_name.length() >= 6)
                                    version = unit_name.length() == 6 ? unit_name.substring(0, 6) : unit_name.substring(0, 7);

                                // UnitAdapter reads these fields back: author is the shown name,
                                // description is the cover file name, license is the base of the
                                // offline cover URL, and subtitle/title become the "learned/total"
                                // label.
                                item.setUrl(String.valueOf(unitId));
                                item.unitId = String.valueOf(unitId);
                                item.setWebsite(String.valueOf(userConfig.bookId));
                                item.setAuthor(version);
                                item.setVersion(unit_db);
                                item.setDescription(unitCover);
                                item.license = unitCover2;

                                item.setSummary(String.valueOf(unit_order));
                                item.setTitle(String.valueOf(unit_words_total));
                                item.setSubtitle(String.valueOf(learned_words));

                                unitList.add(item);
                                wordCount += unit_words_total;
                                learnedCount += learned_words;
                            }
                            // book is assigned only in initData, when a stored book text exists,
                            // so it must be loaded before this reply arrives.
                            if (book.getSemester() == null)
                                book.setSemester("");
                            progressText.setText("本册共" + wordCount + "个词，已学" + learnedCount + "个。");

                            unitAdapter = new UnitAdapter(getActivityContext(), unitList);
                            unitGrid.setAdapter(unitAdapter);

                        }
                        // The progress dialog is closed even when the payload is null, so a failed
                        // load does not leave it showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;

                    //获取到单词学习状态变化的通知
                    case 149:
                        // The first element is the learned count for the unit whose id is in
                        // HtmlText.unitId.
                        JSONArray result = (JSONArray) msg.obj;
                        if (result != null && result.length() > 0) {
                            int studiedCount = result.optInt(0, 0);
                            // A zero or negative count changes nothing, and the displayed value is
                            // kept.
                            if (studiedCount <= 0) return;
                            if (unitList != null && unitList.size() > 0) {
                                int countWords = 0, countStudiedWords = 0;
                                for (int j = 0; j < unitList.size(); j++) {
                                    ExampleBeans item = (ExampleBeans) unitList.get(j);
                                    // Only the unit last opened from the grid matches; its cell is
                                    // redrawn with the new learned count.
                                    if (item.getUnitId().equals(HtmlText.unitId)) {
                                        item.setSubtitle(String.valueOf(studiedCount));
                                        ((UnitAdapter) unitGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                    // Totals are summed again from every item and are not taken
                                    // from the wordCount fields. For example, units of 20 and 30
                                    // words with 5 and 0 learned, after a reply of 12 for the
                                    // second unit, show 50 words with 17 learned.
                                    countWords += Integer.parseInt(item.getTitle());
                                    countStudiedWords += Integer.parseInt(item.getSubtitle());
                                }
                                progressText.setText("本册共" + countWords + "个词，已学" + countStudiedWords + "个。");
                            }
                        }
                        break;
                    default:
                        ToastUtils.showShortToast("获取单词单元信息出错！");
                        break;
                }
            }
        }
    };

    /**
     * Running totals filled by the unit-list replies; the 149 update computes its own sums and
     * leaves these unchanged.
     */
    private int wordCount, learnedCount;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding tells the handlers and the carousel tasks that the view is gone.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the binding is inflated here; the named fields are shortcuts into it that the other
        // methods use.
        binding = PagerGridBinding.inflate(inflater, container, false);
        ToolbarFormBinding toolbarBinding = binding.toolbarBinding;

        searchButton = toolbarBinding.fourthLayout;
        searchInput = toolbarBinding.searchEdit;
        unitGrid = binding.gridView;
        bookEntry = toolbarBinding.firstLayout;
        focusView = toolbarBinding.firstLabel;
        bookNameText = toolbarBinding.thirdLabel;
        searchPanel = toolbarBinding.secondLayout;
        defaultPanel = toolbarBinding.thirdLayout;
        progressText = binding.titleText;
        searchLabel = toolbarBinding.secondLabel;
        adsPager = binding.pager;
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // Opens book selection with type "2", the same screen initData opens when no book id is
        // stored.
        bookEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostContext(), BookActivity.class);
                intent.putExtra("type", "2");
                startActivitySafely(intent);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button does two jobs: while results are shown it closes them and restores
                // the default toolbar; otherwise it sends the search.
                if (searchPanel.isShown()) {
                    searchLabel.setText("搜  索");
                    searchPanel.setVisibility(View.GONE);
                    defaultPanel.setVisibility(View.VISIBLE);
                } else {
                    String key = searchInput.getText().toString();
                    // An empty field only shows a toast. Online mode searches with the user id;
                    // offline mode searches within the current book id. Both replies go to
                    // responseHandler.
                    if (key.length() > 0) {
                        if (userConfig.isOnline) {
                            AsyncHttpPost.getInstance(responseHandler).wordSearch(AppPrefs.getUserId(getHostContext()), key);

                        } else {
                            AsyncHttpPost.getInstance(responseHandler).oneword(key, String.valueOf(userConfig.bookId));
                        }
                        // Hides the keyboard and switches the toolbar to the results state before
                        // the reply arrives.
                        InputMethodManager imm = (InputMethodManager) getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        searchPanel.setVisibility(View.VISIBLE);
                        defaultPanel.setVisibility(View.GONE);
                        searchLabel.setText("词  典");
                    } else {
                        ToastUtils.showShortToast("请输入正确的英文单词");
                    }
                }
            }
        });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (getHostContext() != null) {
           // Uses binding, so it must run after onCreateView and before onDestroyView; nothing is
           // padded while no host context is attached.
           StatusBarUtil.setStatusBarPadding(getHostContext(), binding.toolbarBinding.actionBar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //单元列表已加载且单元编号有效时，刷新该单元的已学数量
        if (unitList != null && unitList.size() > 0 && Integer.parseInt(HtmlText.unitId) > 0) {
            // HtmlText.unitId must parse as an integer; initData resets it to "0", so no refresh
            // is sent until a unit has been opened from the grid.
            AsyncHttpPost.getInstance(unitHandler).unitwordstudied(HtmlText.unitId);

        }
    }


    @Override
    public void initData() {
        // Moves focus onto this label so that no other view in the toolbar holds it when the page
        // opens.
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        focusView.requestFocusFromTouch();

        // Built before any list or pager exists because both adapters read these options while
        // binding their images.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50)).setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(ImageRes.ic_image_placeholder).setFailureDrawableId(ImageRes.ic_image_placeholder).build();
        fullImageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(ImageRes.ic_image_placeholder).setFailureDrawableId(ImageRes.ic_image_placeholder).build();

        String bookInfo = AppPrefs.getBook(getHostContext());
        // Online mode prefers the book's body text over its name; offline mode shows the name
        // followed by the grade.
        if (bookInfo != null && !bookInfo.equals("")) {
            book = (Book) JsonUtil.fromJson(bookInfo, Book.class);
            if (userConfig.isOnline) {
                if (book.getBody() != null)
                    bookNameText.setText(book.getBody());
                else
                    bookNameText.setText(book.getName());
            } else {
                bookNameText.setText(book.getName() + " " + book.getGrade());
            }

        }

        //已设置教材编号时加载单元和广告
        if (AppPrefs.getBookId(getHostContext()).length() > 0) {
            // Resetting the unit id keeps onResume from requesting a learned count until a unit is
            // opened again.
            HtmlText.unitId = "0";
            //加载出来单元数据
            if (userConfig.isOnline) {
                // Online and offline modes use different unit requests, but both replies arrive at
                // unitHandler.
                AsyncHttpPost.getInstance(unitHandler).units(AppPrefs.getUserId(getHostContext()), AppPrefs.getBookId(getHostContext()));

            } else {
                AsyncHttpPost.getInstance(unitHandler).wordunits(String.valueOf(userConfig.bookId));

            }

            boolean ad = false;
            //加载广告页广告数据
            String result = AppPrefs.getAdsJson(getHostContext());
            String bookStatus = AppPrefs.getBookStatus(getHostContext());
            // Ads are shown only when the stored ad text is longer than 10 characters and the book
            // status is "1".
            if (result.length() > 10 && "1".equals(bookStatus)) {
                //先解析获得图片和超链接等数据
                ads = new ArrayList();
                // The login reply stores its ad rows as arrays ([photo, link, type, opentype,
                // photourl]); only a list of Ads objects is read as objects.
                if (result.startsWith("[{")) {

                    // In the object form only ads whose info is "b" are kept.
                    List ads1 = JsonUtil.fromJsonList(result, Ads.class);
                    if (ads1 != null && ads1.size() > 0) {
                        for (int i = 0; i < ads1.size(); i++) {
                            Ads ad1 = (Ads) ads1.get(i);
                            if (ad1.getInfo() != null && ad1.getInfo().equals("b")) {
                                ads.add(ad1);
                            }
                        }
                    }
                } else {
                    //通过jsonarray解析数据
                    JSONArray data = null;
                    try {
                        data = new JSONArray(result);
                    } catch (JSONException e) {
                    }
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONArray jsonObject = data.optJSONArray(i);
                            String url = jsonObject.optString(0, "");
                            String url2 = jsonObject.optString(1, "");
                            // The defaults decide rows with missing entries: no third entry gives
                            // 1 and no fourth gives -1, so such rows are dropped. A row with 150
                            // and 0 is kept; 150 with 1 is not.
                            int bookId = jsonObject.optInt(2, 1);
                            int flag = jsonObject.optInt(3, -1);
                            String file_name = jsonObject.optString(4, "");
                            //只保留编号在100到199之间且flag为0的广告
                            if (bookId >= 100 && bookId < 200 && flag == 0) {
                                Ads ad1 = new Ads();
                                ad1.setPhoto(url);
                                ad1.setLink(url2);
                                ad1.setInfo("b");
                                ad1.photourl = file_name;
                                ads.add(ad1);

                            }
                        }
                    }
                }

                // The carousel is built only when at least one ad survived the filtering;
                // otherwise ad stays false and the pager is hidden below.
                if (ads.size() > 0) {
                    ad = true;

                    //需要获取之前广告轮播还停留在那一个广告图上，从那个图开始显示
                    adViews = new ArrayList();
                    addAdViews(ads);

                    adsPager.setAdapter(new AdPagerAdapter(adViews, ads));
                    // The pager stays invisible for 500 ms and is then shown already moved to the
                    // restored page.
                    adsPager.setVisibility(View.INVISIBLE);
                    adsPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (binding == null) return;
                            adsPager.setVisibility(View.VISIBLE);
                            // Each visit starts one ad further on. With 3 ads and a stored 1, 3 -
                            // 1 = 2 > 1, so page 2 is shown and 2 is stored; next time 3 - 2 = 1,
                            // so it wraps to page 0 and stores 0.
                            adIndex = AppPrefs.getHomeAd(getHostContext());
                            if (ads.size() - adIndex > 1) {
                                AppPrefs.setHomeAd(getHostContext(), adIndex + 1);
                                adsPager.setCurrentItem(adIndex + 1, false);
                            } else {
                                AppPrefs.setHomeAd(getHostContext(), 0);
                                adsPager.setCurrentItem(0, false);
                            }
                        }
                    }, 500);

                    // The true argument makes the pager draw its pages in reverse order while the
                    // transformer runs.
                    adsPager.setPageTransformer(true, new KewenListBinding());
                    // The first tick runs right away and advances adIndex; the delayed reveal
                    // above then overwrites adIndex, so later ticks continue from the restored
                    // page.
                    autoScrollHandler.post(autoScrollTask);// 启动轮播
                }

            }
            // autoPlay hides the pager even when ads were loaded.
            if (userConfig.autoPlay) {
                ad = false;
            }

            if (!ad) {
                adsPager.setVisibility(View.GONE);
            }

        } else {
            //直接跳转到选择默认教材界面
            Intent intent = new Intent(getActivityContext(), BookActivity.class);
            // Without a stored book id there is nothing to load, so the user is sent to choose a
            // book.
            intent.putExtra("type", "2");
            startActivitySafely(intent);
        }

    }


    /**
     * Inflates one page per ad, with the pager supplying layout parameters but not attaching the
     * view; the pager adapter adds each page itself. Returns without adding anything when the
     * fragment has no host context.
     */
    public void addAdViews(List list) {
        if (getHostContext() == null) return;
        LayoutInflater inflater = LayoutInflater.from(getHostContext());
        //为每条广告创建一个View
        for (int i = 0; i < list.size(); i++) {
            View item = inflater.inflate(LayoutRes.adItemLayout, adsPager, false);
            //添加到adViews中
            adViews.add(item);
        }
    }

    //-----------------------------------------------内部类-----------------------------------------------
    public static class UnitViewHolder {
        /**
         * Holds the views of one grid cell so recycled cells skip the findViewById lookups.
         */
        public UnitViewHolder(TextView nameTextView, TextView countTextView, ImageView coverImage, LinearLayout lock_layout, LinearLayout item_layout) {
            this.nameText = nameTextView;
            this.countText = countTextView;
            this.coverImage = coverImage;
            this.lockLayout = lock_layout;
            this.itemLayout = item_layout;
        }

        public android.widget.LinearLayout itemLayout;

        public android.widget.ImageView coverImage;
        public android.widget.TextView nameText;
        public android.widget.TextView countText;
        public android.widget.LinearLayout lockLayout;
    }

    //--------------------------------------单元列表开始 ------------------------------

    private UnitAdapter unitAdapter;

    /**
     * Binds unit items to grid cells: cover, name, learned/total count, and a lock that sends
     * locked units to the payment screen.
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
            UnitViewHolder viewHolder;

            // A new cell is inflated only when there is none to reuse; a reused cell carries its
            // holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.unitItemLayout, parent, false);
                ImageView coverImage = (ImageView) convertView.findViewById(ResourceIds.coverImageId);
                TextView nameTextView = (TextView) convertView.findViewById(ResourceIds.nameTextId);
                TextView countTextView = (TextView) convertView.findViewById(ResourceIds.countTextId);
                LinearLayout lock_layout = (LinearLayout) convertView.findViewById(ResourceIds.lockLayoutId);
                LinearLayout item_layout = (LinearLayout) convertView.findViewById(ResourceIds.itemLayoutId);
                viewHolder = new UnitViewHolder(nameTextView, countTextView, coverImage, lock_layout, item_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UnitViewHolder) convertView.getTag();
            }
            final ExampleBeans unit = (ExampleBeans) list.get(position);

            // Online covers load from the server path plus the unit's cover file name.
            if (userConfig.isOnline)
                x.image().bind(viewHolder.coverImage, "http://cdn.example/upload/unit/" + unit.getDescription(), imageOptions, null);
            else {
                // 获取缓存文件路径
                String filename = MyApplication.imageCacheDir + userConfig.bookId + "_" + unit.getDescription();
                // Offline covers are first looked for in the image cache under the book id and the
                // file name; a cached file is decoded directly.
                File file = new File(filename);
                if (file.exists()) {
                    Bitmap coverImageBitmap = BitmapFactory.decodeFile(filename);
                    viewHolder.coverImage.setImageBitmap(coverImageBitmap);
                } else {
                    // When not cached, and both strings are long enough, the cover is fetched
                    // through the application's proxy URL built from license plus the file name as
                    // the filename parameter.
                    if (unit.license.length() > 3 && unit.getDescription().length() > 6) {

                        String filename2 = MyApplication.imageCacheDir + userConfig.bookId + "_" + unit.getDescription();
                        File file2 = new File(filename2);
                        String photoUrl = "";
                        // 检查文件是否已经下载过
                        if (!file2.exists())
                            photoUrl = MyApplication.getProxy().getProxyUrl(unit.license + "&filename=" + unit.getDescription());
                        else photoUrl = filename2;
                        x.image().bind(viewHolder.coverImage, photoUrl, imageOptions, null);
                    }
                }
            }
            viewHolder.nameText.setText(unit.getAuthor());
            // Shows learned over total, e.g. "5/20".
            viewHolder.countText.setText(unit.getSubtitle() + "/" + unit.getTitle());
            // A unit is open when the book status is "1", when autoPlay is on, or for the first
            // cell. With status "0" and autoPlay off, only position 0 is open and every later cell
            // shows the lock.
            if (AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") || position <= 0 || userConfig.autoPlay) {
                viewHolder.lockLayout.setVisibility(View.GONE);
            } else {
                viewHolder.lockLayout.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind, so a recycled cell always acts for its
            // current position and unit.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") || position == 0 || userConfig.autoPlay) {
                        // Recording the opened unit lets onResume request its learned count on
                        // return.
                        HtmlText.unitId = unit.getUnitId();
                        Intent data = new Intent(getHostContext(), WordListActivity.class);
                        data.putExtra("book_id", String.valueOf(userConfig.bookId));
                        data.putExtra("unit_id", unit.getUnitId());
                        data.putExtra("unit_name", unit.getAuthor());

                        startActivitySafely(data);
                    } else {
                        // Locked units open PayDemoActivity instead of the word list.
                        Intent payIntent = new Intent(getHostContext(), PayDemoActivity.class);
                        startActivitySafely(payIntent);
                    }
                }
            });
            return convertView;
        }

    }
    //-----------------------------------------------广告滚动开始-----------------------------------------------

    /**
     * 图片加载成功后播放动画
     */
    public class ImageLoadCallback implements Callback.ProgressCallback {

        private ImageView imageView;

        public ImageLoadCallback(ImageView imageView) {

            this.imageView = imageView;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {


        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {


        }

        @Override
        public void onFinished() {


        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(Object result) {
            // The xUtils callback passes the result as Object; it is cast and handed to the
            // Drawable overload below.
            onSuccess((Drawable) result);
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        /**
         * Plays the fade-in animator on the ad image once it has loaded; the other callbacks do
         * nothing.
         */
        public void onSuccess(Drawable result) {

            //加载成功回调
            Animator anim = AnimatorInflater.loadAnimator(getActivityContext(), DrawableIds.fadeInAnimator);
            imageView.invalidate();
            anim.setTarget(imageView);
            anim.start();
        }
    }

    /**
     * Pages the prebuilt ad views; views and ads must have the same length and order, which
     * addAdViews guarantees by inflating one view per ad.
     */
    public class AdPagerAdapter extends PageAdapter {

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

            // instantiateItem returns the page view itself, so identity is enough to match them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are reused rather than inflated, so the view must have been removed by
            // destroyItem before its position is instantiated again.
            View itemView = (View) views.get(position);

            ImageView adImage = (ImageView) itemView.findViewById(ResourceIds.adImageId);
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (userConfig.isOnline)
                x.image().bind(adImage, "http://cdn.example/upload/ad/" + ((Ads) ads.get(position)).getPhoto(), fullImageOptions, new ImageLoadCallback(adImage));
            else {
                String filename = MyApplication.imageCacheDir + userConfig.bookId + "_" + ((Ads) ads.get(position)).getPhoto();
                File file = new File(filename);
                // Offline, the cached file is used when present; otherwise the image comes through
                // the proxy URL built from photourl with the photo name as the filename parameter.
                String photoUrl = filename;
                if (!file.exists())
                    photoUrl = MyApplication.getProxy().getProxyUrl(((Ads) ads.get(position)).photourl + "&filename=" + ((Ads) ads.get(position)).getPhoto());
                x.image().bind(adImage, photoUrl, fullImageOptions, new ImageLoadCallback(adImage));

            }

            TextView adCount = (TextView) itemView.findViewById(ResourceIds.adCountTextId);
            // Shows the 1-based page number over the count, e.g. "1/3" for the first of three ads.
            adCount.setText(String.valueOf(position + 1) + "/" + ads.size());
            container.addView(itemView);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(((Ads) ads.get(position)).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    //检查是否有可打开该链接的应用
                    PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
                    // isIntentSafe is true when no activity resolves the link; the link is opened
                    // only when at least one does, and otherwise a toast says no browser is
                    // available.
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentSafe = activities.isEmpty();
                    if (!isIntentSafe) {
                        startActivitySafely(intent);
                    } else {
                        ToastUtils.showShortToast("您的系统没有可用浏览器。");
                    }

                }

            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt view so it can be added again when the pager returns to this
            // position.
            container.removeView((View) views.get(position));
        }


        private final List views;
        private final List ads;


    }
}
