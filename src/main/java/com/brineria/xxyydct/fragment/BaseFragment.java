/*
 * Base class for screen fragments. It injects views with xUtils, places the toolbar below the
 * status bar with ImmersionBar, and then calls initData, initView and setListener in that order
 * for subclasses to override. One MediaPlayer is created in onAttach, shared by the four play
 * methods, and released in onDetach. One dialog field is shared by the alert and wait helpers, so
 * a new dialog is built only when none is showing, and dismissDialog closes it.
 */
package com.brineria.xxyydct.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.core.app.ActivityCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.application.NewUserInfo;
import com.brineria.xxyydct.util.SharedUtils;
import com.brineria.xxyydct.view.DialogMaker;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 页面的Fragment的基类
 */
public abstract class BaseFragment extends SimpleImmersionFragment {

	/**
	 * Set in onAttach by casting the context, so the host must be an Activity or the cast throws
	 * ClassCastException.
	 */
	protected Activity mActivity;

	/**
	 * Tells onViewCreated whether onCreateView already injected fields, so a subclass that
	 * overrides onCreateView without calling super still gets injected from getView().
	 */
	private boolean injected = false;
	protected  Dialog dialog;

	/**
	 * Read once when the fragment is constructed, so a later reassignment of MyApplication.m_User
	 * is not seen here.
	 */
	public final NewUserInfo myuser = MyApplication.m_User;

	/**
	 * Request code sent with the permission request, so the activity's result callback can tell
	 * this request apart.
	 */
	private static final int GET_RECODE_AUDIO = 1;
	private static String[] PERMISSION_AUDIO = {Manifest.permission
			.RECORD_AUDIO};

	/**
	 * Reused by every play method; each call resets it first, so starting a new sound stops the
	 * one still playing.
	 */
	private MediaPlayer mp;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
		mp = new MediaPlayer();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		injected = true;
		// Inflates the layout and binds the @ViewInject fields, including toolbar, before
		// onViewCreated reads them.
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!injected) {
			x.view().inject(this, getView());
		}

		// Needs toolbar already injected, which is why it comes after the injection check.
		ImmersionBar.setTitleBar(mActivity, toolbar);

		initData();
		initView();
		setListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	// 初始化数据
	protected void initData() {
	}

	// 初始化布局
	protected void initView() {
	}

	// 设置监听器
	protected void setListener() {
	}

	@Override
	public void initImmersionBar() {
		// keyboardEnable lets the layout adjust when the soft keyboard opens.
		ImmersionBar.with(this).keyboardEnable(true).init();
	}


	@ViewInject(R.id.toolbar)
	Toolbar toolbar;

	public Dialog showAlertDialog(String title, String message, String[] items,
								  DialogMaker.DialogCallBack callBack, boolean cancel, boolean cancelTouch,
								  Object tag) {
		// If a dialog is already showing, it is returned unchanged and the new arguments are
		// ignored.
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogMaker.showCommonAlertDialog(MyApplication.getInstance(), title,
					message, items, callBack, cancel, cancelTouch, tag);
		}
		return dialog;
	}

	public Dialog showWaitDialog(String msg, boolean cancelAble, Object tag) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogMaker.showCommenWaitDialog(MyApplication.getInstance(), msg, null,
					cancelAble, tag);
		}
		return dialog;
	}

	public Dialog showWaitDialog2(Context context, String msg, boolean cancelAble, Object tag) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogMaker.showCommenWaitDialog(context, msg, null,
					cancelAble, tag);
		}
		return dialog;
	}

	public void playRightAudio(){ //正确
		// Playback is skipped when the stored SharedUtils.getShengyin value is "1"; any other
		// value plays the sound.
		if(!SharedUtils.getShengyin(mActivity).equals("1")) {
			AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.correct);
			try {
				// The player may still hold an earlier source, and reset is needed before a new
				// one can be set.
				mp.reset();
				mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				mp.prepare();
				fileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}


	/**
	 * Returns true if any character lies in U+4E00 to U+9FA5, so "abc中" gives true and "abc" gives
	 * false.
	 */
	public static boolean isChinese(String Str){
		Pattern p=null;
		Matcher m=null;
		boolean result=false;
		p =Pattern.compile("[\u4E00-\u9FA5]") ;
		m = p.matcher(Str);
		if(m.find()){
			result= true;
		}
		return result;
	}




	/**
	 * Same steps as playRightAudio, but plays R.raw.error.
	 */
	public void playErrorAudio(){ //错误
		if(!SharedUtils.getShengyin(mActivity).equals("1")) {
			AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.error);
			try {
				mp.reset();
				mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				mp.prepare();
				fileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}


	/**
	 * Same steps as playRightAudio, but plays R.raw.one.
	 */
	public void playOneAudio(){
		if(!SharedUtils.getShengyin(mActivity).equals("1")) {
			AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.one);
			try {
				mp.reset();
				mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				mp.prepare();
				fileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}


	/**
	 * Same steps as playRightAudio, but plays R.raw.two.
	 */
	public void playTwoAudio(){
		if(!SharedUtils.getShengyin(mActivity).equals("1")) {
			AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.two);
			try {
				mp.reset();
				mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				mp.prepare();
				fileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}


	/**
	 * Asks for RECORD_AUDIO only when it is not yet granted, and the answer arrives in the
	 * activity's permission result callback with code 1.
	 */
	public static void verifyAudioPermissions(Activity activity) {
		// Check if we have audio recording permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSION_AUDIO, GET_RECODE_AUDIO);
		}
	}



	/**
	 * Does nothing when no dialog was ever created or the current one is already closed.
	 */
	public void dismissDialog(){
		if(dialog!=null){
			if(dialog.isShowing())dialog.dismiss();
		}

	}

	@Override
	public void onDetach() {
		if (this.mp != null) {
			mp.release();
			// Cleared after release so that a repeated onDetach does not release the player twice.
			mp = null;
		}
		super.onDetach();
	}
}
