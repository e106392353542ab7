/*
 * Shows one multiple-choice exercise page. setLessons hands in the lesson list and this page's
 * index, and bindLesson takes that lesson, splits its title into a prompt and an explanation, and
 * splits its audio text into option rows, marking the row whose index equals its words value as
 * the right one. The first tap on an option locks the lesson, saves the chosen index and whether
 * it was right, shows the explanation and plays a right or wrong sound, and the adapter then draws
 * status icons from that saved answer. The lesson clip, named by extra, plays 500 ms after the
 * page becomes visible and on each tap of the play area, through one static MediaPlayer that
 * onDestroyView releases. onCreateView and setLessons must run before bindLesson, which uses the
 * bound views and the list.
 */
package app.exercise;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.book.catalogue.BaseUnitFragment;

import app.ui.binding.ExerciseFragmentBinding;

import adapters.BaseListAdapter;

import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import com.brineria.xxyydct.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExercisePlayerFragment extends BaseUnitFragment {

    /**
     * Set by bindLesson; the adapter rows and the playback code read its locked flag, saved answer
     * and extra filename from here.
     */
    public SentenceItem currentLesson;

    public TextView titleView;
    public TextView subtitleView;

    /**
     * Raw list; bindLesson casts the entry it reads to SentenceItem.
     */
    public ArrayList lessons;
    
    public ListView listView;
    public LinearLayout playLayout;
    public ImageView playIcon;


    public LessonAdapter adapter;
    /**
     * Static, so every instance of this fragment shares one player; once onDestroyView releases
     * and nulls it, the next startPlayback creates a new one.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Index into lessons of the lesson this page shows.
     */
    public int position;

    public ExerciseFragmentBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null binding tells the delayed playback runnable and the completion listener that the
        // views are gone, so they skip touching them.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ExerciseFragmentBinding.inflate(inflater,container,false);
        listView = binding.list;
        titleView = binding.titleText;
        subtitleView = binding.subtitleText;
        playLayout = binding.container;
        playIcon = binding.icon;
        return binding.getRoot();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (isVisibleToUser()){
            // Plays the lesson audio shortly after the page becomes visible.
            Handler handler = new Handler();
            // The Handler posts to the calling thread's looper; by the time the runnable runs the
            // view may be destroyed, which the binding check catches.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding == null){
                        return;
                    }
                    // A null or empty extra means the lesson has no clip, so nothing plays.
                    if (currentLesson ==null || currentLesson.getExtra() == null || currentLesson.getExtra().equals("")) {

                    }else {

                        if (userConfig.isOnline){
                            startPlayback("http://audio.example/upload/exercise/mp3/" +   currentLesson.getExtra());
                        }else{
                            // Offline file name is audioDir + bookId + "_" + extra; bookId 3 and
                            // extra "a.mp3" give audioDir + "3_a.mp3".
                            String path = MyApplication.audioDir + userConfig.bookId + "_" + currentLesson.getExtra();
                            File file = new File(path);
                            if (!file.exists()) {
                                // With no local copy, the clip is fetched through the
                                // application's proxy, from a string of romaji followed by
                                // "&filename=" and extra.
                                startPlayback(MyApplication.getProxy().getProxyUrl(currentLesson.romaji + "&filename=" + currentLesson.getExtra()));

                            } else {

                                startPlayback(path);
                            }


                        }
                    }
                }
            },500);

        }
    }

    @Override
    public void initListeners() {
       // The tap repeats the visibility handler's choice of source; bindLesson only makes this
       // area visible when extra is non-empty.
       playLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (userConfig.isOnline){
                 startPlayback("http://audio.example/upload/exercise/mp3/" +   currentLesson.getExtra());
               }else{
                   String path = MyApplication.audioDir + userConfig.bookId + "_" + currentLesson.getExtra();
                   File file = new File(path);
                   if (!file.exists()) {
                       startPlayback(MyApplication.getProxy().getProxyUrl(currentLesson.romaji + "&filename=" + currentLesson.getExtra()));

                   } else {

                       startPlayback(path);
                   }

               }
           }
       });
    }

    // Reuses one shared player; the play icon follows the playback state.
    private void startPlayback(String path) {
        // The first call creates the player; later calls reuse it, so only one clip plays at a
        // time.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // prepareAsync returns at once; onPrepared later starts the clip and switches the
                // icon to its playing state.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer_) {
                        mediaPlayer_.start();
                        playIcon.setImageResource(LayoutIds.ic_playing);
                    }
                });

                // Completion switches the icon back to play, unless the view has already been
                // destroyed.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null) {
                            return;
                        }

                        playIcon.setImageResource(LayoutIds.ic_play);
                    }
                });


                // Returning false from onError makes MediaPlayer call the completion listener as
                // well, so the icon also returns to play after a failed clip.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });

            } catch (IOException e) {
                // An IOException from setDataSource is printed and the player stays unprepared, so
                // nothing plays.
                e.printStackTrace();
            }
        } else {
            try {

                // reset stops any clip in progress and returns the player to the idle state, where
                // setDataSource may be called again.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer_) {
                        mediaPlayer_.start();
                        playIcon.setImageResource(LayoutIds.ic_playing);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                       if (binding == null) {
                            return;
                        }

                        playIcon.setImageResource(LayoutIds.ic_play);
                    }
                });


                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void initData() {

    }

    @Override
    public void bindLesson() {
        // position must be a valid index into lessons, set earlier by setLessons.
        currentLesson = (SentenceItem) lessons.get(position);

        // Title "Q^Why" yields prompt "Q" and explanation "Why", both rendered as HTML; a title
        // without '^' yields one part, shown as plain text with the explanation hidden, and three
        // or more parts take that same branch; a title of just "^" yields no parts and leaves both
        // views untouched.
        String[] aContent = currentLesson.getTitle().split("\\^");
        if (aContent.length == 2) {
            currentLesson.setSubtitle(aContent[0]);
            currentLesson.setExplanation(aContent[1]);
            titleView.setText(HtmlText.toSpanned(currentLesson.getSubtitle()));
            subtitleView.setText(HtmlText.toSpanned(currentLesson.getExplanation()));

        } else if (aContent.length > 0) {
            currentLesson.setSubtitle(aContent[0]);
            currentLesson.setExplanation("");
            titleView.setText(currentLesson.getSubtitle());
            // The option click handler makes this view visible again once an answer is picked.
            subtitleView.setVisibility(View.GONE);
        }

        String[] items;

        // One option per line; online data is split on "\n" and offline data on "\r\n", so
        // "A\r\nB\r\nC" gives three rows.
        if (userConfig.isOnline){
            items = currentLesson.getAudio().split("\n");
        }else{
            items = currentLesson.getAudio().split("\r\n");
        }




        // words holds the zero-based index of the right option; a non-numeric value throws
        // NumberFormatException.
        int rightAnswer = Integer.parseInt(currentLesson.getWords());

        ArrayList<LessonItem> lessonItems = new ArrayList<LessonItem>();

        if (items.length > 0) {


            for (int i = 0; i < items.length; i++) {
                LessonItem lessonItem = new LessonItem();
                lessonItem.setText(items[i]);
                lessonItem.setCurrent(false);
                // Here selected means "this is the right answer", not the user's pick: words "2"
                // marks the third row.
                if (i == rightAnswer) {
                    lessonItem.setSelected(true);
                } else {
                    lessonItem.setSelected(false);
                }
                lessonItems.add(lessonItem);
            }
            // A new adapter replaces any previous one each time a lesson is bound.
            adapter = new LessonAdapter(getContext(), lessonItems);
            listView.setAdapter(adapter);
        }

        if (currentLesson.getExtra() != null) {
            if (currentLesson.getExtra().equals("")) {

            } else {
                // The play area is shown only for a non-empty extra; otherwise it keeps its
                // layout's visibility.
                playLayout.setVisibility(View.VISIBLE);
            }
        }

    }



    

    /**
     * Row model: text is the option, selected marks the right answer and current marks the user's
     * pick; the Boolean fields start null, and bindLesson sets both before any row is drawn.
     */
    public static class LessonItem {
        public String text;
        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }

        public Boolean selected;

        public Boolean isSelected() {
            return selected;
        }


        public Boolean current;
        public Boolean isCurrent() {
            return current;
        }

        public void setCurrent(Boolean current) {
            this.current = current;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Inner class, so rows read the enclosing fragment's currentLesson, adapter and subtitleView.
     */
    public class LessonAdapter extends BaseListAdapter {


        public LessonAdapter(Context context, List dataItems) {
            super(context, dataItems);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // Inflates the row once and caches its views in the tag, so recycled rows skip
            // findViewById.
            if (view == null) {
                view = inflater.inflate(LayoutRes.item_option, viewGroup, false);

                TextView titleView = ((TextView) view.findViewById(ResourceIds.option_text));

                ImageView statusIcon = (ImageView) view.findViewById(ResourceIds.option_icon);
                viewHolder = new ViewHolder(titleView, statusIcon);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final LessonItem item = (LessonItem) items.get(position);

            viewHolder.titleView.setText(HtmlText.toSpanned(item.getText()));

            // Once locked, the saved index decides the icons: with the right answer at 1 and a
            // pick at 2, row 2 shows wrong, row 1 shows right and row 0 is hidden.
            if (currentLesson.getLocked()) {

                int userAnswer = Integer.parseInt(currentLesson.getUserAnswer());
                if (position == userAnswer) {
                    item.setCurrent(true);
                } else {
                    item.setCurrent(false);
                }

                if (item.isCurrent()) {
                    if (item.isSelected() == true) {
                        viewHolder.statusIcon.setImageResource(LayoutIds.ic_right);
                    } else {
                        viewHolder.statusIcon.setImageResource(LayoutIds.ic_wrong);
                    }
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    if (item.isSelected() == true) {
                        viewHolder.statusIcon.setImageResource(LayoutIds.ic_right);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                    }
                }

            }

            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the first tap counts: it locks the lesson and stores the position as a
                    // string, and notifyDataSetChanged redraws every row through the locked branch
                    // above.
                    if (currentLesson.getLocked() == false) {

                        item.setCurrent(true);

                        currentLesson.setLocked(true);
                        currentLesson.setUserAnswer(position + "");

                        adapter.notifyDataSetChanged();
                        subtitleView.setVisibility(View.VISIBLE);
                        // The result is saved on the lesson before the matching sound plays.
                        if (item.isSelected() == true) {
                            currentLesson.setCorrect(true);
                            playRightSound();
                        } else {

                            currentLesson.setCorrect(false);
                            playWrongSound();

                        }

                    }


                }
            });

            return view;
        }

    }


    /**
     * Holds the option text and status icon of one row view, stored as that view's tag.
     */
    public static class ViewHolder {
        public TextView titleView;
        public ImageView statusIcon;
        public ViewHolder(TextView titleView, ImageView statusIcon) {
            this.titleView = titleView;
            this.statusIcon = statusIcon;
        }

    }

    /**
     * Stores the list and this page's index, both of which bindLesson reads.
     */
    public void setLessons(ArrayList lessons,int position,int iRight){
        this.lessons = lessons;
        this.position = position;

    }
}
