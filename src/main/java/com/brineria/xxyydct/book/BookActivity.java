/*
 * Shows the grade names from the grades string array in a list. Tapping a row opens
 * BookDetailActivity with that exact name in the "gradetype" extra, and the header's back area
 * closes the screen.
 */
package com.brineria.xxyydct.book;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.R;

import app.ui.binding.ListPanelBinding;

import ui.StatusBarUtil;

/**
 * 选择课本的第一步：年级列表。点选一个年级，BookDetailActivity 按 "gradetype" 列出该年级的课本。
 */
public class BookActivity extends BaseActivity {

    public ListPanelBinding binding;

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // binding is created here, and showLoading and onInitViews both dereference it, so they
        // must run after this method.
        binding = ListPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarUtil.adjustToolbar(this, binding.header.secondToolbar);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        binding.header.footerText.setText("选择年级");
        binding.header.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same array backs both the adapter and the click handler, so position indexes grades
        // directly: tapping the third row sends grades[2].
        final String[] grades = getResources().getStringArray(R.array.grades);
        binding.list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, grades));
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BookActivity.this, BookDetailActivity.class);
                intent.putExtra("gradetype", grades[position]);
                startActivity(intent);
            }
        });
    }
}
