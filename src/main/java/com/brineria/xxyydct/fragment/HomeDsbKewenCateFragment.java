/*
 * Shows the units of the current book in a grid and opens a unit's reading list when a cell is
 * tapped. initData sends one of two AsyncHttpPost requests, and the reply reaches unitsHandler on
 * the main thread. The handler fills the units field, either from a ready list or by parsing JSON
 * rows into Unit2 objects, then installs a new GridImgAdapter. The adapter binds each cell's icon,
 * title and lock overlay. Its click handler starts either KewenList2Activity or PayDemoActivity,
 * using the same lock test as the overlay.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.adpter.SimpleBaseAdapter;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.kewen.KewenList2Activity;
import com.brineria.xxyydct.kewen.Unit2;
import com.brineria.xxyydct.util.SharedUtils;
import com.brineria.xxyydct.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_kewen_home2)
public class HomeDsbKewenCateFragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    private ArrayList<Unit2> units;

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // The title is fixed here rather than taken from the loaded data, so it shows before any
        // reply arrives.
        title_tv.setText("课文朗读");
    }

    @Override
    protected void initData() {
        // Old users load units by the stored user id and book id, everyone else by
        // myuser.currentBookId. Replies arrive on unitsHandler as what 40 (a ready Unit2 list) or
        // 133 (raw JSON rows).
        if (myuser.isOnline) {
            AsyncHttpPost.getInstance(unitsHandler).get_nce_diandu_units(SharedUtils.getUserId(this.getActivity()), SharedUtils.getBookId(this.getActivity()));

        } else {
            AsyncHttpPost.getInstance(this.unitsHandler).textunits(String.valueOf(myuser.currentBookId));
        }
    }

    /**
     * View holder stored as each grid cell's tag, so a recycled cell reuses its child views
     * instead of looking them up again with findViewById.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        protected LinearLayout ll;

        public TextViewTag(TextView tv, TextView tv2, ImageView iv, LinearLayout lockLLayout, LinearLayout ll) {
            this.textView = tv;
            this.textView2 = tv2;
            this.imageView = iv;
            this.lockLLayout = lockLLayout;
            this.ll = ll;
        }
    }

    /**
     * Bound to the main looper, so grid and toast updates run on the UI thread whichever thread
     * posts the reply. Each successful reply replaces units and the whole adapter.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 40) {
                    // The list is used as delivered, with no copy, so the adapter and this field
                    // share one list.
                    units = (ArrayList<Unit2>) msg.obj;
                    GridImgAdapter adapter = new GridImgAdapter(getActivity(), units);
                    gridView.setAdapter(adapter);

                } else if (msg.what == 133) {
                    JSONArray data = (JSONArray) msg.obj;
                    if (data != null) {
                        units = new ArrayList<Unit2>();
                        for (int i = 0; i < data.length(); i++) {
                            Unit2 unit = new Unit2();
                            // Each row is a positional array: column 0 becomes the unit id, and
                            // columns 1 and 2 joined by a space become the name. For example, row
                            // [2, "Unit 2", "X", …] gives id 2 and name "Unit 2 X". Missing
                            // columns fall back to 0 or the empty string.
                            JSONArray jsonItem = data.optJSONArray(i);

                            int sort_order = jsonItem.optInt(0, 0);
                            String englishName = jsonItem.optString(1, "");
                            String chineseName = jsonItem.optString(2, "");
                            String desc = jsonItem.optString(3, "");
                            int star_num = jsonItem.optInt(4, 0);
                            String listenUrl = jsonItem.optString(5, "");
                            String readUrl = jsonItem.optString(6, "");
                            // The book id comes from myuser.currentBookId, not from the reply.
                            unit.setBook_id(myuser.currentBookId);
                            unit.setUnit_id(sort_order);
                            unit.setName(englishName + " " + chineseName);
                            units.add(unit);
                        }

                        // An empty array shows a toast and leaves any earlier adapter in place.
                        if (units.size()>0){
                            GridImgAdapter adapter = new GridImgAdapter(getActivity(), units);
                            gridView.setAdapter(adapter);
                        }else{
                            ToastMaker.showShortToast("数据整理中...");
                        }


                    }else{
                        ToastMaker.showShortToast("数据整理中....");
                    }
                } else {
                    ToastMaker.showShortToast("读取单元数据出错。");
                }
            }
        }
    };

    private class GridImgAdapter extends SimpleBaseAdapter<Unit2> {
        public GridImgAdapter(Context context, ArrayList<Unit2> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // A new cell is inflated and tagged with its holder. A recycled cell must already
            // carry a TextViewTag, which holds because only this branch creates cells.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.unit_grid_item4, parent, false);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                LinearLayout lockLLayout = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
                holder = new TextViewTag(tv, tv2, iv, lockLLayout, ll);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            //给单元图标设置
            ImageView img = holder.imageView;
            // Icons are chosen by grid position, not by unit id: position 2 looks up mipmap
            // "unit_2". A missing image gives resource id 0.
            img.setImageResource(getResource("unit_" + position));
            Unit2 unit = datas.get(position);
            //给单元文字标题设置
            if (unit.getName().contains("Lesson")) {
                // The prefix is cut off and written back, so a name built as "Unit 2 X" passes
                // through substring(5) to "2 X" and is shown as "Unit 2 X" again.
                holder.textView.setText("Lesson " + unit.getName().substring(7, unit.getName().length()));
            } else if (unit.getName().contains("Unit")) {
                holder.textView.setText("Unit " + unit.getName().substring(5, unit.getName().length()));
            }

            holder.textView2.setVisibility(View.GONE);

            // A unit is open when the stored book status is "1", when it is the first cell, or
            // when myuser.autoPlay is set. The click handler repeats this test, so change
            // both together.
            if (SharedUtils.getBookStatus(HomeDsbKewenCateFragment.this.getActivity()).equals("1") || position == 0 || myuser.autoPlay) {
                holder.lockLLayout.setVisibility(View.GONE);
            } else {
                holder.lockLLayout.setVisibility(View.VISIBLE);
            }
            // A fresh listener is set on every bind, so a recycled cell always captures its
            // current position and unit.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedUtils.getBookStatus(HomeDsbKewenCateFragment.this.getActivity()).equals("1") || position == 0 || myuser.autoPlay) {
                        Intent in = new Intent(HomeDsbKewenCateFragment.this.getActivity(), KewenList2Activity.class);
                        // The book id extra comes from SharedUtils, not myuser, and unit_id is the
                        // cell position as a string rather than the unit's stored id.
                        in.putExtra("book_id", "" + SharedUtils.getBookId(HomeDsbKewenCateFragment.this.getActivity()));
                        in.putExtra("unit_id", "" + position);
                        in.putExtra("unit_name", unit.getName());
                        startActivity(in);
                    } else {
                        Intent in = new Intent(HomeDsbKewenCateFragment.this.getActivity(), PayDemoActivity.class);
                        startActivity(in);


                    }
                }
            });
            return convertView;
        }
    }

    public int getResource(String imageName) {
        // getContext() must be non-null here, so this only works while the fragment is attached.
        Context ctx = getContext();
        int resId = getResources().getIdentifier(imageName, "mipmap", ctx.getPackageName());
        //如果没有在"mipmap"下找到imageName,将会返回0
        return resId;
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
