/*
 * Shows a screen that, once the user confirms a dialog, deletes the files under the app's internal
 * files directory on a background thread while a loading dialog is visible. onSetupListeners
 * inflates the layout and fills the view fields, and both onCreate and onInitViews depend on those
 * fields, so it has to run before them. Deletion recurses through clearDirectory, and the loading
 * dialog is dismissed back on the UI thread once it returns.
 */
package com.brineria.xxyydct.set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;

import java.io.File;

import app.ui.binding.LinearContentBinding;

import app.toast.MessageDialog;

import helper.HeaderHelper;

public class ClearActivity extends BaseActivity {
    /**
     * These view fields are assigned only in onSetupListeners and stay null until it runs.
     */
    public TextView tv_news_title;
    public LinearLayout news_title;
    public LinearLayout ll_clear;
    public LinearContentBinding binding;

    @Override
    public void showLoading() {
        super.showLoading();
        // Reads binding, so it relies on onSetupListeners having already inflated the layout.
        HeaderHelper.setup(ClearActivity.this, binding.toolbar.secondToolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActive2 is false, the method returns before the title is set.
        if (!isActive2()) {
            return;
        }
        tv_news_title.setText("清除缓存");
    }

    // Deletes every file below dir; the directories themselves are kept.
    public void clearDirectory(File dir) {
        File files[] = dir.listFiles();
        // Subdirectories are handled depth-first, so the recursion goes as deep as the directory
        // nesting.
        for (File file : files) {
            String path = dir.getName();
            System.out.println(path);
            if (file.isDirectory()) {
                clearDirectory(file);
            } else {
                // The boolean from delete is ignored, so a file that cannot be deleted is skipped
                // without any notice.
                file.delete();
            }
        }
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        news_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.createWithOptions(ClearActivity.this,
                        "缓存的存在将为您节省流量，确定要清空吗？",
                        null,
                        null,
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The loading dialog is created before the thread starts so it
                                // stays visible during deletion, and it is final so the Runnable
                                // can capture it.
                                final Dialog loadingDialog = showTipDialog("", true, null);

                                // The recursive deletion runs off the UI thread so that a large
                                // directory tree does not freeze the screen.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearDirectory(
                                                getApplicationContext().getFilesDir());
                                        // The dismissal is posted back to the UI thread because
                                        // the dialog belongs to that thread.
                                        runOnUiThread(loadingDialog::dismiss);
                                    }
                                }).start();
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the dialog and leaves every file in
                                // place.
                                dialog.dismiss();
                            }
                        },
                        Boolean.FALSE,
                        Boolean.FALSE)
                        .show();
            }
        });
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // Inflates and installs the layout first, because the field assignments below read from
        // this binding.
        this.binding = LinearContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tv_news_title = binding.toolbar.footerText;
        ll_clear = binding.contentLayout;
        news_title = binding.toolbar.backLayout;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }
}
