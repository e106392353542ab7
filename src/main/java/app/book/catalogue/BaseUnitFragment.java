/*
 * Shared base for the catalogue screens. It runs a fixed setup order once the view exists, owns
 * one MediaPlayer for short feedback sounds, and keeps a single progress dialog. onViewCreated
 * calls setupToolbar, loadUnits, buildContent, initData and initListeners in that order, so
 * subclasses override these hooks instead of onViewCreated. The player is created in onAttach and
 * released in onDestroy, and every play method reuses it, resetting it before loading a raw
 * resource. Each sound method reads the sound preference again when it is called.
 */
package app.book.catalogue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.AppPrefs;

import java.io.IOException;
import java.util.regex.Pattern;

import toast.DialogUtils;
import settings.BookSettings;

import res.Sounds;

import common.StatusBarUtil;
import common.BaseFragment;

public abstract class BaseUnitFragment extends BaseFragment {
    
    /**
     * Holds whatever object MyApplication.settings referenced when this fragment was constructed;
     * a later reassignment of that static field is not picked up here.
     */
    public final BookSettings userConfig = MyApplication.settings;
    /**
     * Last dialog returned by showProgressDialog, kept so it can be reused while it is still
     * showing.
     */
    public Dialog dialog;
    /**
     * Non-null only between onAttach and onDestroy; the play methods use it inside that window.
     */
    public MediaPlayer mediaPlayer;

    /**
     * True if at least one character falls in the CJK Unified Ideographs range U+4E00 to U+9FA5;
     * for example "abc中" gives true, while "abc" or an empty string gives false.
     */
    public static boolean containsChinese(final String input) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[\u4e00-\u9fa5]").matcher(input);
        return m.find();
    }

    @Override
    public boolean isLoginRequired() {
        // With no host activity it answers true. A BaseActivity host decides through
        // isActiveState, and any other host gets false.
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                return ((BaseActivity) getActivity()).isActiveState();
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Runs after the base teardown; subclasses that clear their bindings call this through
        // super first.
        StatusBarUtil.of(this).destroy();
    }

    @Override
    public void onInit() {
    }

    /**
     * Applies dark status-bar icons through the host activity and does nothing while detached;
     * subclasses call super and then attach their own title bar.
     */
    public void setupToolbar() {
        if (getActivity() != null) {
            StatusBarUtil.with(getActivity())
                .darkStatusBarFont(true)
                .apply();
        }
    }

    /**
     * Empty hooks that onViewCreated calls, so a subclass fills in only the ones it needs.
     */
    public void initListeners() {
    }

    public void initData() {
    }

    public void loadUnits() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses bind their views in onCreateView, which runs earlier, so every hook here can
        // use them; listeners are attached last, after data is set.
        setupToolbar();
        loadUnits();
        buildContent();
        initData();
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the release in onDestroy, so the player lives as long as the fragment
        // instance.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run when no player exists, and clearing the field keeps
        // the released player from being reused.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Plays the click clip unless the sound preference equals "1". reset lets the player take a
     * new data source even after an earlier sound, and the descriptor is closed once the player
     * has taken the source.
     */
    public void playClickSound() {
        if (!AppPrefs.getAppShengyin(MyApplication.getAppContext()).equals("1")) {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(Sounds.click);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.prepare();
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as playClickSound, using the Sounds.success resource.
     */
    public void playWrongSound() {
        if (!AppPrefs.getAppShengyin(MyApplication.getAppContext()).equals("1")) {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(Sounds.success);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.prepare();
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as playClickSound, using the Sounds.start resource.
     */
    public void playRightSound() {
        if (!AppPrefs.getAppShengyin(MyApplication.getAppContext()).equals("1")) {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(Sounds.start);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.prepare();
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as playClickSound, using the Sounds.error resource.
     */
    public void playErrorSound() {
        if (!AppPrefs.getAppShengyin(MyApplication.getAppContext()).equals("1")) {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(Sounds.error);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.prepare();
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    public void onAnswerRight() { playRightSound(); }

    public void onAnswerWrong() { playWrongSound(); }

    /**
     * Creates a dialog only when none exists or the last one is no longer showing. While one is
     * showing, that same instance is returned and the new message, cancelable flag and tag are
     * ignored.
     */
    public Dialog showProgressDialog(Context context, String message, boolean cancelable, Object tag) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtils.showDialog(context, message, null, cancelable, tag);
        }
        return dialog;
    }
}
