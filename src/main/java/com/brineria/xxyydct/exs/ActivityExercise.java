/*
 * Runs a paged quiz. initData takes the question list held in HtmlText.currentQuestions, initPages
 * creates one fragment per question from its type number, and QuestionPagerAdapter gives each
 * fragment the shared list and its index. Submitting requires every question to be locked, scores
 * the correct ones, posts the answers through AsyncHttpPost and lets submitHandler fill the result
 * panel, whose number grid jumps back to any page. The reload button asks for a fresh set through
 * quizHandler, which turns the reply into SentenceItem objects, stores them back in
 * HtmlText.currentQuestions and calls initData again. onSetupListeners must run before onInitViews
 * and initData, since both use the view fields it assigns.
 */
package com.brineria.xxyydct.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.exercise.ClozeFragment;
import app.exercise.ExerciseData;
import app.exercise.ExerciseFragment;
import app.exercise.ExerciseFragment2;
import app.exercise.ExerciseFragment3;
import app.exercise.ExerciseFragment4;
import app.exercise.ExercisePlayerFragment;
import app.exercise.FillBlankFragment;
import app.exercise.FillBlankFragment2;
import app.exercise.FillBlankFragment3;
import app.exercise.FillBlankFragment4;
import app.exercise.SentenceFragment;
import app.exercise.SentenceFragment2;
import app.exercise.SentenceItem;
import app.toast.ToastUtils;
import app.ui.binding.MainPageBinding;
import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.view.CustomViewPager;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.brineria.xxyydct.view.MyGridView;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.NumberFormatUtil;
import syvalin.ResourceIds;
import recordPlayer.JsonUtil;
import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityExercise extends BaseActivity {

    /**
     * Number of pages handed to the pager; initPages sets it to the question count, and it stays 0
     * until then.
     */
    public int pageCount = 0;
    public CustomViewPager viewPager;
    public MainPageBinding binding;
    public TextView progressText, headerText, usedTimeText, completeTimeText, subjectText, recordLabel;
    public LinearLayout resultLayout, backLayout, historyLayout;
    public RelativeLayout bottomLayout;
    public MyGridView answerGrid;
    /**
     * Fragments in question order, filled by initPages and looked up by page position in
     * QuestionPagerAdapter.getItem; initData replaces it with a new list before each rebuild.
     */
    public ArrayList fragments;
    /**
     * The same list object as HtmlText.currentQuestions, holding SentenceItem entries; submit and
     * the number grid read each item's locked, correct and user answer values from it.
     */
    public ArrayList questions;
    public ListViewForScrollView resultListView;
    /**
     * Latest result rows from submitHandler, as ExerciseData entries shown by ResultAdapter.
     */
    public ArrayList resultList;
    public Button submitButton, reloadButton;
    /**
     * Set once answers are posted; while true, submit only reopens the result panel and the bottom
     * bar stays visible on every page. initData clears it.
     */
    public boolean submitted;
    /**
     * One entry per question in the form index_typeN, for example 3_type10 for the fourth question
     * when its type is 10; getItem matches these by substring.
     */
    public final List<String> pageTypes = new ArrayList<>();
    public Book book;
    /**
     * Epoch milliseconds; startTime is taken when initData builds the pages and endTime when a
     * submit is accepted, and their difference in seconds is posted as the time used.
     */
    public long startTime, endTime;

    @Override
    public void onInitViews() {
        // Submit flow: reopen the results if already submitted, refuse while any question is
        // unlocked, otherwise score and post.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitted) {
                    progressText.setText("测验结果");
                    resultLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // A question counts as done only when its item is locked; the first unlocked one
                // stops the submit with a toast.
                for (int i = 0; i < questions.size(); i++) {
                    if (!((SentenceItem) questions.get(i)).getLocked()) {
                        ToastUtils.showShortToast("还有题目没有完成！");
                        return;
                    }
                }
                progressText.setText("测验结果");
                resultLayout.setVisibility(View.VISIBLE);
                // One AnswerTest per question, in page order, carrying the id, the user's answer
                // and whether it was right; it is serialized to JSON below.
                List test = new ArrayList<>();
                int correctCount = 0;
                for (int i = 0; i < questions.size(); i++) {
                    AnswerTest at = new AnswerTest();
                    at.setId(((SentenceItem) questions.get(i)).getId());
                    at.setAnswer(((SentenceItem) questions.get(i)).getUserAnswer());
                    at.setIf_right(((SentenceItem) questions.get(i)).getCorrect());
                    test.add(at);
                    if (((SentenceItem) questions.get(i)).getCorrect()) {
                        correctCount++;
                    }
                }
                // formatRate rounds the ratio to two decimals first, so 7 of 9 gives 0.78, which
                // becomes 78 after scaling and rounding, and the string is 78.0. A full score
                // gives 100.0, which the four-character cut below turns into the text 100 followed
                // by a dot.
                String score = (double) Math.round(Double.parseDouble(formatRate(correctCount, questions.size())) * 100) + "";
                if (score.length() > 4) {
                    score = score.substring(0, 4);
                }
                endTime = System.currentTimeMillis();
                // Elapsed whole seconds since initData, truncated by integer division.
                long userTime = (endTime - startTime) / 1000;
                String items = HtmlText.ExerciseSession.getSessionId();
                String values = JsonUtil.toJson(test);
                // The unrounded score is sent to the online call as its double text; the offline
                // call gets finalScoreStr, the same value rounded to an integer such as 78.
                double finalScore = Double.parseDouble(formatRate(correctCount, questions.size())) * 100;
                String finalScoreStr = String.valueOf((int) Math.round(finalScore));
                // Online users post with their stored user id through add_user_test; others use
                // submittest. Both replies arrive at submitHandler.
                if (loginUser.isOnline) {
                    AsyncHttpPost.getInstance(submitHandler).add_user_test(AppPrefs.getUserId(ActivityExercise.this), items, values, score,
                            userTime + "", finalScore + "");
                } else {
                    AsyncHttpPost.getInstance(submitHandler).submittest(items, values, score, String.valueOf(userTime),
                            finalScoreStr);
                }
                // Set as soon as the request is sent, not when a reply arrives, so any later click
                // only reopens the result panel.
                submitted = true;
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityExercise.this, ActivityTestHistory.class);
                startActivity(intent);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks for a fresh question set for the current session; the online request also needs the
        // book loaded by initData. Replies go to quizHandler, which rebuilds the pages.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginUser.isOnline) {
                    AsyncHttpPost.getInstance(quizHandler).get_quiz_items(AppPrefs.getUserId(ActivityExercise.this), book.getCzqsb_book_id() + "",
                            HtmlText.ExerciseSession.getSessionId());
                } else {
                    AsyncHttpPost.getInstance(quizHandler).get_testlist(HtmlText.ExerciseSession.getSessionId());
                }
            }
        });
    }

    @Override
    public void onLoadData() {

    }

    /**
     * Inflates the layout and maps binding views onto the fields used everywhere else. The binding
     * names differ from the field names, for example leftButton becomes reloadButton and
     * headerLayout becomes resultLayout, so check this mapping before changing either side.
     */
    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        binding = MainPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bottomLayout = binding.contentLayout;
        headerText = binding.subtitleText;
        reloadButton = binding.leftButton;
        resultListView = binding.listView;
        usedTimeText = binding.countText;
        completeTimeText = binding.titleText;
        progressText = binding.toolbarBinding.footerText;
        submitButton = binding.rightButton;
        resultLayout = binding.headerLayout;
        answerGrid = binding.gridView;
        subjectText = binding.priceText;
        historyLayout = binding.toolbarBinding.bodyLayout;
        recordLabel = binding.toolbarBinding.bodyText;
        backLayout = binding.toolbarBinding.backLayout;
        viewPager = binding.viewPager;
    }

    /**
     * Needs binding, so it only works after onSetupListeners has inflated the layout.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarUtil.setStatusBarView(this, binding.toolbarBinding.secondToolbar);
    }

    /**
     * Returns the fragments initPages already created rather than making new ones, and before
     * returning each one gives it the shared question list, its own position and the page count.
     */
    public class QuestionPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public final int count;
        public final List fragments;
        public FragmentManager fm;
        public ArrayList questions;

        public QuestionPagerAdapter(ArrayList mQuestions, FragmentManager fm, List fragments, int count) {
            super(fm);
            this.fm = fm;
            this.count = count;
            this.fragments = fragments;
            this.questions = mQuestions;
        }

        @Override
        public int getCount() {
            // Fixed at construction; a rebuild creates a new adapter rather than updating this
            // one.
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            // Substring tests: type1 is contained in type10 to type13, so those four are excluded
            // here and handled by later branches. Each cast must match the fragment class that
            // initPages chose for the same type.
            if (pageTypes.get(position).contains("type1") && !pageTypes.get(position).contains("type10")
                    && !pageTypes.get(position).contains("type11") && !pageTypes.get(position).contains("type12")
                    && !pageTypes.get(position).contains("type13")) {
                ExerciseFragment f = (ExerciseFragment) fragments.get(position);
                f.setExerciseData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type2")) {
                ExerciseFragment2 f = (ExerciseFragment2) fragments.get(position);
                f.setData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type3")) {
                SentenceFragment2 f = (SentenceFragment2) fragments.get(position);
                f.setItemData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type4")) {
                ExercisePlayerFragment f = (ExercisePlayerFragment) fragments.get(position);
                f.setLessons(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type5")) {
                FillBlankFragment4 f = (FillBlankFragment4) fragments.get(position);
                f.setQuestions(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type6")) {
                ExerciseFragment4 f = (ExerciseFragment4) fragments.get(position);
                f.setData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type7")) {
                FillBlankFragment2 f = (FillBlankFragment2) fragments.get(position);
                f.setData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type8")) {
                ExerciseFragment3 f = (ExerciseFragment3) fragments.get(position);
                f.setData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type9")) {
                FillBlankFragment3 f = (FillBlankFragment3) fragments.get(position);
                f.setQuestionData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type10") || pageTypes.get(position).contains("type12")) {
                SentenceFragment f = (SentenceFragment) fragments.get(position);
                f.setData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type11")) {
                ClozeFragment f = (ClozeFragment) fragments.get(position);
                f.setData(questions, position, count);
                return f;
            } else if (pageTypes.get(position).contains("type13")) {
                FillBlankFragment f = (FillBlankFragment) fragments.get(position);
                f.setQuestionData(questions, position, count);
                return f;
            }
            return null;
        }
    }

    /**
     * Builds one fragment per question from its type number, attaches a new adapter and page
     * listener, and labels the first page. The list must not be empty, because the last step reads
     * item 0.
     */
    public void initPages(ArrayList questions) {

        for (int i = 0; i < questions.size(); i++) {
            pageCount = questions.size();
            // The type number is carried in the item's translation field, where quizHandler stores
            // it.
            String type = ((SentenceItem) questions.get(i)).getTranslation();
            pageTypes.add(i + "_type" + type);
            if (type.equals("1")) {
                ExerciseFragment f = new ExerciseFragment();
                fragments.add(f);
            } else if (type.equals("2")) {
                ExerciseFragment2 f = new ExerciseFragment2();
                fragments.add(f);
            } else if (type.equals("3")) {
                SentenceFragment2 f = new SentenceFragment2();
                fragments.add(f);
            } else if (type.equals("4")) {
                ExercisePlayerFragment f = new ExercisePlayerFragment();
                fragments.add(f);
            } else if (type.equals("5")) {
                FillBlankFragment4 f = new FillBlankFragment4();
                fragments.add(f);
            } else if (type.equals("6")) {
                ExerciseFragment4 f = new ExerciseFragment4();
                fragments.add(f);
            } else if (type.equals("7")) {
                FillBlankFragment2 f = new FillBlankFragment2();
                fragments.add(f);
            } else if (type.equals("8")) {
                ExerciseFragment3 f = new ExerciseFragment3();
                fragments.add(f);
            } else if (type.equals("9")) {
                FillBlankFragment3 f = new FillBlankFragment3();
                fragments.add(f);
            } else if (type.equals("10") || type.equals("12")) {
                SentenceFragment f = new SentenceFragment();
                fragments.add(f);
            } else if (type.equals("11")) {
                ClozeFragment f = new ClozeFragment();
                fragments.add(f);
            } else if (type.equals("13")) {
                FillBlankFragment f = new FillBlankFragment();
                fragments.add(f);
            }
        }

        // The adapter reads pageTypes and fragments by index, so both must have been filled in the
        // same order above.
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(questions, getSupportFragmentManager(), fragments, pageCount);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The header shows the item's hint followed by the 1-based position and the total,
                // for example the hint then 3/10 on the third of ten pages.
                progressText.setText(((SentenceItem) questions.get(position)).getHint() + (position + 1) + "/" + questions.size());
                // The submit bar shows on the last page, or on every page once submitted
                if (position == questions.size() - 1 || submitted) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so its label is set here.
        progressText.setText(((SentenceItem) questions.get(0)).getHint() + "1/" + questions.size());
    }

    /**
     * Rebuilds the quiz only when the shared list holds questions; otherwise nothing changes,
     * including the views and the timer.
     */
    @Override
    public void initData() {
        if (HtmlText.currentQuestions != null && HtmlText.currentQuestions.size() > 0) {
            fragments = new ArrayList<>();
            // Cleared so the index prefixes restart at 0 and line up with the new fragments list
            // when quizHandler triggers a rebuild.
            pageTypes.clear();
            questions = HtmlText.currentQuestions;
            initPages(questions);
            // The timer restarts with every rebuild, so a reload resets the time used.
            startTime = System.currentTimeMillis();
            historyLayout.setVisibility(View.VISIBLE);
            recordLabel.setText("刷题记录");
            submitted = false;
            // Online mode needs the stored book. An empty stored string leaves book unset, while a
            // string that yields no book or no book id closes the activity.
            if (loginUser.isOnline) {
                String bookStr = AppPrefs.getBook(this);
                if (!"".equals(bookStr)) {
                    book = (Book) JsonUtil.fromJson(bookStr, Book.class);
                    if (book == null || book.getCzqsb_book_id() == null) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper, so it can touch views and rebuild the pages directly.
     */
    public Handler quizHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Each row is a positional JSONArray holding id, type, title, audio, answer
                    // text, words, extra, romaji, subject, pinyin and answer at indexes 0 to 10.
                    // Missing cells are read as 0 or an empty string.
                    case 136:
                        JSONArray itemList = (JSONArray) msg.obj;
                        if (itemList != null) {
                            ArrayList<SentenceItem> questionList = new ArrayList<>();
                            SentenceItem question = null;
                            for (int i = 0; i < itemList.length(); i++) {
                                JSONArray quiz = itemList.optJSONArray(i);
                                int questionId = quiz.optInt(0, 0);
                                int type = quiz.optInt(1, 0);
                                String title = quiz.optString(2, "");
                                String audios = quiz.optString(3, "");
                                String answers = quiz.optString(4, "");
                                String words = quiz.optString(5, "");
                                String extra = quiz.optString(6, "");
                                String romaji = quiz.optString(7, "");
                                String subject = quiz.optString(8, "");
                                String pinyin = quiz.optString(9, "");
                                String answer = quiz.optString(10, "");
                                // Type 16 is handled as type 8
                                if (type == 16) {
                                    type = 8;
                                }
                                // initPages has no fragment for any other type, so such rows are
                                // dropped; their index still counts toward the source numbers set
                                // below.
                                if (type < 1 || type > 13) {
                                    continue;
                                }
                                // Reshapes the raw strings per type before they reach the
                                // fragments. For types 11 and 13, for example, the title I ___ you
                                // becomes I ________ you, and the words a/b keep only a.
                                if (type == 4) {
                                    title = title + "^" + pinyin;
                                } else if (type == 5) {
                                    audios = audios.replace("##", "\r\n");
                                } else if (type == 9) {
                                    title = title.replace("___", "____");
                                } else if (type == 10) {
                                    title = title.replace("^", " ");
                                } else if (type == 11 || type == 13) {
                                    title = title.replace("___", "________");
                                    if (words.contains("/")) {
                                        String[] q = words.split("/");
                                        words = q[0];
                                    }
                                }
                                // Fields are reused: content holds the question id, phonetic the
                                // user id, label the session id and translation the type number,
                                // which initPages reads back.
                                question = new SentenceItem();
                                question.setContent(String.valueOf(questionId));
                                question.setPhonetic(String.valueOf(loginUser.userId));
                                question.setLabel(HtmlText.ExerciseSession.getSessionId());
                                question.setNote(extra);
                                question.setTranslation(String.valueOf(type));//type
                                switch (type) {
                                    case 1:
                                        question.setHint("选择题");
                                        break;
                                    case 2:
                                        question.setHint("图片选择题");
                                        break;
                                    case 3:
                                        question.setHint("排序题");
                                        break;
                                    case 4:
                                        question.setHint("听力选择题");
                                        break;
                                    case 5:
                                        question.setHint("匹配题");
                                        break;
                                    case 6:
                                        question.setHint("图片匹配题");
                                        break;
                                    case 7:
                                        question.setHint("单空格填空");
                                        break;
                                    case 8:
                                        question.setHint("完形填空");
                                        break;
                                    case 9:
                                        question.setHint("填空");
                                        break;
                                    case 10:
                                        question.setHint("翻译");
                                        break;
                                    case 11:
                                        question.setHint("提示填空");
                                        break;
                                    case 12:
                                        question.setHint("改写句子");
                                        break;
                                    case 13:
                                        question.setHint("完成句子");
                                        break;
                                    default:
                                        question.setHint("其他");
                                        break;
                                }
                                question.setSubject(subject);
                                question.setAnswer(answer);
                                question.setTitle(title);
                                question.setAudio(audios);
                                question.answerText = answers;
                                question.setWords(words);
                                question.setExtra(extra);
                                question.romaji = romaji;
                                question.setPinyin(pinyin);
                                // The 1-based row position in the reply; if row 2 is skipped, the
                                // sources run 1, 3, 4.
                                question.setSource(String.valueOf((i + 1)));
                                // Starts unlocked; submit refuses until every item is locked.
                                question.setLocked(false);
                                questionList.add(question);
                            }
                            // An empty result leaves the current quiz in place; otherwise the old
                            // result panel and bottom bar are hidden and initData rebuilds from
                            // the new list.
                            if (questionList.size() > 0) {
                                HtmlText.currentQuestions = questionList;
                                resultLayout.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                                initData();
                            }
                        }
                        break;
                    case 52:
                        // 与 136 一样重建各页
                        ExercisesBean eb = (ExercisesBean) msg.obj;
                        ArrayList list = eb.firstQuestions();
                        // Same guard as above: no questions means no rebuild.
                        if (list.size() > 0) {
                            HtmlText.currentQuestions = list;
                            resultLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            initData();
                        }
                        break;
                    // Any other message code only shows a toast and keeps the current pages.
                    default:
                        ToastUtils.showShortToast("数据整理中！");
                        break;

                }
            }
        }
    };

    /**
     * Receives the submit reply on the main looper, fills the result panel, then colours the
     * number grid from the current questions.
     */
    public Handler submitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // msg.obj is a ready list of ExerciseData; its first entry supplies the header
                    // score, the time used and the completion time.
                    case 60:
                        progressText.setText("测验结果");
                        headerText.setText(HtmlText.ExerciseSession.getTitle());
                        resultList = (ArrayList) msg.obj;
                        if (resultList != null && resultList.size() > 0) {
                            ExerciseData data = (ExerciseData) resultList.get(0);
                            // The score text is cut at its first dot, so 78.0 shows as 78.
                            if (data.getAnalysis().contains(".")) {
                                subjectText.setText(data.getAnalysis().split("\\.")[0]);
                            } else {
                                subjectText.setText(data.getAnalysis());
                            }
                            // The time used is stored as whole seconds in the audio file field; a
                            // non-numeric value makes parseInt throw.
                            usedTimeText.setText("答题用时：" + formatDuration(Integer.parseInt(data.getAudioFile())));
                            // Keeps the first 16 characters of the completion time; a shorter
                            // string throws.
                            completeTimeText.setText("完成时间：" + data.getCompleteTime().substring(0, 16));
                            ResultAdapter adapter = new ResultAdapter(ActivityExercise.this, resultList);
                            resultListView.setAdapter(adapter);
                            resultLayout.setVisibility(View.VISIBLE);
                            // Built from questions, not from the results, so each cell reflects
                            // the local locked and correct state.
                            NumberGridAdapter numberGridAdapter = new NumberGridAdapter(ActivityExercise.this, questions);
                            answerGrid.setAdapter(numberGridAdapter);
                        } else {
                            ToastUtils.showShortToast("提交失败！");
                        }
                        break;
                    // msg.obj is a JSONArray of positional rows holding message id, file name,
                    // audio time, score and title. Each row becomes an ExerciseData with the user
                    // id and session id added.
                    case 138:
                        JSONArray array = (JSONArray) msg.obj;
                        if (array != null) {
                            resultList = new ArrayList<>();
                            ExerciseData data = null;
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray msgArray = array.optJSONArray(i);
                                int messageId = msgArray.optInt(0, 0);
                                String fileName = msgArray.optString(1, "");
                                int audioTime = msgArray.optInt(2, 0);
                                int score = msgArray.optInt(3, 0);
                                String titles = msgArray.optString(4, "");
                                data = new ExerciseData();
                                data.setHint(String.valueOf(messageId));
                                data.setAnswer(String.valueOf(loginUser.userId));
                                data.setOptions(HtmlText.ExerciseSession.getSessionId());
                                data.setAnalysis(String.valueOf(score));
                                data.setAudioFile(String.valueOf(audioTime));
                                data.setTitle(titles);
                                data.setQuestion(fileName);
                                resultList.add(data);
                            }
                        }
                        // If msg.obj was null, resultList still holds whatever it held before, so
                        // an earlier list can be shown again.
                        if (resultList != null && resultList.size() > 0) {
                            progressText.setText("测验结果");
                            headerText.setText(HtmlText.ExerciseSession.getTitle());
                            ExerciseData data = (ExerciseData) resultList.get(0);
                            // Scores here come from optInt, so they contain no dot and are shown
                            // as they are.
                            subjectText.setText(data.getAnalysis());
                            usedTimeText.setText("答题用时：" + formatDuration(Integer.parseInt(data.getAudioFile())));
                            completeTimeText.setText("完成时间：" + data.getCompleteTime().substring(0, 16));
                            ResultAdapter adapter = new ResultAdapter(ActivityExercise.this, resultList);
                            resultListView.setAdapter(adapter);
                            resultLayout.setVisibility(View.VISIBLE);
                            NumberGridAdapter numberGridAdapter = new NumberGridAdapter(ActivityExercise.this, questions);
                            answerGrid.setAdapter(numberGridAdapter);
                        } else {
                            ToastUtils.showShortToast("提交失败！");
                        }
                        break;
                    default:
                        ToastUtils.showShortToast("提交做题结果出错，请重新测试！");
                        break;
                }
            }
        }
    };

    /**
     * Rows of the result list show the completion time cut to 16 characters and the score before
     * its first dot. Views are reused through a ResultViewHolder stored as the row tag.
     */
    public static class ResultAdapter extends BaseListAdapter {

        public ResultAdapter(Context context, List dataList) {
            super(context, dataList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(LayoutRes.resultItemLayout, parent, false);
                TextView time = (TextView) convertView.findViewById(ResourceIds.resultTime);
                TextView analysis = (TextView) convertView.findViewById(ResourceIds.resultScore);
                holder = new ResultViewHolder(time, analysis);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }
            ExerciseData data = (ExerciseData) dataList.get(position);
            holder.timeText.setText(data.getCompleteTime().substring(0, 16));
            if (data.getAnalysis().contains(".")) {
                holder.analysisText.setText(data.getAnalysis().split("\\.")[0]);
            } else {
                holder.analysisText.setText(data.getAnalysis());
            }
            return convertView;
        }
    }

    public static class ResultViewHolder {
        public TextView timeText, analysisText;

        public ResultViewHolder(TextView time, TextView analysis) {
            this.timeText = time;
            this.analysisText = analysis;
        }
    }

    public static class NumberViewHolder {
        public RadioButton numberButton;

        public NumberViewHolder(RadioButton number) {
            this.numberButton = number;
        }
    }

    /**
     * An inner class rather than a static one, because each cell's click reaches the activity's
     * pager, header text and result panel.
     */
    public class NumberGridAdapter extends BaseListAdapter {

        public NumberGridAdapter(Context context, ArrayList dataList) {
            super(context, dataList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NumberViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(LayoutRes.numberItemLayout, parent, false);
                RadioButton number = (RadioButton) convertView.findViewById(ResourceIds.numberButton);
                holder = new NumberViewHolder(number);
                convertView.setTag(holder);
            } else {
                holder = (NumberViewHolder) convertView.getTag();
            }
            SentenceItem item = (SentenceItem) dataList.get(position);
            // Locked items are coloured correct or wrong with white text; unlocked ones get the
            // unanswered background and dark gray text.
            if (item.getLocked()) {
                if (item.getCorrect()) {
                    holder.numberButton.setBackgroundResource(LayoutIds.bgCorrect);
                    holder.numberButton.setTextColor(Color.WHITE);
                } else {
                    holder.numberButton.setBackgroundResource(LayoutIds.bgWrong);
                    holder.numberButton.setTextColor(Color.WHITE);
                }
            } else {
                holder.numberButton.setBackgroundResource(LayoutIds.bgUnanswered);
                holder.numberButton.setTextColor(Color.DKGRAY);
            }
            // Cell labels are 1-based.
            holder.numberButton.setText(position + 1 + "");
            // Set on every call, because a recycled view would otherwise keep the listener for an
            // older position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set here as well as in onPageSelected, which does not fire when the chosen
                    // page is already current.
                    progressText.setText(((SentenceItem) questions.get(position)).getHint() + (position + 1) + "/" + questions.size());
                    resultLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(position);
                }
            });
            return convertView;
        }
    }

    /**
     * Formats seconds as minutes:seconds under an hour and as hours:minutes:seconds beyond. Zero
     * or a negative value gives 00:00, and 100 hours or more is capped at 99:59:59. For example,
     * 125 splits into 2 and 5, and 3725 into 1, 2 and 5.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minute = duration / 60;
        if (minute < 60) {
            int second = duration % 60;
            return NumberFormatUtil.pad(minute) + ":" + NumberFormatUtil.pad(second);
        }
        int hour = minute / 60;
        if (hour > 99)
            return "99:59:59";
        minute = minute % 60;
        // The seconds left after whole hours and minutes: 3725 - 3600 - 120 = 5.
        int second = duration - hour * 3600 - minute * 60;
        return NumberFormatUtil.pad(hour) + ":" + NumberFormatUtil.pad(minute) + ":" + NumberFormatUtil.pad(second);
    }

    /**
     * Divides as float and rounds to two decimals with DecimalFormat, so 7 and 9 give 0.78 and 2
     * and 3 give 0.67. A zero denominator yields NaN or infinity text instead of an exception.
     */
    public static String formatRate(int numerator, int denominator) {
        float outcome = (float) numerator / denominator;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(outcome);
    }
}
