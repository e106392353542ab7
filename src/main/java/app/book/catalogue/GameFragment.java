/*
 * Game tab screen: it inflates a scrolling layout, titles its toolbar and opens the game unit list
 * when the content area is tapped. Views are bound in onCreateView, and the base class then uses
 * them from onViewCreated through the setup hooks; the binding is dropped in onDestroyView.
 */
package app.book.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.game.GameUnitListActivity;

import app.ui.binding.ScrollContentBinding;

import common.StatusBarUtil;

/**
 * 游戏Fragment
 */
public class GameFragment extends BaseUnitFragment {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public ScrollContentBinding binding;
    public TextView titleText;
    public LinearLayout gameEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScrollContentBinding.inflate(inflater, container, false);

        titleText = binding.toolbarBinding.footerText;
        gameEntry = binding.contentLayout;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if (getActivity() != null) {
            // Reading binding here works because the base calls setupToolbar from onViewCreated,
            // after onCreateView has assigned it.
            StatusBarUtil.setTitleBar(getActivity(), binding.toolbarBinding.secondToolbar);
        }
    }

    @Override
    public void initData() {
        titleText.setText("游戏");
    }

    @Override
    public void initListeners() {
        gameEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
