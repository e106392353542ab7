/*
 * Builds a modal dialog that lists payment records parsed from a JSON array of arrays and lets the
 * user pick one to log in again with. The constructor filters the rows into PaidRecord objects and
 * wires the buttons and the list; show2 sizes the window and shows it. RecordItemClickListener
 * keeps a single selection by clearing every checked flag and then setting one, and RecordAdapter
 * draws those flags from the same list. On confirm, the chosen record's ids are written to
 * preferences and to the shared settings, and a request is posted whose reply reaches
 * messageHandler. When the reply's first element matches the saved user id, the handler stores the
 * second element and starts LoginActivity.
 */
package com.brineria.xxyydct.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

import json.JsonUtil;
import syvalin.DimenIds;
import syvalin.LayoutRes;
import syvalin.OtherIds;
import syvalin.ResourceIds;
import settings.BookSettings;

/**
 * 付费记录列表中每条记录（JSONArray）的字段：
 字段       说明
 0       id
 1       用户id
 2       授权类型
 3       标题
 4       作者
 5       授权时间
 6       授权的设备识别码
 7       授权有效期
 8       用于备忘
 */

public class PaidRecordDialog {

    /** 默认上下文环境 */
    private Context context;

    /** 对话框 */
    private Dialog dialog;

    /**  布局扩展器 */
    private LayoutInflater inflater;

    /** 找到扩展布局 */
    private View rootView;

    /**
     * Set once in the constructor, true when at least one row passed the id and sn filter; list
     * setup and the confirm button both depend on it.
     */
    private boolean hasRecords;

    /**
     * Null until a list click passes the device check; the confirm button reads it and refuses to
     * log in while it is null.
     */
    private PaidRecord selectedRecord;

    /**
     * Created only when hasRecords is true, which is also the only case where the list gets the
     * click listener that calls notifyDataSetChanged on it.
     */
    private RecordAdapter adapter;

    /**
     * Taken from MyApplication.bookSettings; confirm writes userId, downloading and the current
     * book into it, and the handler compares the reply against userId.
     */
    final private BookSettings userInfo;

    /**
     * Holds PaidRecord objects and is handed to the adapter as the same instance, so checked flags
     * changed by the click listener show on the next redraw.
     */
    private ArrayList records;

    /**
     * Recreated on each confirm with only its id set, then stored in AppPrefs as JSON.
     */
    private Book book;

    /**
     * Bound to the main looper, so the toasts and startActivity below run on the UI thread
     * whatever thread sends the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 169 are handled; any other message falls through with no
            // effect.
            if (msg != null && msg.what == 169) {
                    JSONArray array = (JSONArray) msg.obj;
                    if (array != null) {
                        // Index 0 is compared with the user id saved on confirm; index 1 is kept
                        // as uuid and stored as a string under UserIndex. Missing elements read as
                        // 0.
                        int id = array.optInt(0, 0);
                        int uuid = array.optInt(1, 0);
                        if (id == userInfo.userId) {
                            // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the
                            // value is on disk before LoginActivity starts.
                            SharedPreferences preferences = context.getSharedPreferences("kaouyu", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("UserIndex", String.valueOf(uuid));
                            editor.commit();
                            // The ads value and the session are reset before LoginActivity is
                            // launched, so the new login starts from a cleared state.
                            AppPrefs.setAppAds(context, "");
                            MyApplication.getInstance().resetSession();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "重新登录用户错误", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "重新登录信息错误", Toast.LENGTH_LONG).show();
                    }
            }
        }
    };

    /**
     * Each element of jsonArray is expected to be an array in the field order of the class
     * comment; a null jsonArray yields no records and the empty-list message. The dialog is built
     * here but shown only by show2.
     */
    public PaidRecordDialog(Context context, JSONArray jsonArray){
        this.userInfo = MyApplication.bookSettings;
        this.context = context;
        this.dialog = new Dialog(context, OtherIds.dialogStyle);
        this.inflater = LayoutInflater.from(context);
        this.rootView = this.inflater.inflate(LayoutRes.paidRecordDialog, null);

        this.selectedRecord = null;

        Button closeButton = (Button)(this.rootView).findViewById(ResourceIds.confirmButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs records, a selection and a positive user id; otherwise only a toast. The
                // steps save the user id, the book id and the book JSON (book id is the record's
                // auth type), update userInfo, persist UserID as an int, then dismiss and send the
                // memo.
                if(hasRecords && selectedRecord != null && PaidRecord.getUserId(selectedRecord) > 0){
                    AppPrefs.setUserId(context, String.valueOf(PaidRecord.getUserId(selectedRecord)));
                    book = new Book();
                    book.setId(String.valueOf(PaidRecord.getAuthType(selectedRecord)));
                    AppPrefs.setBookId(context, String.valueOf(PaidRecord.getAuthType(selectedRecord)));
                    AppPrefs.setBook(context, JsonUtil.toJson(book));
                    userInfo.downloading = false;
                    userInfo.userId = PaidRecord.getUserId(selectedRecord);
                    SharedPreferences preferences = context.getSharedPreferences("kaouyu", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("UserID",userInfo.userId );
                    editor.commit();
                    // setCurrentBook is called only when the auth type differs from currentBookId,
                    // so picking a record for the current book skips the switch.
                    if (userInfo.currentBookId != PaidRecord.getAuthType(selectedRecord)) {
                        userInfo.setCurrentBook(PaidRecord.getAuthType(selectedRecord));
                    }

                    // Dismissed before the request is sent, so the reply is handled with the
                    // dialog already gone.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }

                    // The selected record's memo is the only field sent; the reply comes back
                    // through messageHandler.
                    AsyncHttpPost.getInstance(messageHandler).saveuserinfo(PaidRecord.getMemo(selectedRecord));
                }else {
                    Toast.makeText(context, "您没有选择付费记录，登录失败。", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel only dismisses; nothing is stored and selectedRecord is left as it was.
        Button cancelButton = (Button)(this.rootView).findViewById(ResourceIds.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        //添加付款记录列表
        records = new ArrayList();

        if(jsonArray != null){
            // Rows with id or sn not above 0 are skipped, so the list can be shorter than
            // jsonArray.
            for(int i = 0; i < jsonArray.length(); i++){
                JSONArray recordItem = jsonArray.optJSONArray(i);
                // Field 0 is used only for the filter; sn (field 1) becomes the record's user id.
                int id = recordItem.optInt(0, 0);
                int sn = recordItem.optInt(1, 0);
                int type = recordItem.optInt(2, 0);
                String title = recordItem.optString(3, "");
                String author = recordItem.optString(4, "");
                String date = recordItem.optString(5, "");
                String deviceId = recordItem.optString(6, "");
                int validity = recordItem.optInt(7, 0);
                String memo = recordItem.optString(8, "");

                //如果有ID和序列号
                if(id > 0 && sn > 0) {
                    // A value parsed with the full pattern is rewritten with the date-only
                    // pattern, so any trailing time part is dropped. An empty or unparsable value
                    // throws ParseException, which is logged, and date keeps its raw text.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date _tempDate = simpleDateFormat.parse(date);
                        if(_tempDate != null) {
                            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = simpleDateFormat.format(_tempDate);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    PaidRecord record = new PaidRecord();
                    PaidRecord.setUserId(record, sn);
                    PaidRecord.setAuthType(record, type);
                    PaidRecord.setTitle(record, title);
                    PaidRecord.setAuthor(record, author);

                    // format of a parsed date is never empty, so this branch only runs when field
                    // 5 was empty or missing, and then the raw field is stored as is.
                    if(TextUtils.isEmpty(date)){
                        PaidRecord.setDate(record, recordItem.optString(5, ""));
                    }else {
                        PaidRecord.setDate(record, date);
                    }
                    PaidRecord.setValidity(record, validity);
                    PaidRecord.setDeviceId(record, deviceId);
                    PaidRecord.setMemo(record, memo);
                    records.add(record);
                }
            }
        }

        // With no records the message is written to noRecordsText and the list gets no adapter, so
        // confirm always ends in the failure toast.
        if(records.size() <= 0){
            ((TextView)rootView.findViewById(ResourceIds.noRecordsText)).setText("您没有付费记录，无需重新登录。");
            this.hasRecords = false;
        }else {
            this.hasRecords = true;
        }

        if(hasRecords){
            ListView listView = (ListView)(this.rootView).findViewById(ResourceIds.recordList);

            View itemHeader = LayoutInflater.from(context).inflate(LayoutRes.recordHeader, null);
            // The header is added as not selectable, so it takes list position 0 and every record
            // sits one position later; the click listener relies on this offset.
            listView.addHeaderView(itemHeader, null, false);

            adapter = new RecordAdapter(records);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((new RecordItemClickListener()));
        }
    }

    /**
     * Uses the default display size when a WindowManager is available, else 720x1280, which gives
     * a 648x768 window. setCancelable(false) means back presses do not close it; only the two
     * buttons do.
     */
    public void show2(){
        if(this.dialog != null && this.dialog.getWindow() != null) {
            //对dialog的设置
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            //设置默认的宽度和高度
            int width = 720, height = 1280;
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                width = outMetrics.widthPixels;
                height = outMetrics.heightPixels;
            }

            // The content view and layout are set on the window before show, each time show2 runs.
            this.dialog.getWindow().setContentView(this.rootView);
            this.dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.60));
            this.dialog.setCancelable(false);
            this.dialog.getWindow().setDimAmount(0.7f);

            this.dialog.show();
        }
    }

    /**
     * Plain holder for one parsed row; its accessors are static and take the instance. Fields
     * default to 0 or empty strings, and checked drives the row's radio button.
     */
    static class PaidRecord{
        private boolean checked = false;
        private int userId = 0;
        private int authType = 0;
        private String title = "";
        private String author = "";
        private String date = "";
        private String deviceId = "";
        private int validity = 0;
        private String memo = "";

        public PaidRecord(){

        }

        public static boolean isChecked(PaidRecord paidRecord) {
            return paidRecord.checked;
        }

        public static void setChecked(PaidRecord paidRecord, boolean checked) {
            paidRecord.checked = checked;
        }

        public static int getUserId(PaidRecord paidRecord) {
            return paidRecord.userId;
        }

        public static void setUserId(PaidRecord paidRecord, int userId) {
            paidRecord.userId = userId;
        }

        public static int getAuthType(PaidRecord paidRecord) {
            return paidRecord.authType;
        }

        public static void setAuthType(PaidRecord paidRecord, int authType) {
            paidRecord.authType = authType;
        }

        public static String getTitle(PaidRecord paidRecord) {
            return paidRecord.title;
        }

        public static void setTitle(PaidRecord paidRecord, String title) {
            paidRecord.title = title;
        }

        public static String getAuthor(PaidRecord paidRecord) {
            return paidRecord.author;
        }

        public static void setAuthor(PaidRecord paidRecord, String author) {
            paidRecord.author = author;
        }

        public static String getDate(PaidRecord paidRecord) {
            return paidRecord.date;
        }

        public static void setDate(PaidRecord paidRecord, String date) {
            paidRecord.date = date;
        }

        public static String getDeviceId(PaidRecord paidRecord) {
            return paidRecord.deviceId;
        }

        public static void setDeviceId(PaidRecord paidRecord, String deviceId) {
            paidRecord.deviceId = deviceId;
        }

        public static int getValidity(PaidRecord paidRecord) {
            return paidRecord.validity;
        }

        public static void setValidity(PaidRecord paidRecord, int validity) {
            paidRecord.validity = validity;
        }

        public static String getMemo(PaidRecord paidRecord) {
            return paidRecord.memo;
        }

        public static void setMemo(PaidRecord paidRecord, String memo) {
            paidRecord.memo = memo;
        }
    }

    /**
     * Reads the same list the click listener mutates, so it draws whatever checked flags the
     * listener last set.
     */
    class RecordAdapter extends BaseAdapter{
        private final ArrayList items;

        private int selectedPosition;

        public RecordAdapter(ArrayList items){
            super();

            this.items = items;
            this.selectedPosition = -1;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder = null;
            // New rows are inflated and their view lookups cached in the tag; recycled rows reuse
            // the cached holder, so every field below must be set again for each position.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.recordItem, parent, false);

                holder = new RecordViewHolder();
                holder.checkBox = (RadioButton) convertView.findViewById(ResourceIds.checkBox);
                holder.titleView = (TextView)convertView.findViewById(ResourceIds.titleView);
                holder.dateView = (TextView) convertView.findViewById(ResourceIds.dateView);
                holder.authorView = (TextView)convertView.findViewById(ResourceIds.authorView);
                holder.userIdView = (TextView) convertView.findViewById(ResourceIds.userIdView);

                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            // Rows at selectedPosition get the highlight background and all others have it
            // cleared, because recycled views may still carry it.
            if(selectedPosition == position){
                convertView.setBackgroundResource(DimenIds.selectedBackground);
            }else{
                convertView.setBackgroundResource(0);
            }

            PaidRecord item = (PaidRecord)items.get(position);

            holder.checkBox.setChecked(PaidRecord.isChecked(item));
            // Same rule the click listener enforces: with validity 2 or more and a device id
            // different from the cached one, the radio is disabled. Example: validity 3 with
            // another device's id is shown greyed out and cannot be picked.
            if(PaidRecord.getValidity(item) >= 2 && !MarketDeviceUtils.getCachedDeviceId().equals(PaidRecord.getDeviceId(item))){
                holder.checkBox.setEnabled(false);
            }
            holder.userIdView.setText(String.valueOf(PaidRecord.getUserId(item)));
            holder.authorView.setText(PaidRecord.getAuthor(item));
            holder.dateView.setText(PaidRecord.getDate(item));
            holder.titleView.setText(PaidRecord.getTitle(item));

            return convertView;
        }

        class RecordViewHolder{
            RadioButton checkBox;
            TextView titleView;
            TextView dateView;
            TextView authorView;
            TextView userIdView;
        }
    }

    /**
     * Handles taps on list rows and keeps at most one record checked at a time.
     */
    class RecordItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 列表有一个头部视图，位置需减一
            int index = position - 1;

            // Tapping the header gives index -1, which this check rejects, along with any position
            // past the records.
            if(index < records.size() && index >= 0){
                PaidRecord record = (PaidRecord)records.get(index);
                // Records enter the list only with sn above 0, so this passes for every row built
                // by the constructor.
                if(PaidRecord.getUserId(record) > 0){
                    // A blocked record shows the toast and returns before any flag changes, so the
                    // previous selection stays in effect.
                    if(PaidRecord.getValidity(record) >= 2 && !MarketDeviceUtils.getCachedDeviceId().equals(PaidRecord.getDeviceId(record))){
                        Toast.makeText(context, "本应用按设备授权，您已经在太多设备上重新登录此账号，请使用您购买本应用的设备登录。", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // An expired date only warns; the record is still selected and confirm can
                    // proceed.
                    if(MarketDeviceUtils.isDateBeforeToday(PaidRecord.getDate(record))){
                        Toast.makeText(context, "记录已超过有效期，您登录后可能需要重新购买。", Toast.LENGTH_LONG).show();
                    }

                    // Clearing every flag before setting one keeps exactly one record checked
                    // after each valid click.
                    for(int i = 0; i < records.size(); i++){
                        PaidRecord.setChecked((PaidRecord)records.get(i), false);
                    }

                    PaidRecord.setChecked(record, true);
                    selectedRecord = record;
                    // Redraw makes the adapter show the new radio states from the shared list.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
