/*
 * Lists the words of one unit and opens the study screen, LetterActivity, for them. onCreate reads
 * the book, unit and unit-name extras, sets the title, and asks WordRequest to fetch the unit's
 * words for the current user. The result comes back through unitsHandler, which stores the list
 * and attaches the row adapter. Tapping bt3 opens the study screen at the first word, and tapping
 * a row opens it at that row's index; both pass the whole list as JSON under "words" along with
 * "_position". show_reading colors the visible rows by whether their word matches the word at
 * play_index.
 */
package com.brineria.xxyydct.letter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import shared.app.module.listadapter.BaseWordListAdapter;
import shared.app.module.model.Word;
import shared.app.module.request.WordRequest;
import shared.app.module.storage.UserStore;
import shared.json.core.JsonUtil;
import shared.statusbar.core.StatusBarHelper;

@ContentView(R.layout.activity_letter_list)
public class LetterListActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    public ListView listview;

    @ViewInject(R.id.bt1)
    public Button bt1;

    @ViewInject(R.id.bt2)
    public Button bt2;

    @ViewInject(R.id.bt3)
    public Button bt3;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    private String book_id;
    private String unit_id;
    private String unit_name;

    /**
     * Index into wordArrayList of the word that show_reading highlights.
     */
    private int play_index = 0;

    /**
     * Stays null until the fetch result reaches unitsHandler; both click paths serialize whatever
     * it holds at click time.
     */
    public ArrayList<Word> wordArrayList;

    //获取单元词汇数据回调
    public Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what == 3 are treated as the word result, and msg.obj is cast to
            // the list without a check; any other message is ignored.
            if (msg != null && msg.what == 3) {

                wordArrayList = (ArrayList<Word>) msg.obj;

                // An empty result leaves the ListView without an adapter, so no rows show.
                if (wordArrayList.size() > 0) {

                    listview.setAdapter(new WordListAdapter(getBaseContext(), wordArrayList));

                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        StatusBarHelper statusBarHelper = StatusBarHelper.with(this);
        statusBarHelper.titleBar(R.id.toolbar);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default title, replaced below when unit_name is non-empty.
        title_tv.setText("趣学英文字母");


        Intent intent = this.getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");

        if(unit_name!=null && !unit_name.equals("")){
            title_tv.setText(unit_name);
        }

        // The request is asynchronous: onCreate returns before the words arrive, and the list is
        // filled later inside unitsHandler.
        WordRequest.create(unitsHandler).fetchUnitWords(UserStore.getUserId(LetterListActivity.this),book_id,unit_id);

    }

    @Override
    public void setListener() {
        super.setListener();

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LetterListActivity.this, LetterActivity.class);
                Bundle bundle = new Bundle();

                // Serialized so the study screen can parse it back from the "words" extra;
                // "_position" 0 starts at the first word.
                bundle.putString("words",JsonUtil.toJsonString(wordArrayList));
                bundle.putInt("_position",0);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

   /**
    * Walks child views 0 to count-1, where count is last minus first visible position. For
    * example, with first 3 and last 7, it checks children 0 to 3. Matching rows get the highlight
    * color and the other checked rows white.
    */
   public void  show_reading(ListView view){
       int count = view.getLastVisiblePosition() - view.getFirstVisiblePosition() ;
       for(int i = 0; i <count ;i++){
           WordViewHolder holder =  (WordViewHolder) view.getChildAt(i).getTag();

           if (holder.getWordId() == wordArrayList.get(play_index).getId()) {

               view.getChildAt(i).setBackgroundColor(Color.parseColor("#fff000"));
           } else {
               view.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
           }
       }
   }

    /**
     * Caches a row's three text views plus the id of the word currently bound to it, and is stored
     * as the row view's tag.
     */
    public class WordViewHolder {

        public String wordId;

        public TextView wordText;

        public TextView phoneticText;

        public TextView meaningText;


        //创建方法
        public WordViewHolder(TextView wordTextView, TextView phoneticTextView, TextView meaningTextView) {
            this.wordText = wordTextView;
            this.phoneticText = phoneticTextView;
            this.meaningText = meaningTextView;
        }

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }
    }



    //自定义词汇列表Adatper
    public class WordListAdapter extends BaseWordListAdapter<Word> {


        public WordListAdapter(Context ctx, ArrayList<Word> wlist) {
            super(ctx, wlist);
        }

        /**
         * A row's id is simply its position in the list.
         */
        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v;
            WordViewHolder holder;
            // Inflates only when no recycled view is offered; otherwise it reuses the view and the
            // holder kept in its tag.
            if (convertView == null) {

                v = inflater.inflate(R.layout.word_list_item, null);

                TextView wordTextView = (TextView) v.findViewById(R.id.tv);
                TextView phoneticTextView = (TextView) v.findViewById(R.id.tv2);
                TextView meaningTextView = (TextView) v.findViewById(R.id.tv3);
                holder = new WordViewHolder(wordTextView, phoneticTextView, meaningTextView);

                v.setTag(holder);
            } else {
                // 已经定义过来
                v = convertView;

                holder = (WordViewHolder) v.getTag();
            }

            // Set on every bind because a recycled row may now show a different word, and
            // show_reading matches against this id.
            holder.setWordId(items.get(position).getId());

            holder.wordText.setText(items.get(position).getWord());

            holder.phoneticText.setText(items.get(position).getPhonetic());
            holder.meaningText.setText(items.get(position).getMeaning());

            // The listener is replaced on each bind, so the captured position always matches the
            // word now shown in this row.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(LetterListActivity.this, LetterActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("words", JsonUtil.toJsonString(wordArrayList));
                    // The row's position in the full list becomes the study screen's start index.
                    bundle.putInt("_position",position);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            return v;
        }
    }

}
