/*
 * Fetches a code for the current user and book, shows it as text and as a QR image, and copies it
 * to the clipboard when the button is pressed. onCreate sends book_status with codeHandler as the
 * callback target. On message 14, codeHandler stores element 1 of the JSONArray in code, shows it
 * and starts qrThread. qrThread runs qrRunnable off the main thread to render a black QR bitmap
 * with size argument 300, then posts it as message 0 to imageHandler, which sets it on qrImage.
 * code is the state shared by the handler, the runnable and the copy button.
 */
package com.brineria.xxyydct.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.toast.ToastUtils;
import app.ui.binding.ScrollListBinding2;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.view.ListViewForScrollView;

import org.xutils.image.ImageOptions;

import qrcode.QrCode;
import syvalin.LayoutIds;
import statusbar.StatusBarUtil;

public class UserVcodeActivity extends BaseActivity
{
	public ListViewForScrollView codeList;

	/**
	 * Stays empty until message 14 arrives, so the copy button copies an empty string before then.
	 */
	public String code = "";

	public ClipboardManager clipboardManager;

	public ImageOptions imageOptions;

	public TextView titleView;

	public TextView hintView;

	public Button confirmButton;

	public LinearLayout closeLayout;

	public ImageView qrImage;

	public ScrollListBinding2 binding;

	@Override
	public void showLoading()
	{
		super.showLoading();
		StatusBarUtil.setStatusBarView(this, binding.panel.secondToolbar);
	}

	/**
	 * Runs on qrThread and reads code when it starts, so it must be started only after codeHandler
	 * has set code.
	 */
	public final Runnable qrRunnable = new Runnable() {
		@Override
		public void run()
		{
			Bitmap bitmap = null;
			bitmap = QrCode.createImage(code, 300, Color.BLACK);
			// The bitmap goes back through imageHandler because views may be changed only on the
			// main thread.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = bitmap;

			imageHandler.sendMessage(msg);
		}
	};

	public Handler imageHandler = new Handler(Looper.getMainLooper()) {
		// 通知Handler消息队列如何处理具体的消息
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0) {
				// 发送过来的图像
				qrImage.setImageBitmap((Bitmap)msg.obj);
			}
		}
	};

	/**
	 * One Thread object is created with the activity, and Java allows a thread to be started only
	 * once, so this expects at most one message 14 per activity.
	 */
	public Thread qrThread = new Thread(qrRunnable);

	public Handler codeHandler = new Handler(Looper.getMainLooper()) {
		@Override

		public void handleMessage(Message msg)
		{
			// 更新界面
			super.handleMessage(msg);

			if (msg != null) {

				// Element 1 of the reply becomes the code, or an empty string if it is missing.
				// Any what other than 14 is treated as no code and shows a toast.
				if (msg.what == 14) {
					// 处理验证码
					code = ((org.json.JSONArray) msg.obj).optString(1, "");
					UserVcodeActivity.resetState(UserVcodeActivity.this, null);
					titleView.setText(code);
					// Started after code and titleView are set, so the QR image matches the text
					// shown.
					qrThread.start();
				} else {
					ToastUtils.showShortToast("没有对应的验证码，请购买");
					return;
				}
			}
		}
	};

	public static void resetState(UserVcodeActivity activity, ViewHolderBase holder)
	{
	}

	public static ViewHolderBase getViewHolder(UserVcodeActivity activity)
	{
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stops setup when isActive2 returns false, so no request is sent.
		if (!this.isActive2()) return;

		// hintView is assigned in onSetupListeners, which must have run by this point.
		hintView.setText("免费在另一个手机上使用");

		// 取得系统粘帖板
		clipboardManager = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

		// Sends the stored user and book ids, and the reply goes to codeHandler.
		AsyncHttpPost.getInstance(codeHandler).book_status(AppPrefs.getUserId(this), AppPrefs.getBookId(this));

		imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(LayoutIds.img_load_failed).build();
	}

	@Override
	public void onInitViews()
	{
		super.onInitViews();

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Copies whatever code holds at the moment of the click, with the label "code".
				clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("code", code));
			}
		});

		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void onSetupListeners()
	{
		super.onSetupListeners();

		// showLoading, onCreate, onInitViews and the handlers read the binding and the view fields
		// assigned here.
		binding = ScrollListBinding2.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		closeLayout = binding.panel.backLayout;
		confirmButton = binding.closeButton;
		qrImage = binding.imageView;
		titleView = binding.titleText;
		codeList = binding.listView;
		hintView = binding.panel.footerText;
	}

	@Override
	public void onLoadData()
	{
		super.onLoadData();
	}
}
