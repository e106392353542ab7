/*
 * Shows a grid of exercise units for the current book and, when a unit is tapped, fetches that
 * unit's questions and opens the exercise screen. loadData sends one of two unit requests, chosen
 * by userConfig.isOnline, and the reply arrives on unitHandler, which builds a UnitAdapter either
 * from a ready list or from a JSON array of rows. Each cell's click listener applies the same
 * unlock rule as the cell's lock overlay. An unlocked tap starts a second request that is answered
 * on itemHandler, and a locked tap opens PayDemoActivity. itemHandler turns the reply into a
 * question list, stores it in the static HtmlText.currentQuestions and only then starts
 * ActivityExercise. Both handlers are bound to the main looper, so their views are updated on the
 * UI thread.
 */
package app.book.catalogue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.exs.ExercisesBean;

import app.exercise.SentenceItem;
import exercise.Unit;
import app.ui.binding.LinearGridBinding;

import app.toast.ToastUtils;

import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.exs.ActivityExercise;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;

import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import adapters.BaseListAdapter;
import ui.StatusBarUtil;

public class UnitListFragment2 extends BaseUnitFragment {

    /**
     * Taken from the binding in onCreateView, so titleView and gridView are null until the view
     * exists; initData and the handlers write into them.
     */
    public TextView titleView;
    public GridView gridView;
    /**
     * Assigned only in loadData's online branch, from the saved book JSON; the online click path
     * reads its id when it requests a unit's questions.
     */
    public Book book;
    /**
     * Set to the tapped unit's caption in the offline click path, then copied into each
     * SentenceItem's label by itemHandler.
     */
    public String unitId;

    public LinearGridBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so the destroyed view hierarchy is no longer held through it.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LinearGridBinding.inflate(inflater, container, false);
        titleView = binding.header.titleText;
        gridView  = binding.gridView;
        return binding.getRoot();
    }

    /**
     * Unit list behind the grid; it is replaced by each unit reply that carries data.
     */
    public ArrayList units;

    /**
     * Handles the unit-list reply: what 51 carries a ready ArrayList of units, 135 a JSONArray of
     * rows, and any other code only shows an error toast.
     */
    public Handler unitHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            switch(msg.what){
                case 51:
                    units = (ArrayList) msg.obj;
                    UnitAdapter adapter = new UnitAdapter(getHostContext(),units);
                    gridView.setAdapter(adapter);
                    break;
                case 135:
                    JSONArray jsonArr = (JSONArray)msg.obj;
                    if(jsonArr != null){
                        // Each row is itself a JSONArray read by position, with missing columns
                        // falling back to the given defaults; count is the 1-based row number, so
                        // the third row gets width 3. The caption and tag both hold the sequence
                        // column (index 1) as text, and the caption is what a tap later sends as
                        // the unit id.
                        units = new ArrayList();
                        JSONArray j;
                        int count = 0;
                        for(int i = 0; i < jsonArr.length() ; i ++){
                            count ++;
                            Unit u = new Unit();
                            j = jsonArr.optJSONArray(i);
                            int seq = j.optInt(0, -1);
                            int sequence = j.optInt(1, 0);
                            String name = j.optString(2, "");
                            String desc = j.optString(3, "");
                            String star = j.optString(4,"");
                            int systested = j.optInt(5, 0);
                            //3个百分比
                            String ppard = j.optString(6, "0.0%");;
                            String ppmyselfbypy = j.optString(7, "0.0%");;
                            String ppmyselfbyimg = j.optString(8, "0.0%");;
                            u.setWidth(count);
                            u.setName(name);
                            u.setIndex(userConfig.currentBookId);
                            u.setCaption(String.valueOf(sequence));
                            u.setHeight(userConfig.currentBookId);
                            u.setTag(String.valueOf(sequence));
                            units.add(u);
                        }
                        // The adapter is replaced only when at least one row was read; an empty
                        // array keeps the previous grid and shows a toast instead.
                        if(units.size() > 0){
                            UnitAdapter adapter1 = new UnitAdapter(getHostContext(),units);
                            gridView.setAdapter(adapter1);
                        }else{
                            ToastUtils.showShortToast("数据整理中..");
                        }
                    }else {
                        // A null array likewise leaves the grid unchanged, with a toast that
                        // differs from the empty case only in its trailing dots.
                        ToastUtils.showShortToast("数据整理中...");
                    }

                    break;
                default:
                    ToastUtils.showShortToast("获取练习单元信息出错！");
                    break;
            }
        }
    };

    /**
     * Handles the question reply started by a cell tap: what 52 carries a ready bean, 136 a
     * JSONArray of question rows.
     */
    public Handler itemHandler = new Handler(Looper.getMainLooper() ){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg ==null) return;
            switch(msg.what){
                case 52:
                    ExercisesBean eb = (ExercisesBean) msg.obj;
                    ArrayList list = eb.firstQuestions();
                    // The exercise screen opens only for a non-empty list, after the list is
                    // stored in HtmlText.currentQuestions, where that screen reads it.
                    if (list.size() > 0) {
                        HtmlText.currentQuestions = list;
                        startActivity(new Intent(getHostContext(), ActivityExercise.class));
                    }
                    break;
                case 136:
                    JSONArray jsonArr = (JSONArray)msg.obj;
                    // count numbers the rows from 1 and becomes each item's source.
                    ArrayList sentenceList = new ArrayList();
                    int count = 0;
                    if(jsonArr != null){
                        JSONArray ja;
                        for(int i = 0; i < jsonArr.length() ; i++){
                            count ++;
                            ja = jsonArr.optJSONArray(i);
                            // Column layout of a row: starmark 0, type 1, content 2, audio 3, item
                            // id 4, translation 5, note 6, romaji 7, subject 8, pinyin 9, answer
                            // 10; absent columns become 0 or "".
                            int starmark = (int)ja.optInt(0,0);
                            int type = (int)ja.optInt(1,0); //检测类型
                            String content = ja.optString(2,"");
                            String audio = ja.optString(3,"");
                            String itemid = ja.optString(4,"");

                            String translation = ja.optString(5,"");
                            String note = ja.optString(6,"");
                            String romaji = ja.optString(7,"");
                            String subject = ja.optString(8,"");
                            String pinyin = ja.optString(9,"");

                            String answer = ja.optString(10,"");
                            // type 16 is handled as type 8
                            if(type == 16) type = 8;
                            // For type 4 the pinyin is appended after a caret, so content "A" with
                            // pinyin "b" becomes "A^b".
                            if(type == 4){
                                content=content+"^"+pinyin;
                            }
                            // Per-type cleanup: type 5 turns each "##" in audio into a CRLF line
                            // break, type 9 widens a three-underscore blank to four, type 10 turns
                            // carets into spaces, and types 11 and 13 widen blanks to eight
                            // underscores and keep only the translation text before the first
                            // slash, so "yes/no" becomes "yes".
                            if(type == 5){
                                audio = audio.replace("##","\r\n");
                            }else if(type == 9) {
                                content = content.replace("___", "____");
                            }else if(type == 10){
                                content = content.replace("^", " ");
                            }else if(type == 11 || type == 13){
                                content = content.replace("___", "________");
                                if(translation.contains("/")){
                                    String[] trans = translation.split("/");
                                    translation = trans[0];
                                }
                            }
                            // The setters do not follow their names: content holds the starmark as
                            // text, phonetic the current book id and translation the numeric type
                            // (type 9 gives "9"), while the content text goes to title and the
                            // translation text to words.
                            SentenceItem s = new SentenceItem();
                            s.setContent(String.valueOf(starmark));
                            s.setPhonetic(String.valueOf(userConfig.currentBookId));
                            s.setLabel(unitId);
                            s.setNote(note);
                            s.setTranslation(String.valueOf(type));
                            // The hint label is picked after type 16 has been folded into 8, so
                            // such rows show the type 8 label; any type outside 1 to 13 gets the
                            // default label.
                            switch(type){
                                case 1:
                                    s.setHint("选择题");
                                    break;
                                case 2:
                                    s.setHint("图片选择题");
                                    break;
                                case 3:
                                    s.setHint("排序题");
                                    break;
                                case 4:
                                    s.setHint("听力选择题");
                                    break;
                                case 5:
                                    s.setHint("匹配题");
                                    break;
                                case 6:
                                    s.setHint("图片匹配题");
                                    break;
                                case 7:
                                    s.setHint("单空格填空");
                                    break;
                                case 8:
                                    s.setHint("完形填空");
                                    break;
                                case 9:
                                    s.setHint("填空");
                                    break;
                                case 10:
                                    s.setHint("翻译");
                                    break;
                                case 11:
                                    s.setHint("提示填空");
                                    break;
                                case 12:
                                    s.setHint("改写句子");
                                    break;
                                case 13:
                                    s.setHint("完成句子");
                                    break;
                                default:
                                    s.setHint("其他");
                                    break;
                            }
                            s.setSubject(subject);
                            s.setAnswer(answer);
                            s.setTitle(content);
                            s.setAudio(audio);
                            // The item id column is stored in answerText, separately from the
                            // answer column set above.
                            s.answerText = itemid;
                            s.setWords(translation);
                            s.setExtra(note);
                            s.romaji = romaji;
                            s.setPinyin(pinyin);
                            s.setSource(String.valueOf(count));
                            s.setLocked(false);
                            sentenceList.add(s);
                        }
                        // The list reaches ActivityExercise only through the static
                        // HtmlText.currentQuestions, so it is assigned before the activity starts. An
                        // empty result opens nothing and shows no toast.
                        if(sentenceList.size() > 0){
                            HtmlText.currentQuestions = sentenceList;
                            Intent intent = new Intent(getHostContext(), ActivityExercise.class);
                            startActivity(intent);
                        }
                    }
                    break;
                // Any reply code other than 52 or 136 only shows a toast.
                default:
                    ToastUtils.showShortToast("数据整理中！");
                    break;
            }
        };

    };

    /**
     * Grid adapter over the Unit list; each item id is simply its position.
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
        public View getView(final int position, View convertView, ViewGroup parent){
            UnitViewHolder holder;
            // A new cell is inflated once and its holder kept in the view tag; recycled cells
            // reuse that holder, so everything shown is set again for each position below.
            if(convertView == null){
                convertView = inflater.inflate(LayoutRes.item_unit_grid, parent, false);
                TextView name = (TextView) convertView.findViewById(ResourceIds.tv_unit_title);
                TextView subtitle = (TextView) convertView.findViewById(ResourceIds.tv_unit_subtitle);
                LinearLayout lockLayout = (LinearLayout) convertView.findViewById(ResourceIds.ll_unit_lock);
                holder = new UnitViewHolder(name, subtitle, lockLayout);
                convertView.setTag(holder);
            }else{
                holder = (UnitViewHolder) convertView.getTag();
            }
            convertView.setBackgroundResource(DimenIds.bg_unit_item);
            final Unit unit = (Unit) list.get(position);
            // A name with at least two space-separated parts is split into title and subtitle, so
            // "Unit1 Hello World" shows "Unit1" over "Hello"; a name such as "A " has a space but
            // yields a single part and goes whole into the title.
            if(unit.getName() != null && unit.getName().contains(" ") && unit.getName().split(" ").length > 1) {
                holder.title.setText(unit.getName().split(" ")[0]);
                holder.subtitle.setText(unit.getName().split(" ")[1]);
            }else {
                holder.title.setText(unit.getName());
            }
            // Unlock rule: book status "1", the first cell, or userConfig.autoPlay hides the lock
            // overlay; the click listener checks the same three conditions, so overlay and
            // behaviour agree.
            if(AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") || position <= 0 || userConfig.autoPlay){
                holder.lockLayout.setVisibility(View.GONE);
            }else{
                holder.lockLayout.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online taps need unit.getItems() to be non-null before anything happens, and
                    // request questions by user id, the book id loaded in loadData, and the unit
                    // caption.
                    if(userConfig.isOnline){
                        if(unit.getItems() == null){
                            ToastUtils.showShortToast("暂无数据！");
                        }else{
                            if(AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") || position <= 0 || userConfig.autoPlay){
                                // The chained assignment stores the same unit in three static
                                // HtmlText fields before the request is sent.
                                HtmlText.selectedUnit = HtmlText.ExerciseSession = HtmlText.currentTest = unit;
                                AsyncHttpPost.getInstance(itemHandler)
                                        .get_quiz_items(AppPrefs.getUserId(MyApplication.getAppContext()),
                                                ""+book.getCzqsb_book_id(), unit.getCaption());
                            }else{
                                // A locked unit opens the payment screen instead of loading
                                // questions.
                                Intent atypay = new Intent(getHostContext(), PayDemoActivity.class);
                                startActivity(atypay);
                            }
                        }
                    }else{
                        //判断是否付费
                        if(AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") || position <= 0 || userConfig.autoPlay){
                            HtmlText.selectedUnit = HtmlText.ExerciseSession = HtmlText.currentTest = unit;
                            // The offline path keeps the caption in unitId so itemHandler can
                            // label the items it builds.
                            unitId = unit.getCaption();
                            AsyncHttpPost.getInstance(itemHandler).get_testlist(unitId);
                        }else{
                            Intent atypay = new Intent(getHostContext(), PayDemoActivity.class);
                            startActivity(atypay);
                        }
                    }

                }
            });
            return convertView;
        }
    }

    @Override
    public void initData() {
        // Only the header title is set here; the grid is filled later by unitHandler.
        titleView.setText("同步测验");
    }

    @Override
    public void initListeners(){

    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Status-bar padding is applied to the header bar only while a host context is available.
        if (getHostContext() != null) {
            StatusBarUtil.applyStatusBarPadding(getHostContext(), binding.header.barColor);
        }
    }
    @Override
    public void loadData() {
        String bookStr = AppPrefs.getBook(MyApplication.getAppContext());
        // An empty saved book string sends no request, leaving the grid empty. Online, the book
        // JSON is parsed and units are requested only when it yields a book id; offline, units are
        // requested by the current book id and book stays unset.
        if (!"".equals(bookStr)){
            if (userConfig.isOnline) { //book mode only
                book = recordPlayer.JsonUtil.fromJson(bookStr, Book.class);
                if(book != null && book.getCzqsb_book_id() != null){
                    AsyncHttpPost.getInstance(unitHandler)
                            .get_quiz_units(AppPrefs.getUserId(MyApplication.getAppContext()), ""+book.getCzqsb_book_id());
                }
            } else {
                AsyncHttpPost.getInstance(unitHandler).testunits(String.valueOf(userConfig.currentBookId));
            }
        }
    }

    /**
     * Holds one cell's views so a recycled cell needs no further lookups.
     */
    public static class UnitViewHolder {
        public TextView title;
        public TextView subtitle;
        public LinearLayout lockLayout;

        public UnitViewHolder(TextView title, TextView subtitle, LinearLayout lockLayout) {
            this.title = title;
            this.subtitle = subtitle;
            this.lockLayout = lockLayout;
        }
    }
}
