/*
 * Runs a word-matching game: the screen requests a unit's words, pairs each chosen word's English
 * and Chinese text as two cards, and asks the player to tap matching pairs. onCreate reads the
 * book and unit extras and starts a request through AsyncHttpPost with the main-looper handler,
 * whose reply (what 154 as a JSON array, what 3 as a list of Word) becomes wordList and is passed
 * to startGame. startGame shuffles the cards into WordAdapter, whose click listener drives the
 * round through the shared fields selectedIndex, selectedPositions and gameActive. The view fields
 * assigned in onSetupListeners are used by showLoading, onInitViews and onCreate, so that binding
 * must have happened first.
 */
package com.brineria.xxyydct.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.word.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.model.ItemEntry;
import app.toast.ToastUtils;
import app.ui.binding.GridPanelBinding;

import org.json.JSONArray;

import res.BackgroundIds;
import syvalin.DimenIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import ui.StatusBarUtil;

import adapter.BaseListAdapter;

public class GameLianActivity extends BaseActivity{

    public String bookId;
    public String unitId;
    public String unitName;

    public LinearLayout rootLayout;

    public LinearLayout backButton;
    public TextView titleView;

    public GridPanelBinding gameBinding;
    public GridView gridView;

    public Button refreshButton;

    /**
     * Words of the current unit after filtering; refresh reuses this list, so a new game draws
     * from the same words.
     */
    public ArrayList wordList;
    /**
     * Adapter positions tapped in the current attempt; the click listener refuses further taps
     * once it holds two, until a delayed reset clears it.
     */
    public ArrayList selectedPositions;
    /**
     * Set true by startGame and false on any mismatch, so the end-of-round sound only plays when
     * every pair was matched without a wrong guess.
     */
    public Boolean gameActive;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        /*
         * (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Each element of the array is itself an array read as [id, English, Chinese];
                // missing fields fall back to 0 or the empty string.
                if (msg.what == 154) {
                    Object set = msg.obj;
                    if (set != null) {
                        JSONArray words = (JSONArray) set;
                        JSONArray word;
                        int word_id;
                        String en;
                        String zh;
                        Word wordEntry;
                        // A fresh list replaces any earlier one, so a repeated reply never appends
                        // duplicates.
                        wordList= new ArrayList();
                        for (int i = 0; i < words.length(); i++) {
                            word = words.optJSONArray(i);
                            word_id = word.optInt(0, 0);
                            en = word.optString(1, "");
                            zh = word.optString(2, "");
                            // Words whose Chinese text contains either excluded marker are dropped
                            // and never become cards.
                            if(!zh.contains("男名")&&!zh.contains("女名")){
                                wordEntry = new Word();
                                wordEntry.setBook_id(bookId);
                                wordEntry.setUnit_id(unitId);
                                wordEntry.setWord_id(String.valueOf(word_id));
                                wordEntry.setEn(en);
                                // Line breaks, pipes and <br> become the full-width separator and
                                // italic tags are removed; doubled separators collapse once, so
                                // "a\r\n|b" turns into "a；；b" and then "a；b".
                                wordEntry.setZh(zh.replace("\r\n", "；")
                                                .replace("|", "；").replace("<br>","；")
                                                .replace("<i>","").replace("</i>","")
                                                .replace("；；","；"));
                                wordList.add(wordEntry);
                            }
                        }
                        startGame(wordList);
                    }
                }else if(msg.what==3){
                    // The list-based reply gets the same marker filter as the JSON path, but its
                    // Chinese text is not normalized here.
                    ArrayList wordItems = (ArrayList)msg.obj;
                    if(wordItems!=null&&wordItems.size()>0){
                        wordList = new ArrayList();
                        for(int i=0;i<wordItems.size();i++){
                            if(((Word)wordItems.get(i)).getZh().contains("男名")||((Word)wordItems.get(i)).getZh().contains("女名")){
                            }else{
                                wordList.add(((Word)wordItems.get(i)));
                            }
                        }
                        startGame(wordList);
                    }

                }else{
                    // Any other message code is treated as a failed load; a 154 or 3 reply with no
                    // usable payload shows nothing.
                    ToastUtils.showShortToast("未获取到单词！");
                }
            }
        }
    };

    /**
     * -1 means no card is waiting for its partner; otherwise it is the adapter position of the
     * first tapped card.
     */
    public int selectedIndex = -1;

    @Override
    public void showLoading() {
        super.showLoading();
        // Needs gameBinding to be inflated already, since the status bar is styled against the
        // header toolbar.
        StatusBarUtil.setupStatusBar(this,gameBinding.header.secondToolbar);
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        gameBinding = GridPanelBinding.inflate(getLayoutInflater());
        setContentView(gameBinding.getRoot());

        gridView=gameBinding.gridView;
        titleView=gameBinding.header.footerText;
        backButton=gameBinding.header.backLayout;
        rootLayout=gameBinding.footerLayout;
        refreshButton=gameBinding.firstButton;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the pending selection makes any delayed runnable from the previous
                // board see -1 and return without touching the new cards.
                selectedIndex=-1;
                startGame(wordList);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLianActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Nothing is loaded or styled unless isActive2() returns true.
        if (isActive2()) {
            Intent intent = getIntent();
            bookId = intent.getStringExtra("book_id");
            unitId = intent.getStringExtra("unit_id");
            unitName = intent.getStringExtra("unit_name");
            if (unitName != null && !unitName.equals("")) {
                titleView.setText(unitName);
            }
            // Online users request words with their user id, book and unit; otherwise only the
            // unit is sent. The reply arrives later through the handler.
            if(loginUser.isOnline){
                AsyncHttpPost.getInstance(handler).words(AppPrefs.getUserId(GameLianActivity.this), bookId,unitId);
            }else{
                AsyncHttpPost.getInstance(handler).gamewords(unitId);
            }

            // This fixed title replaces the unit name set just above.
            titleView.setText("单词连连看");

            // Math.random() is in [0, 1), so the cast yields 1 to 10, and each value selects the
            // background with the same number.
            int index = (int) (Math.random() * 10 + 1);
            if(index == 0 || index == 11||index==1) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg1);
            }else if(index == 2) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg2);
            }else if(index == 3){
                rootLayout.setBackgroundResource(BackgroundIds.gamebg3);
            }else if(index == 4) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg4);
            }else if(index == 5) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg5);
            }else if(index == 6) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg6);
            }else if(index == 7) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg7);
            }else if(index == 8) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg8);
            }else if(index == 9) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg9);
            }else if(index == 10) {
                rootLayout.setBackgroundResource(BackgroundIds.gamebg10);
            }
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    /**
     * Draws one index in [0, wordSize) and adds it only if it is not already present, so a call
     * can add nothing; wordSize must be positive or nextInt throws.
     */
    public final void addUniqueRandom(int wordSize, ArrayList positions){
        int index = new Random().nextInt(wordSize);
        boolean exists=false;
        for(int i=0;i<positions.size();i++){
            if((int)positions.get(i)==index){
                exists=true;
            }
        }
        if(!exists){
            positions.add(index);
        }
    }

    /**
     * Repeats draws until count distinct indexes exist, which can only finish when count is at
     * most wordSize. For example, count 8 and wordSize 20 yields eight different positions in draw
     * order.
     */
    public final ArrayList pickRandomIndexes(int count, int wordSize){
        ArrayList positions = new ArrayList();
        while (positions.size()<count){
            addUniqueRandom(wordSize,positions);
        }
        return positions;
    }

    /**
     * Fewer than three words closes the screen; more than eight gives eight pairs; otherwise two
     * words are left out, so five words give three pairs and six cards. After finish() the index
     * list stays empty and no adapter is set.
     */
    public final void startGame(ArrayList words){
        gameActive=true;
        ArrayList indexList = new ArrayList();
        if(words==null||words.size()<3){
            ToastUtils.showShortToast("单词太少，不能完成游戏！");
            finish();
        }else if(words.size()>8){
            indexList = pickRandomIndexes(8, words.size());
        }else{
            indexList = pickRandomIndexes(words.size()-2, words.size());
        }
        if(indexList.size()>0){
            ArrayList adapterList = new ArrayList<>();
            ItemEntry item1;
            ItemEntry item2;
            Word word;
            String zh;
            for(int i=0;i<indexList.size();i++){
                word = (Word) words.get((Integer) indexList.get(i));
                zh = word.getZh();
                // The stripped text is written back into the Word, so words in wordList are
                // changed for later games too.
                zh=zh.replaceAll("<br>","")
                        .replaceAll("#","")
                        .replaceAll("<i>","")
                        .replaceAll("</i>","");
                word.setZh(zh);
                // Each card's value is its partner's name, which lets the adapter detect a match
                // by comparing the first card's name with the second card's value. Label "0" marks
                // the English card and "1" the Chinese one.
                item1 = new ItemEntry();
                item1.setName(((Word)words.get((Integer)indexList.get(i))).getEn());
                item1.setValue(((Word)words.get((Integer)indexList.get(i))).getZh());
                item1.setLabel("0");
                item1.setEnabled(true);
                item1.setHidden(false);
                item1.setChecked(null);

                item2 = new ItemEntry();
                item2.setName(((Word)words.get((Integer)indexList.get(i))).getZh());
                item2.setValue(((Word)words.get((Integer)indexList.get(i))).getEn());
                item2.setLabel("1");
                item2.setEnabled(true);
                item2.setHidden(false);
                item2.setChecked(null);
                adapterList.add(item1);
                adapterList.add(item2);
            }
            Collections.shuffle(adapterList);
            // A new list per game drops taps left over from the previous board; selectedIndex is
            // not reset here, only by the refresh button.
            selectedPositions = new ArrayList();
            gridView.setAdapter(new WordAdapter(GameLianActivity.this,adapterList));
        }

    }

    /**
     * 连连看单词卡片适配器
     */
    public class WordAdapter extends BaseListAdapter {
        public WordAdapter(Context context, ArrayList list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the holder tag, so the text view is looked up once per
            // inflated row.
            if(view==null){
                view= inflater.inflate(LayoutRes.itemLayout, parent, false);
                TextView wordText = view.findViewById(ResourceIds.wordTextId);
                holder = new ViewHolder(wordText);
                view.setTag(holder);
            }else{
                holder= (ViewHolder) view.getTag();
            }

            final ItemEntry item = (ItemEntry) items.get(position);
            holder.wordText.setText(item.getName());

            // Disabled cards are matched pairs and stay invisible so the grid keeps its layout.
            // Hidden cards are selected ones: checked null shows the selected background, true the
            // correct one and false the wrong one.
            if(item.getEnabled()){
                holder.wordText.setVisibility(View.VISIBLE);
                if(item.isHidden()){
                    holder.wordText.setBackgroundResource(DimenIds.cardMatchedBg);
                    if(item.isChecked()!=null){
                        if(item.isChecked()){
                            holder.wordText.setBackgroundResource(DimenIds.cardCorrectBg);
                        }else{
                            holder.wordText.setBackgroundResource(DimenIds.cardWrongBg);
                        }
                    }
                }else{
                    holder.wordText.setBackgroundResource(DimenIds.cardDefaultBg);
                }
            }else{
                holder.wordText.setVisibility(View.INVISIBLE);
            }



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card that is already selected, or a tap while two cards await their
                    // delayed reset, is ignored.
                    if(item.isHidden()||selectedPositions.size()==2){
                        return;
                    }
                    selectedPositions.add(position);
                    item.setHidden(true);
                    if(selectedIndex==-1){
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }else{
                        // A match needs the first card's name to equal the second card's value,
                        // e.g. first "apple" and second a Chinese card whose value is "apple".
                        if(((ItemEntry)items.get(selectedIndex)).getName().equals(item.getValue())){
                            ((ItemEntry)items.get(selectedIndex)).setChecked(true);
                            item.setChecked(true);
                            notifyDataSetChanged();
                            playNoticeSound();
                            // After two seconds both cards are disabled and the selection cleared.
                            // The round is over when no enabled card remains, and the sound only
                            // plays if gameActive was never turned off.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (MarketDeviceUtils.isActivityAlive(GameLianActivity.this)) {
                                        // Returns early when the board was rebuilt during the
                                        // delay, e.g. refresh set selectedIndex to -1.
                                        if (selectedIndex >= items.size() || selectedIndex == -1) {
                                            return;
                                        }
                                        ((ItemEntry) items.get(selectedIndex)).setEnabled(false);
                                        item.setEnabled(false);
                                        notifyDataSetChanged();
                                        selectedIndex = -1;
                                        selectedPositions.clear();
                                        if(gameActive){
                                            for(int i=0;i<items.size();i++){
                                                if(((ItemEntry)items.get(i)).getEnabled()){
                                                    return;
                                                }
                                            }
                                            playErrorSound();
                                        }
                                    }
                                }
                            },2000);
                        }else{
                            ((ItemEntry)items.get(selectedIndex)).setChecked(false);
                            item.setChecked(false);
                            notifyDataSetChanged();
                            playStartupSound();
                            // One wrong pair is enough to mark the whole round as not cleanly
                            // finished.
                            gameActive=false;
                            // After one second both cards return to the unselected state so they
                            // can be tried again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (MarketDeviceUtils.isActivityAlive(GameLianActivity.this)) {
                                        if (selectedIndex >= items.size() || selectedIndex == -1) {
                                            return;
                                        }
                                        ((ItemEntry) items.get(selectedIndex)).setChecked(null);
                                        item.setChecked(null);
                                        ((ItemEntry) items.get(selectedIndex)).setHidden(false);
                                        item.setHidden(false);
                                        selectedIndex = -1;
                                        selectedPositions.clear();
                                        notifyDataSetChanged();
                                    }
                                }
                            },1000);
                        }
                    }
                }
            });
            return view;
        }
    }
      /**
       * Holds the card's text view so recycled rows skip findViewById.
       */
      public static class ViewHolder {
        public TextView wordText;

        public ViewHolder(TextView wordText) {
            this.wordText = wordText;
        }
    }


}
