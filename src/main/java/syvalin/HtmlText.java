/*
 * Keeps screen-to-screen state in public static fields, which one screen writes and a later one
 * reads, plus a helper that turns an HTML string into styled text. Nothing here resets a field, so
 * a value stays until some code overwrites it, and every reader sees the latest write. Fields left
 * without an initializer start as null, 0 or false.
 */
package syvalin;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

import app.exercise.ExerciseData;
import app.exercise.SentenceItem;
import exercise.ExerciseItem;
import exercise.Unit;

public abstract class HtmlText {
    public static String lessonPath="";
    public static String lessonDesc="";
    public static String lessonUrl;
    public static boolean isEnabled=true;
    public static String itemPath;
    public static String lessonName="";
    public static String lessonLabel="";
    public static String lessonCover="";


    public static int lessonType=1;
    public static int lessonId;
    public static String lessonTitle="";
    public static String lessonFile;

    public static boolean isUnlocked=true;


    /**
     * Chooses the Html.fromHtml overload by API level: from 24 up it passes FROM_HTML_MODE_LEGACY,
     * which keeps the layout of the one-argument form used below 24, so the text renders alike
     * across versions.
     */
    public static Spanned toSpanned(String text){
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            result = Html.fromHtml(text);
        }
        return result;
    }

    /**
     * These lists use the raw ArrayList type, so their elements come back as Object and need a
     * cast when read.
     */
    public static ArrayList itemList;
    public static ExerciseItem currentItem;
    public static ArrayList exerciseList;
    public static ExerciseData currentExercise;
    public static int exerciseIndex;

    // 页面之间传递的数据
    public static String appId = "", WX_APP_ID = appId;    //微信应用编号
    public static String firstText, secondText;
    /**
     * unitId and startIndex hold numbers as strings, starting at "0", so readers must parse them.
     * bookId and the rest of this line start as null until some screen writes them.
     */
    public static String unitId = "0", startIndex = "0", bookId, listId, title, url, author, path, content;
    public static String wordsJson = "", wordListJson = "", wordJson, lrWordJson, dataUrl, extraUrl, imageBaseUrl, pageData;
    public static boolean showSwipeTip = true;
    public static int selectedPage, selectedIndex, maxProgress, pageCount, startPage, freePageLimit, extraPages;
    public static ArrayList<SentenceItem> questions, currentQuestions;
    public static ArrayList sentenceList;
    public static Unit selectedUnit, ExerciseSession, currentTest;
}
