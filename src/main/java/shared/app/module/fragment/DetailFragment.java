/*
 * WordFragment under another name: load forwards to setData, and the nested listener turns the
 * inherited onUnitDone callback into OnDetailDataChanged.
 */
package shared.app.module.fragment;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.word.Word;
import com.brineria.xxyydct.word.WordFragment;

import java.util.List;

/** 单词详情页：即 com.brineria.xxyydct.word.WordFragment */
public class DetailFragment extends WordFragment {

    public interface OnDetailDataChangedListener extends OnTaskDoneListener {
        void OnDetailDataChanged(List<Word> words);

        /**
         * Default bridge: implementers write only OnDetailDataChanged, and the raw list is passed
         * on unchecked as List<Word>.
         */
        default void onUnitDone(List wordList) {
            OnDetailDataChanged(wordList);
        }
    }

    public void load(List<Word> words, int index, int position, ViewPager viewPager) {
        setData(words, index, position, viewPager);
    }
}
