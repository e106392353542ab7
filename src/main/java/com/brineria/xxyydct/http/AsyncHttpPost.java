/*
 * Sends every backend call as a form POST on a shared cached thread pool and reports the outcome
 * to one Android Handler through a numeric what code. Each public method names an endpoint, a what
 * value and alternating name/value arguments. post captures the currently bound handler, send
 * builds the url-encoded or multipart body, adds user_id when it is absent and reads the reply,
 * and an optional Parser turns the JSON rows into beans. The handler lives on the singleton, so
 * rebinding it through getInstance(handler) or getlastdevice changes where later requests report,
 * while requests already queued keep the handler they captured.
 */
package com.brineria.xxyydct.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.diandu.PageMain;
import com.brineria.xxyydct.entity.AppShare;
import com.brineria.xxyydct.exs.ExerciseUnit;
import com.brineria.xxyydct.exs.ExercisesBean;
import com.brineria.xxyydct.kewen.Unit2;
import com.brineria.xxyydct.user.OrderItem;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.word.Word;

import org.json.JSONArray;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.catalog.Catalog;
import app.exercise.ExerciseData;
import info.Example;

/**
 * 后台接口：每个方法在后台线程 POST 到 http://server.example/index.php/api/&lt;方法名&gt;，
 * 服务器回一个 JSON 数组（按位置取值的行）。成功时以该方法的 what 发给绑定的 Handler，
 * obj 为 JSONArray，或由行组成的 bean 列表；失败（网络、非 200、解析出错）时发 -what，obj 为错误文字。
 * getInstance(null) 只发不收。
 */
public class AsyncHttpPost {
	public static final String API = "http://server.example/index.php/api/";
	public static final String BOOKS_API = "http://books.example/index.php/api/";
	/**
	 * Lazily created; both getInstance overloads are synchronized, so only one instance is ever
	 * made.
	 */
	private static AsyncHttpPost instance;
	/**
	 * A cached pool reuses idle threads and otherwise starts new ones without limit, so concurrent
	 * calls run in parallel and their replies can arrive in any order.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Shared by all callers of the singleton. When it is null, results are still computed but are
	 * never delivered.
	 */
	private Handler handler;

	/** 行 → 回复对象 */
	private interface Parser {
		/**
		 * May throw, and any exception thrown here turns the result into a failure message
		 * carrying -what.
		 */
		Object parse(JSONArray rows) throws Exception;
	}

	public static synchronized AsyncHttpPost getInstance() {
		if (instance == null) instance = new AsyncHttpPost();
		return instance;
	}

	public static synchronized AsyncHttpPost getInstance(Handler handler) {
		// Rebinds the one shared handler and replaces whatever an earlier caller set, so a screen
		// that had bound itself stops receiving replies for requests made after this call.
		getInstance().handler = handler;
		return instance;
	}

	/** 当前用户 id（kaouyu 里的 UserID，设备变化对话框清除的那个），随每个请求发出 */
	private static String uid() {
		Context ctx = MyApplication.getAppContext();
		// Without an application context the id is the empty string; with a context but no stored
		// id, getInt's default makes it "0".
		return ctx == null ? "" : String.valueOf(ctx.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt("UserID", 0));
	}

	private void post(String method, int what, Object... kv) {
		// There is no parser here, so a successful reply is delivered as the raw JSONArray.
		post(API + method, what, null, kv);
	}

	private void post(final String url, final int what, final Parser parser, final Object... kv) {
		// Copied before the work moves to the background thread, so that a later rebinding does
		// not redirect this request's reply.
		final Handler h = handler;
		executor.execute(new Runnable() {
			public void run() {
				Object obj;
				int code = what;
				try {
					// The reply must parse as a JSON array; a JSON object or plain-text reply
					// throws here and is reported as a failure.
					JSONArray rows = new JSONArray(send(url, kv));
					obj = parser == null ? rows : parser.parse(rows);
				} catch (Exception e) {
					// A failure carries the negated code and the exception's text: for example,
					// what 52 becomes -52. For what 0 the negation is still 0, so only the String
					// obj tells a failure from a success.
					code = -what;
					obj = String.valueOf(e);
				}
				// The Handler runs its callback on its own looper thread, not on this worker
				// thread.
				if (h != null) h.sendMessage(Message.obtain(h, code, obj));
			}
		});
	}

	/** 表单 POST（有 File 参数时用 multipart）；经 JVM 的代理设置发出，返回回复正文 */
	public static String send(String url, Object[] kv) throws Exception {
		// kv must alternate names and values and have an even length; an odd length throws
		// ArrayIndexOutOfBoundsException in this loop.
		boolean multipart = false, hasUid = false;
		for (int i = 0; i < kv.length; i += 2) {
			// A single File value switches the whole body to multipart, because url-encoding
			// cannot carry file bytes.
			multipart |= kv[i + 1] instanceof File;
			hasUid |= "user_id".equals(kv[i]);
		}
		// Callers that pass user_id themselves keep their value. Otherwise the stored id is
		// appended last: for example, ["grade","3"] becomes ["grade","3","user_id","42"].
		if (!hasUid) {
			Object[] more = new Object[kv.length + 2];
			System.arraycopy(kv, 0, more, 0, kv.length);
			more[kv.length] = "user_id";
			more[kv.length + 1] = uid();
			kv = more;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 30 s to read; a timeout throws and becomes a failure message.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The whole body, including any file's bytes, is built in memory before the connection is
		// opened for writing.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String boundary = "----xxyydct" + System.nanoTime();
		conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		for (int i = 0; i < kv.length; i += 2) {
			String name = String.valueOf(kv[i]);
			Object value = kv[i + 1];
			if (!multipart) {
				// Url-encoding example: the pairs ("grade","3") and ("user_id","42") give
				// grade=3&user_id=42. A null value is sent as an empty string.
				if (body.size() > 0) body.write('&');
				body.write((URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8")).getBytes("UTF-8"));
				continue;
			}
			// Each part starts with --boundary followed by a Content-Disposition line naming the
			// field.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"").getBytes("UTF-8"));
			if (value instanceof File) {
				File f = (File) value;
				// A file part carries the file's own name and a generic binary type, then a blank
				// line and the raw bytes.
				body.write(("; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(f);
				try {
					copy(in, body);
				} finally {
					in.close();
				}
			} else {
				// A text part ends its headers with the blank line and then gives the value; a
				// null value again becomes empty.
				body.write(("\r\n\r\n" + (value == null ? "" : value)).getBytes("UTF-8"));
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter, with its trailing --, ends the multipart body.
		if (multipart) body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
		// Any status other than 200, including other 2xx codes, throws before the body is read.
		if (conn.getResponseCode() != 200) throw new java.io.IOException("HTTP " + conn.getResponseCode());
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		copy(in, reply);
		in.close();
		conn.disconnect();
		// The reply is decoded as UTF-8 whatever charset the server declares.
		return reply.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[8192];
		// A non-empty buffer makes read return at least one byte or -1, so the loop stops only at
		// the end of the stream.
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
	}

	/** xUtils 的请求参数（调用方已设好地址）→ 名值对 */
	public static Object[] pairs(RequestParams params) {
		List<Object> kv = new ArrayList<Object>();
		// Query parameters come first and body parameters after them, each keeping its order; a
		// duplicate key is sent twice.
		List<KeyValue> all = new ArrayList<KeyValue>(params.getQueryStringParams());
		all.addAll(params.getBodyParams());
		for (KeyValue p : all) {
			kv.add(p.key);
			kv.add(p.value);
		}
		return kv.toArray();
	}

	private void post(RequestParams params, int what, Parser parser) {
		// The URL comes from params.getUri, so the caller chooses the endpoint; only the
		// name/value pairs are taken from params.
		post(params.getUri(), what, parser, pairs(params));
	}

	// ---------------- 登录、设备、课本 ----------------

	public void getlastdevice(Handler handler, String userIndex) {
		// Besides sending, this replaces the shared handler, so replies to later requests also go
		// to this handler.
		this.handler = handler;
		post("getlastdevice", 170, "uuid", userIndex, "device_id", MarketDeviceUtils.getCachedDeviceId());
	}

	public void transform_login(String userIndex) {
		post("transform_login", 97, "uuid", userIndex, "device_id", MarketDeviceUtils.getCachedDeviceId());
	}

	public void saveuserinfo(String memo) {
		post("saveuserinfo", 169, "memo", memo);
	}

	public void new_books(int bookId) {
		post("new_books", 102, "book_id", bookId);
	}

	public void book_list(String grade) {
		post("book_list", 105, "grade", grade);
	}

	public void book_status(String userId, String bookId) {
		// user_id is given explicitly, so send keeps this value and does not append the stored id.
		post("book_status", 14, "user_id", userId, "book_id", bookId);
	}

	public void getURL(String apkFileName) {
		post("getURL", 156, "file", apkFileName);
	}

	public void service_qcode() {
		post("service_qcode", 155);
	}

	public void servicecode() {
		post("servicecode", 126);
	}

	public void gethtml(String url) {
		post("gethtml", 96, "url", url);
	}

	public void app_share() {
		// In each row, column 0 is the share text and column 1 the photo; missing columns give
		// empty strings.
		post(API + "app_share", 38, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<AppShare> list = new ArrayList<AppShare>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					AppShare s = new AppShare();
					s.setInfo(r.optString(0, ""));
					s.setPhoto(r.optString(1, ""));
					list.add(s);
				}
				return list;
			}
		});
	}

	// ---------------- 购买、订单 ----------------

	public void getQdsappPrice() {
		post("getQdsappPrice", 57);
	}

	public void books(String userId, String grade, String semester, String publisher, String bookId) {
		// books and bookdetail both answer with 106, so the handler cannot tell which of them
		// replied.
		post("books", 106, "user_id", userId, "grade", grade, "semester", semester, "publisher", publisher, "book_id", bookId);
	}

	public void bookdetail(String bookId) {
		post("bookdetail", 106, "book_id", bookId);
	}

	/** type 0 微信 → 109，1 支付宝 → 110 */
	public void payorder(int type, String bookId, String salePrice) {
		post("payorder", type == 0 ? 109 : 110, "type", type, "book_id", bookId, "price", salePrice);
	}

	public void unifiedorder3(String userId, String bookId, String days, String channel) {
		// Shares what 109 with payorder when its type is 0.
		post("unifiedorder3", 109, "user_id", userId, "book_id", bookId, "days", days, "channel", channel);
	}

	public void unifiedorder(String userId, String bookId, String days, String channel) {
		post("unifiedorder", 24, "user_id", userId, "book_id", bookId, "days", days, "channel", channel);
	}

	public void new_aliqueryorder(int bookId) {
		post("new_aliqueryorder", 108, "book_id", bookId);
	}

	public void getwxcode(int bookId, String salePrice) {
		post("getwxcode", 112, "book_id", bookId, "price", salePrice);
	}

	public void getalicode(int bookId, String salePrice) {
		post("getalicode", 113, "book_id", bookId, "price", salePrice);
	}

	public void comfirm_wxcodepay(int bookId, String outTradeNo) {
		post("comfirm_wxcodepay", 114, "book_id", bookId, "out_trade_no", outTradeNo);
	}

	public void comfirm_alicodepay(int bookId, String outTradeNo) {
		post("comfirm_alicodepay", 115, "book_id", bookId, "out_trade_no", outTradeNo);
	}

	public void queryorder(String userId, String bookId, String days, String outTradeNo) {
		post("queryorder", 107, "user_id", userId, "book_id", bookId, "days", days, "out_trade_no", outTradeNo);
	}

	public void new_wxqueryorder(String orderCode) {
		post("new_wxqueryorder", 107, "out_trade_no", orderCode);
	}

	public void wxfindpay(String authCode) {
		post("wxfindpay", 122, "code", authCode);
	}

	/** 订单行 [0 课本名, 1 名称2, 3 单号, 4 日期, 5 有效期, 8 支付方式, 9 课本 id] */
	public void myorder(String userId) {
		post(API + "myorder", 18, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<OrderItem> list = new ArrayList<OrderItem>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					OrderItem order = new OrderItem();
					// The course name joins columns 0 and 1 with a space, so "Book" and "Vol 1"
					// give "Book Vol 1". Columns 2, 6 and 7 are not read.
					order.setCourseName(r.optString(0, "") + " " + r.optString(1, ""));
					order.setOrderNo(r.optString(3, ""));
					order.setPurchaseDate(r.optString(4, ""));
					order.validity = r.optString(5, "");
					// The pay type is -1 and the course id "0" when those columns are missing.
					order.setPayType(r.optInt(8, -1));
					order.setCourseId(r.optString(9, "0"));
					list.add(order);
				}
				return list;
			}
		}, "user_id", userId);
	}

	public void new_myorder() {
		post("new_myorder", 120);
	}

	// ---------------- 单词 ----------------

	/** 单元行 [0 单元 id, 1 名称, 2 词数, 3 已学, 4 封面, 5 课本 id, 6 封面地址] */
	public void units(String userId, String bookId) {
		post(API + "units", 2, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<Example> list = new ArrayList<Example>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					Example unit = new Example();
					// Example's fields are reused here. The name goes to both author and summary,
					// the word count to title, the studied count to subtitle, the cover to
					// description, the book id to url and the cover address to website. version
					// and license are fixed to "1".
					unit.unitId = r.optString(0, "0");
					unit.setAuthor(r.optString(1, ""));
					unit.setTitle(r.optString(2, "0"));
					unit.setSubtitle(r.optString(3, "0"));
					unit.setDescription(r.optString(4, ""));
					unit.setUrl(r.optString(5, ""));
					unit.setWebsite(r.optString(6, ""));
					unit.setSummary(r.optString(1, ""));
					unit.setVersion("1");
					unit.license = "1";
					list.add(unit);
				}
				return list;
			}
		}, "user_id", userId, "book_id", bookId);
	}

	public void wordunits(String bookId) {
		post("wordunits", 130, "book_id", bookId);
	}

	public void unitwordstudied(String unitId) {
		post("unitwordstudied", 149, "unit_id", unitId);
	}

	public void wordSearch(String userId, String key) {
		post("wordSearch", 139, "user_id", userId, "key", key);
	}

	public void oneword(String key, String bookId) {
		post("oneword", 139, "key", key, "book_id", bookId);
	}

	/** 与 wordlist 同样的单词行，做成 Word 列表 */
	public void words(String userId, String bookId, String unitId) {
		post(API + "words", 3, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<Word> list = new ArrayList<Word>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					Word w = new Word();
					w.setWord_id(r.optString(0, "0"));
					w.setEn(r.optString(1, ""));
					// Senses in the meaning column are separated by |, and each | becomes a CRLF
					// line break, so "a|b" shows as two lines.
					w.setZh(r.optString(2, "").replace("|", "\r\n"));
					w.setPhonetic(r.optString(3, ""));
					w.setAudio_0(r.optString(4, ""));
					w.audio0url = r.optString(5, "");
					w.setAudio_1(r.optString(6, ""));
					w.audio1url = r.optString(7, "");
					w.setVideo(r.optString(8, ""));
					w.videourl = r.optString(9, "");
					w.setPhoto(r.optString(10, ""));
					w.photourl = r.optString(11, "");
					w.setAntonym(r.optString(14, ""));
					w.setSynonym(r.optString(15, ""));
					w.setCollocation(r.optString(17, ""));
					// In the example sentence, | is dropped entirely rather than turned into a
					// break.
					w.setExample(r.optString(18, "").replace("|", ""));
					w.setExample_audio(r.optString(19, ""));
					w.example_audiourl = r.optString(20, "");
					w.setSpelling(r.optString(21, ""));
					w.forms = r.optString(25, "");
					w.notes = r.optString(26, "");
					w.setDifference(r.optString(27, ""));
					w.setHomonym(r.optString(43, ""));
					w.setBook_id(r.optString(44, ""));
					w.setUnit_id(r.optString(45, ""));
					// 用户的星级（41/33/35）与各词的练习（42），同 wordlist 的行
					w.setItask1(r.optInt(41, 0)); w.setTask1(String.valueOf(w.getItask1()));
					w.setItask2(r.optInt(33, 0)); w.setTask2(String.valueOf(w.getItask2()));
					w.setItask3(r.optInt(35, 0)); w.setTask3(String.valueOf(w.getItask3()));
					w.exercount = w.getExample().length() > 5 ? 3 : 2;
					ArrayList<Word.Exercise> exercises = new ArrayList<Word.Exercise>();
					JSONArray ex = r.optJSONArray(42);
					// When column 42 is missing, the word gets an empty exercise list, never null.
					for (int k = 0; ex != null && k < ex.length(); k++) {
						JSONArray e = ex.optJSONArray(k);
						Word.Exercise x = new Word.Exercise();
						x.setId(e.optString(0, "0")); x.setWordId(w.getWord_id()); x.setType(e.optString(1, "0"));
						// Type 4 questions join column 3 and column 9 with ^, so "Q" and "N" give
						// "Q^N"; column 9 is also kept as audio below.
						x.setQuestion(e.optInt(1, 0) == 4 ? e.optString(3, "") + "^" + e.optString(9, "") : e.optString(3, ""));
						// For type 5, the ## separators in the answer become CRLF line breaks.
						x.setAnswer(e.optInt(1, 0) == 5 ? e.optString(4, "").replace("##", "\r\n") : e.optString(4, ""));
						// The index is the exercise's position within this word, starting at 0.
						x.setHint(e.optString(6, "")); x.setExplain(e.optString(7, "")); x.setIndex(String.valueOf(k));
						x.option = e.optString(5, ""); x.note = e.optString(8, ""); x.audio = e.optString(9, "");
						x.sortIndex = e.optString(10, ""); x.text = e.optString(2, "");
						exercises.add(x);
					}
					w.setExercises(exercises);
					list.add(w);
				}
				return list;
			}
		}, "user_id", userId, "book_id", bookId, "unit_id", unitId);
	}

	public void wordlist(String unitId, int withExercises) {
		post("wordlist", 131, "unit_id", unitId, "exercises", withExercises);
	}

	public void completed_task1(String unitId, String wordId, String exercount, String task) {
		post("completed_task1", 0, "unit_id", unitId, "word_id", wordId, "exercount", exercount, "task", task);
	}

	public void completed_task2(String unitId, String wordId, String exercount, String task) {
		post("completed_task2", 0, "unit_id", unitId, "word_id", wordId, "exercount", exercount, "task", task);
	}

	public void completed_task3(String unitId, String wordId, String exercount, String task) {
		post("completed_task3", 0, "unit_id", unitId, "word_id", wordId, "exercount", exercount, "task", task);
	}

	public void user_completed_task1(String userId, String bookId, String unitId, String wordId, String task) {
		post("user_completed_task1", 0, "user_id", userId, "book_id", bookId, "unit_id", unitId, "word_id", wordId, "task", task);
	}

	public void user_completed_task3(String userId, String bookId, String unitId, String wordId, String task) {
		post("user_completed_task3", 0, "user_id", userId, "book_id", bookId, "unit_id", unitId, "word_id", wordId, "task", task);
	}

	// ---------------- 游戏 ----------------

	public void gameunits(String bookId, int type) {
		post("gameunits", 153, "book_id", bookId, "type", type);
	}

	public void gamewords(String unitId) {
		post("gamewords", 154, "unit_id", unitId);
	}

	// ---------------- 课文 ----------------

	/** 课文单元行 [0 课本 id, 1 课本名, 2 单元 id, ...] → Unit2 */
	public void get_nce_diandu_units(String userId, String bookId) {
		post(API + "get_nce_diandu_units", 40, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<Unit2> list = new ArrayList<Unit2>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					Unit2 unit = new Unit2();
					// Column 1, the book name, is skipped; the unit name comes from column 3, and
					// both ids default to 0.
					unit.setBook_id(r.optInt(0, 0));
					unit.setUnit_id(r.optInt(2, 0));
					unit.setName(r.optString(3, ""));
					list.add(unit);
				}
				return list;
			}
		}, "user_id", userId, "book_id", bookId);
	}

	public void textunits(String bookId) {
		post("textunits", 133, "book_id", bookId);
	}

	public void sentancelist(String unitId) {
		post("sentancelist", 134, "unit_id", unitId);
	}

	// ---------------- 评分 ----------------

	public void audioscore(File audio, String refText, String format) {
		// Passing a File makes send build a multipart body, with the recording as a file part.
		post("audioscore", 500, "audio", audio, "text", refText, "format", format);
	}

	/** 调用方已设好地址与 audio/text/format；回 [分数] */
	public void stt2(Context context, RequestParams params) {
		post(params, 500, null);
	}

	// ---------------- 测验 ----------------

	/** 测验单元行 [0 序号, 1 单元 id, 2 名称, ..., 9 书 id, 10 节名] → ExerciseUnit */
	public void get_quiz_units(String userId, String bookId) {
		post(API + "get_quiz_units", 51, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<ExerciseUnit> list = new ArrayList<ExerciseUnit>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					ExerciseUnit unit = new ExerciseUnit();
					// The unit index is the 1-based row position, not column 0. Both book-id
					// setters read column 9.
					unit.setUnit_index(i + 1);
					unit.setName(r.optString(2, ""));
					unit.setBook_id(r.optInt(9, 0));
					unit.setUnit_id(r.optString(1, "0"));
					unit.setXx_book_id(r.optInt(9, 0));
					unit.setXx_unit_id(r.optString(1, "0"));
					JSONArray secs = r.optJSONArray(10); // 单元的各节；没有题的单元无节（点开时“暂无数据！”）
					for (int k = 0; secs != null && k < secs.length(); k++) {
						ExercisesBean.SectionsBean section = new ExercisesBean.SectionsBean();
						// The sections built here carry names only and have empty question lists;
						// get_quiz_items loads the questions per unit.
						section.setName(secs.optString(k));
						// The items list is created only when a section exists, so a unit with no
						// sections keeps whatever getItems held before.
						if (unit.getItems() == null) unit.setItems(new ArrayList<ExercisesBean.SectionsBean>());
						unit.getItems().add(section);
					}
					list.add(unit);
				}
				return list;
			}
		}, "user_id", userId, "book_id", bookId);
	}

	public void testunits(String bookId) {
		post("testunits", 135, "book_id", bookId);
	}

	/** 分节行 [0 节名, 1 题目行 [0 id, 1 题型, 2 题干, 3 选项, 4 选项地址, 5 答案, 6 图片, 7 媒体地址, 8 说明, 9 解析, 10 提示]] */
	public void get_quiz_items(String userId, String bookId, String unitId) {
		post(API + "get_quiz_items", 52, new Parser() {
			public Object parse(JSONArray rows) {
				ExercisesBean bean = new ExercisesBean();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray sec = rows.optJSONArray(i);
					ExercisesBean.SectionsBean section = new ExercisesBean.SectionsBean();
					section.setName(sec.optString(0, ""));
					JSONArray qs = sec.optJSONArray(1);
					for (int j = 0; qs != null && j < qs.length(); j++) {
						JSONArray q = qs.optJSONArray(j);
						ExercisesBean.SectionsBean.DatalistBean d = new ExercisesBean.SectionsBean.DatalistBean();
						// 题目按各页登录时的读法整理（同 136 的改写）：1、2、4、5 型的选项按 "\n" 分行
						int t = q.optInt(1, 0) == 16 ? 8 : q.optInt(1, 0);
						String title = q.optString(2, ""), items = q.optString(3, ""), answer = q.optString(5, "");
						// The two replacements make both "A##B" and "A\r\nB" end up as "A\nB".
						if (t == 1 || t == 2 || t == 4 || t == 5) items = items.replace("##", "\n").replace("\r\n", "\n");
						// Type 4 titles get column 9 appended after ^, the same rule as for type 4
						// word exercises. Types 9, 11 and 13 lengthen the ___ blank, and type 10
						// turns ^ into a space.
						if (t == 4) title += "^" + q.optString(9, "");
						else if (t == 9) title = title.replace("___", "____");
						else if (t == 10) title = title.replace("^", " ");
						else if (t == 11 || t == 13) {
							title = title.replace("___", "________");
							// Types 11 and 13 keep only the first of several slash-separated
							// answers, so "cat/cats" becomes "cat".
							answer = answer.split("/")[0];
						}
						d.setId(q.optString(0, "0"));
						d.setType(String.valueOf(t));
						d.setQuestion(title);
						d.setItems(items);
						d.answerText = q.optString(4, "");
						// setAnswer is overridden to store into words, so the answer does not land
						// in the answer field, which setPrompt fills.
						d.setAnswer(answer);
						// Column 6 is stored as both the photo and the media.
						d.setPhoto(q.optString(6, ""));
						d.setMedia(q.optString(6, ""));
						d.romaji = q.optString(7, "");
						d.setInstruction(q.optString(8, ""));
						d.setNote(q.optString(9, ""));
						d.setPrompt(q.optString(10, ""));
						// The sort order restarts at 1 in every section.
						d.setSort_order(String.valueOf(j + 1));
						d.setIf_submitted(false);
						section.getDatalist().add(d);
					}
					bean.getSections().add(section);
				}
				return bean;
			}
		}, "user_id", userId, "book_id", bookId, "unit_id", unitId);
	}

	public void get_testlist(String unitId) {
		post("get_testlist", 136, "unit_id", unitId);
	}

	/** 成绩行 [0 id, 1 完成时间, 2 用时秒, 3 分数, 4 标题, 5 作答 JSON] → ExerciseData（与 138/137 的取法相同） */
	private Parser results(final String userId, final String testId) {
		return new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<ExerciseData> list = new ArrayList<ExerciseData>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					ExerciseData data = new ExerciseData();
					// Ids and durations go through optInt, so a non-numeric value becomes "0";
					// column 5 stays null when it is absent.
					data.setHint(String.valueOf(r.optInt(0, 0)));
					data.setQuestion(r.optString(1, ""));
					data.setAudioFile(String.valueOf(r.optInt(2, 0)));
					data.setAnalysis(r.optString(3, "0"));
					data.setTitle(r.optString(4, ""));
					data.setAnswerIndex(r.optString(5, null));
					// Every row is stamped with the requesting user id and test id rather than
					// with values from the reply.
					data.setAnswer(userId);
					data.setOptions(testId);
					list.add(data);
				}
				return list;
			}
		};
	}

	public void add_user_test(String userId, String items, String values, String score, String userTime, String finalScore) {
		// The test id sent is the items argument, and results() tags the returned rows with it.
		post(API + "add_user_test", 60, results(userId, items), "user_id", userId, "test_id", items, "answers", values,
				"score", score, "use_time", userTime, "final_score", finalScore);
	}

	public void submittest(String items, String values, String score, String userTime, String finalScore) {
		post("submittest", 138, "test_id", items, "answers", values, "score", score, "use_time", userTime, "final_score", finalScore);
	}

	public void user_quiz(String userId, String testId) {
		post(API + "user_quiz", 61, results(userId, testId), "user_id", userId, "test_id", testId);
	}

	public void testhistory(String testId) {
		post("testhistory", 137, "test_id", testId);
	}

	// ---------------- 点读 ----------------

	public void new_dddatas(String bookId) {
		post("new_dddatas", 128, "book_id", bookId);
	}

	/** 章节行 [0 名称, 1 条数, 2 条目 [[摘要, 页序, 宽, 页 id 表]]] → Catalog */
	public void kuybook_catalogues(Context context, RequestParams params) {
		post(params, 49, new Parser() {
			public Object parse(JSONArray rows) {
				ArrayList<Catalog> list = new ArrayList<Catalog>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					Catalog catalog = new Catalog();
					catalog.setName(r.optString(0, ""));
					// itemCount defaults to 3 when column 1 is missing.
					catalog.itemCount = r.optInt(1, 3);
					List<Catalog.CatalogItem> items = new ArrayList<Catalog.CatalogItem>();
					JSONArray its = r.optJSONArray(2);
					for (int j = 0; its != null && j < its.length(); j++) {
						Catalog.CatalogItem item = new Catalog.CatalogItem();
						item.setSummary(its.optJSONArray(j).optString(0, ""));
						// Column 1 is read twice: as an int into height (-1 if missing) and as a
						// string into title. width comes from column 2.
						item.height = its.optJSONArray(j).optInt(1, -1);
						item.width = its.optJSONArray(j).optInt(2, -1);
						item.title = its.optJSONArray(j).optString(1, "");
						item.pageIds = its.optJSONArray(j).optString(3, "");
						items.add(item);
					}
					catalog.setItems(items);
					list.add(catalog);
				}
				return list;
			}
		});
	}

	/** 页行 [0 页 id, 1 页序, 2 名称, 3 图片, 4 图片地址, 5 点读框行(14 列), 6 免费(1)] → PageMain；空表发 -50 */
	public void kuybook_pages(Context context, RequestParams params) {
		post(params, 50, new Parser() {
			public Object parse(JSONArray rows) throws Exception {
				if (rows.length() == 0) throw new Exception("no pages");
				ArrayList<PageMain> list = new ArrayList<PageMain>();
				for (int i = 0; i < rows.length(); i++) {
					JSONArray r = rows.optJSONArray(i);
					PageMain page = new PageMain();
					// The page id goes through optInt, so a non-numeric id becomes "0".
					page.setPage_id(String.valueOf(r.optInt(0, 0)));
					page.pageindex = r.optInt(1, 0);
					page.setPage_name(r.optString(2, ""));
					page.photo = r.optString(3, "");
					page.photourl = r.optString(4, "");
					// Only the value 1 marks a page as free; a missing column or any other value
					// means it is not free.
					page.if_free = r.optInt(6, 0) == 1;
					List<PageMain.PageTrack> tracks = new ArrayList<PageMain.PageTrack>();
					JSONArray ts = r.optJSONArray(5);
					for (int k = 0; ts != null && k < ts.length(); k++) {
						JSONArray t = ts.optJSONArray(k);
						PageMain.PageTrack track = new PageMain.PageTrack();
						track.setId(t.optString(0, "0"));
						track.setName(t.optString(1, ""));
						track.setImage(t.optString(2, ""));
						track.setAudio(t.optString(3, ""));
						track.setAudioUrl(t.optString(4, ""));
						track.setText(t.optString(5, ""));
						track.setTextUrl(t.optString(6, ""));
						track.setTranslation(t.optString(7, ""));
						track.setTranslationUrl(t.optString(8, ""));
						track.setExtra(t.optString(9, ""));
						track.setDuration(t.optString(10, ""));
						// level and the last two columns are assigned directly because Track has
						// no setters for them.
						track.level = t.optInt(11, 0);
						track.extraImage = t.optString(12, "");
						track.extraAudio = t.optString(13, "");
						tracks.add(track);
					}
					page.setTracks(tracks);
					list.add(page);
				}
				return list;
			}
		});
	}
}
