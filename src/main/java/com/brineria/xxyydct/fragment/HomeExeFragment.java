/*
 * Lists exercise units for the current book in a grid and, when a cell is tapped, loads that
 * unit's questions and opens ActivityExercise. initData reads the stored book JSON and sends one
 * of two requests. The reply reaches exUnitsHandler, which builds the units list and installs a
 * new GridImgAdapterSimpleBase. A tap sends a second request whose reply goes to exUnitsHandler2.
 * That handler turns the reply into DatalistBean objects, stores them in the static
 * DataSave.exdatalistBeens, and only then starts the activity. Two fields carry state between
 * steps: book, set on the online path of initData and read on the online click path, and
 * m_curunit_id, set on the offline click path and read when rows are parsed.
 */
package com.brineria.xxyydct.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.brineria.xxyydct.DataSave;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.adpter.SimpleBaseAdapter;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.exs.ActivityExercise;
import com.brineria.xxyydct.exs.ExerciseUnit;
import com.brineria.xxyydct.exs.ExercisesBean;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.SharedUtils;
import com.brineria.xxyydct.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exe_unit)
public class HomeExeFragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    private ArrayList<ExerciseUnit> units;
    /**
     * Parsed only on the online branch of initData, so it stays null offline. The online click
     * path dereferences it.
     */
    private Book book;
    /**
     * Written by the offline click just before get_testlist, so that exUnitsHandler2 can stamp
     * each parsed item with the unit that was tapped.
     */
    private  String m_curunit_id;

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
      title_tv.setText("同步测验");
    }

    @Override
    protected void initData() {
        String s = SharedUtils.getBook(MyApplication.getInstance());
        // With no stored book string, no request is sent and the grid stays empty. The offline
        // branch still needs this string present, though it uses myuser.currentBookId instead.
        if (!"".equals(s)) {
            if (myuser.isOnline) {
                book = JSON.parseObject(s, Book.class);
                // If the JSON fails to give a book or its id is null, no request goes out and no
                // message is shown.
                if (book != null && book.getCzqsb_book_id() != null) {
                    AsyncHttpPost.getInstance(this.exUnitsHandler).get_quiz_units(SharedUtils.getUserId(MyApplication.getInstance()), book.getCzqsb_book_id() + "");
                }
            } else {
                AsyncHttpPost.getInstance(this.exUnitsHandler).testunits(String.valueOf(myuser.currentBookId));
            }
        }
    }

    /**
     * Holder for a cell's two title lines and its lock overlay, kept in the cell's tag.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView tv, TextView tv2, LinearLayout ll) {
            this.textView = tv;
            this.textView2 = tv2;
            this.linearLayout = ll;
        }
    }

    /**
     * what 51 carries a ready ExerciseUnit list, and what 135 carries raw JSON rows. Any other
     * code shows an error toast.
     */
    Handler exUnitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!= null){
                if(msg.what == 51){
                    units = (ArrayList<ExerciseUnit>) msg.obj;
                    GridImgAdapterSimpleBase adapter = new GridImgAdapterSimpleBase(HomeExeFragment.this.getActivity(), units);
                    gridView.setAdapter(adapter);
                }else if (msg.what == 135){
                    JSONArray data = (JSONArray) msg.obj;
                    if (data != null) {
                        units = new ArrayList<ExerciseUnit>();
                        // idx is always i + 1, so units are numbered from 1: the third row gets
                        // unit_index 3.
                        int idx = 0;
                        for (int i = 0; i < data.length(); i++) {
                            idx = idx + 1;
                            ExerciseUnit unit = new ExerciseUnit();
                            JSONArray jsonItem = data.optJSONArray(i);
                            // Only column 1, the unit id with default 0, and column 2, the display
                            // name, reach the ExerciseUnit. Missing columns fall back to the
                            // listed defaults.
                            int id = jsonItem.optInt(0, -1);
                            int unit_id = jsonItem.optInt(1, 0);
                            String section_name = jsonItem.optString(2, "");
                            String Q_num = jsonItem.optString(3, "");
                            String Score = jsonItem.optString(4, "");
                            int useTime = jsonItem.optInt(5, 0);
                            String Completed_perc = jsonItem.optString(6, "0.0%");
                            String accuracy_perc = jsonItem.optString(7, "0.0%");
                            String MasteryPerc = jsonItem.optString(8, "0.0%");

                            unit.setUnit_index(idx);
                            unit.setName(section_name);
                            unit.setBook_id(myuser.currentBookId);
                            // The same unit id string goes into both unit_id and xx_unit_id, and
                            // both book ids come from myuser.currentBookId.
                            unit.setUnit_id(String.valueOf(unit_id));
                            unit.setXx_book_id(myuser.currentBookId);
                            unit.setXx_unit_id(String.valueOf(unit_id));//此ID作为单元ID
                            units.add(unit);
                        }
                        if (units.size() > 0) {
                            GridImgAdapterSimpleBase adapter = new GridImgAdapterSimpleBase(HomeExeFragment.this.getActivity(), units);
                            gridView.setAdapter(adapter);
                        } else {
                            ToastMaker.showShortToast("数据整理中..");
                        }
                    } else {
                        ToastMaker.showShortToast("数据整理中...");
                    }
                }else{
                    ToastMaker.showShortToast("获取练习单元信息出错！");
                }
            }
        }
    };
    /**
     * Receives question data for one tapped unit. what 52 carries a parsed ExercisesBean, and what
     * 136 carries raw JSON rows.
     */
    Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!= null){
                if (msg.what == 52) {
                    ExercisesBean eb = (ExercisesBean) msg.obj;
                    ArrayList<ExercisesBean.SectionsBean.DatalistBean> list = new ArrayList<ExercisesBean.SectionsBean.DatalistBean>();
                    // Sections are flattened in order, skipping null ones, and each item's
                    // type_name is overwritten with its section's name. Items stop being added at
                    // 20, although the loops keep running: sections of 15 and 10 items yield all
                    // 15 plus the first 5 of the second.
                    for (int i = 0; i < eb.getSections().size(); i++) {
                        if (eb.getSections().get(i) != null) {
                            for (int j = 0; j < eb.getSections().get(i).getDatalist().size(); j++) {
                                if (list.size() < 20) {
                                    eb.getSections().get(i).getDatalist().get(j).setType_name(eb.getSections().get(i).getName());
                                    list.add(eb.getSections().get(i).getDatalist().get(j));
                                }
                            }
                        }
                    }
                    // Nothing happens, not even a toast, when no items were collected or the
                    // fragment has no activity. The list is handed over through a static field
                    // before the activity starts.
                    if (list.size() > 0 && getActivity() != null) {
                        DataSave.exdatalistBeens = list;
                        Intent in = new Intent(getActivity(), ActivityExercise.class);
                        startActivity(in);
                    }
                } else if(msg.what == 136) {
                    JSONArray data = (JSONArray) msg.obj;
                    if (data != null) {
                        ArrayList<ExercisesBean.SectionsBean.DatalistBean> list = new ArrayList<ExercisesBean.SectionsBean.DatalistBean>();

                        // idx becomes each item's 1-based sort order, so the first row gets "1".
                        int idx = 0;
                        for (int h = 0; h < data.length(); h++) {
                            idx = idx + 1;
                            JSONArray jsonItem = data.optJSONArray(h);
                            int id = jsonItem.optInt(0, 0);
                            int type = jsonItem.optInt(1, 0);
                            String Question = jsonItem.optString(2, "");
                            String Options = jsonItem.optString(3, "");
                            String Options_url = jsonItem.optString(4, "");
                            String correct_answer = jsonItem.optString(5, "");
                            String photo_url = jsonItem.optString(6, "");
                            String mediabuffer_url = jsonItem.optString(7, "");
                            String instruction = jsonItem.optString(8, "");
                            String note = jsonItem.optString(9, "");
                            String prompt = jsonItem.optString(10, "");

                            // Per-type text rewrites. Type 4 turns red font tags into '@'…'$' in
                            // the options and note, turns &nbsp; in the note into '#', and appends
                            // the note to the question after '^'. For example, question "Q" with
                            // note `a <font color="red">b</font>` becomes "Q^a @b$". Type 5 turns
                            // "##" in the options into CRLF line breaks. Type 9 widens "___" to
                            // four underscores, and types 11 and 13 widen it to eight. Type 10
                            // turns '^' into a space.
                            if (type == 4) {
                                Options = Options.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                Question += "^" + note.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            }else if (type == 5) {
                                //Matching
                                Options = Options.replace("##", "\r\n");
                            }else if (type == 9){
                                //FillBlank
                                Question = Question.replace("___", "____");
                            }else if (type == 10) {
                                //Translate
                                Question = Question.replace("^", " ");
                            }else if (type == 11 || type == 13) {
                                //Questions with hints
                                Question = Question.replace("___", "________");
                            }
                            // A new bean is built per row. Its book id comes from myuser and its
                            // unit id from m_curunit_id, so that field must hold the tapped unit
                            // before this reply arrives.
                            ExercisesBean.SectionsBean.DatalistBean dbean = new ExercisesBean.SectionsBean.DatalistBean();
                            dbean.setId(String.valueOf(id));
                            dbean.setBook_id(String.valueOf(myuser.currentBookId));
                            dbean.setUnit_id(m_curunit_id);
                            dbean.setPhoto(photo_url);
                            dbean.setType(String.valueOf(type));
                            // The switch maps the numeric type to a display label. Any type not
                            // listed, such as 7 or 8, gets the default label.
                            switch (type) {
                                case 1:
                                    dbean.setType_name("选择题");
                                    break;
                                case 2:
                                    dbean.setType_name("图片选择题");
                                    break;
                                case 3:
                                    dbean.setType_name("排序题");
                                    break;
                                case 4:
                                    dbean.setType_name("听力选择题");
                                    break;
                                case 5:
                                    dbean.setType_name("匹配题");
                                    break;
                                case 6:
                                    dbean.setType_name("图片匹配题");
                                    break;
                                case 9:
                                    dbean.setType_name("填空");
                                    break;
                                case 10:
                                    dbean.setType_name("翻译");
                                    break;
                                case 11:
                                    dbean.setType_name("提示填空");
                                    break;
                                case 12:
                                    dbean.setType_name("改写句子");
                                    break;
                                case 13:
                                    dbean.setType_name("完成句子");
                                    break;
                                default:
                                    dbean.setType_name("其他");
                                    break;
                            }
                            dbean.setInstruction(instruction);
                            dbean.setPrompt(prompt);
                            dbean.setQuestion(Question);
                            dbean.setItems(Options);
                            // Column 4 goes into answerText, a public field, not into an answer
                            // setter.
                            dbean.answerText = Options_url;
                            dbean.setAnswer(correct_answer);
                            // photo_url fills both photo and media, while the separate media
                            // buffer URL goes only into romaji (the bean's media URL slot).
                            dbean.setMedia(photo_url);
                            dbean.romaji = mediabuffer_url;
                            dbean.setNote(note);
                            // if_submitted starts false, so every loaded item begins unanswered.
                            dbean.setSort_order(String.valueOf(idx));
                            dbean.setIf_submitted(false);
                            list.add(dbean);
                        }

                        // As with what 52, the static list is replaced and the activity starts
                        // only when items exist and an activity is attached. A 136 reply with null
                        // data does nothing.
                        if (list.size() > 0 && getActivity() != null) {
                            DataSave.exdatalistBeens = list;
                            Intent in = new Intent(getActivity(), ActivityExercise.class);
                            startActivity(in);
                        }
                    }
                } else {
                    // Shown for any reply code other than 52 or 136.
                    ToastMaker.showShortToast("数据整理中！");
                }
            }
        }
    };

    /**
     * Binds one cell per ExerciseUnit, splitting its name over two lines and showing a lock
     * overlay on locked units.
     */
    private class GridImgAdapterSimpleBase extends SimpleBaseAdapter<ExerciseUnit> {
        public GridImgAdapterSimpleBase(Context context, ArrayList<ExerciseUnit> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.unit_grid_item2, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                LinearLayout lockLLayout = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                holder = new TextViewTag(tv, tv2, lockLLayout);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            // The background is reset on every bind, whether the cell was inflated or recycled.
            convertView.setBackgroundResource(R.drawable.shape_yellow_corner4);

            final ExerciseUnit unit = datas.get(position);
            //给单元文字标题设置
            if (unit.getName() != null && unit.getName().contains(" ") && unit.getName().split(" ").length > 1 && unit.getName().split(" ")[1] != null) {
                holder.textView.setText(unit.getName().split(" ")[0]);
                holder.textView2.setText(unit.getName().split(" ")[1]);
            } else {
                holder.textView.setText(unit.getName());
            }


            // Same lock rule as in onClick (book status "1", first cell, or myuser.autoPlay),
            // so change both together.
            if (SharedUtils.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || myuser.autoPlay) {
                holder.linearLayout.setVisibility(View.GONE);
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
            }
            // A fresh listener per bind captures this cell's position and unit, so recycled cells
            // act on the right unit.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myuser.isOnline){
                        // Online, a unit with null sections only shows a toast, whatever its lock
                        // state.
                        if (unit.getSections() == null) {
                            ToastMaker.showShortToast("暂无数据！");
                        } else {
                            if (SharedUtils.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || myuser.autoPlay) {
                                // DataSave.exerciseUnit is set before the request, so it already
                                // names the tapped unit when exUnitsHandler2 opens the exercise
                                // screen.
                                DataSave.exerciseUnit = unit;
                                // Uses book, which initData sets only on its online branch, so
                                // this path needs myuser.isOnline to have been true there too.
                                AsyncHttpPost.getInstance(exUnitsHandler2).get_quiz_items(SharedUtils.getUserId(MyApplication.getInstance()), book.getCzqsb_book_id() + "", unit.getUnit_id());
                            } else {
                                Intent in = new Intent(HomeExeFragment.this.getActivity(), PayDemoActivity.class);
                                startActivity(in);

                            }
                        }
                    }else{
                        if (SharedUtils.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || myuser.autoPlay) {
                            DataSave.exerciseUnit = unit;
                            // Must be assigned before the request, because the 136 reply reads it
                            // to fill every item's unit id.
                            m_curunit_id = unit.getUnit_id();
                            AsyncHttpPost.getInstance(exUnitsHandler2).get_testlist(m_curunit_id);
                        } else {
                            Intent in = new Intent(HomeExeFragment.this.getActivity(), PayDemoActivity.class);
                            startActivity(in);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void initImmersionBar() {
        // Uses the toolbar view as the title bar under the status bar, with keyboard handling
        // enabled.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }
}
