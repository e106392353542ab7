/*
 * PronunciationFragment under another name whose load passes the words and index to setWordData.
 */
package shared.app.module.fragment;

import com.brineria.xxyydct.word.PronunciationFragment;
import com.brineria.xxyydct.word.Word;

import java.util.List;

/** 单词跟读页：即 com.brineria.xxyydct.word.PronunciationFragment */
public class ReadFragment extends PronunciationFragment {

    public interface OnReadDataChangedListener extends OnWordsSelectedListener {
        void OnReadDataChanged(List<Word> words);

        /**
         * Routes onWordsSelected to OnReadDataChanged, so implementers supply only the latter; the
         * raw list is passed on unchecked.
         */
        default void onWordsSelected(List list) {
            OnReadDataChanged(list);
        }
    }

    public void load(List<Word> words, int index) {
        setWordData(words, index);
    }
}
