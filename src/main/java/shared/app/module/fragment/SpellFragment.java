/*
 * SpellingGameFragment under another name: load sends words and index to setWordData, and the
 * listener maps onWordListChanged to OnSpellDataChanged.
 */
package shared.app.module.fragment;

import com.brineria.xxyydct.word.SpellingGameFragment;
import com.brineria.xxyydct.word.Word;

import java.util.List;

/** 单词拼写页：即 com.brineria.xxyydct.word.SpellingGameFragment（最后一个词显示完成） */
public class SpellFragment extends SpellingGameFragment {

    public interface OnSpellDataChangedListener extends WordListListener {
        void OnSpellDataChanged(List<Word> words);

        default void onWordListChanged(List words) {
            OnSpellDataChanged(words);
        }
    }

    public void load(List<Word> words, int index) {
        // index is passed twice and the list size fourth; a null words list throws
        // NullPointerException here.
        setWordData(words, index, index, words.size());
    }
}
