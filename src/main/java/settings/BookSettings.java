/*
 * Holds process-wide mutable state for the textbook app in one lazily created instance: the
 * selected book, paging values, update and account flags, and cached book data. Callers read and
 * write the public fields directly. setCurrentBook also clears the cached chapter and bookmark
 * lists and saves the selection to preferences.
 */
package settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.brineria.xxyydct.application.MyApplication;

import java.util.ArrayList;

public class BookSettings{

	public static BookSettings instance;
	
	/**
	 * The instance is created on the first call, with no synchronization, and later calls return
	 * the same object.
	 */
	public static BookSettings getInstance(){
		if(instance == null)
			instance = new BookSettings();			
		return instance;
	}

	public int mode = 0;
	public int maxProgress = 100;
	public int sortOrder = 0;
	public int currentBookId = 0;			//当前所选的课本序号
	public String emptyMessage = "您尚未选择课本";
	
	public String searchKeyword = "";
	public int retryCount = 0;
	public int downloadCount = 0;
	public int cacheSize = 0;
	public int errorCode = 0;
	public int lastPosition = 0;
	public int pageSize = 0;
	public int orderType = 0;
	public int listPosition = 0;
	
	public int totalCount = 0;
	public int readCount = 0;
	public int loadState = 0;
	public int pageNumber = 1;
	public int pageStep = 1;
	public int zoomLevel = 1;
	public int fontSize = 0;
	public int brightness = 0;
	
	public int pageIndex;
	
	public boolean downloading = false;
	// 服务器下发的免费/审核模式（登录回复第5项），解锁付费单元：默认锁定
	public boolean autoPlay = false;
	// 在线模式：按用户接口取数据、直接用服务器的媒体地址；离线时用本地文件或缓存代理
	public boolean isOnline = true;
	public int userId = 0;
	public String filePrefix;				//离线文件名前缀：目录 + 前缀 + "_" + 文件名
	public boolean hideVideo = false;
	public boolean privacyAgreed = false;
	public boolean hideWechatContact = false;
	public boolean useLegacyOrderApi = false;
	public int updateType = 0;				//0 无更新，1 可选，2 强制
	public String updateMessage;
	public String apkFileName;
	public String orderCode;
	public String authState;
	public boolean confirmPayManually = false;
	
	public String bookUrl;
	public String bookTitle;
	public String bookId;
	public String bookIntro;
	public String coverUrl;
	public String itemLayout;
	public Bitmap coverBitmap;
	public Bitmap thumbBitmap;
	public long lastUpdateTime;
	public int totalPages;
	
	public int attemptCount = 0;
	
	/**
	 * Raw lists for the selected book, set back to null whenever the selection changes.
	 */
	public ArrayList chapters = null;
	public ArrayList bookmarks = null;
	
	@Override
	public void finalize(){ 
	} 
	
	/**
	 * bookId is refreshed on every call, but when the number is unchanged the method stops there,
	 * which keeps the cached lists and skips the write.
	 */
	public void setCurrentBook(int curbook){
		this.bookId = String.valueOf(curbook);
		if(this.currentBookId == curbook) return;
		this.currentBookId = curbook;				//当前所选书籍的序号
		this.bookmarks = null;
		this.chapters = null;	
		// Stored synchronously with commit under the key CurBook in the private preferences file
		// kaouyu.
		SharedPreferences _opts = MyApplication.getInstance().getSharedPreferences("kaouyu", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor _bmc = _opts.edit();	
		_bmc.putInt("CurBook", currentBookId);
		_bmc.commit();
	}
	
	/**
	 * The counter is incremented before the comparison, so calls one to three return true and the
	 * fourth and later calls return false; nothing in this class resets attemptCount.
	 */
	public boolean shouldRetry(){
		return (++attemptCount < 4);	
	}
}
