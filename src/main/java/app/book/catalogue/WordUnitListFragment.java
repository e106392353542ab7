/*
 * Shows the units of the current book as a list and opens a unit's word list, or a payment screen,
 * when a row is tapped. loadData builds the cover image options and asks AsyncHttpPost for units.
 * The request is routed online or offline, and the reply always comes back through the main-thread
 * handler. The handler turns either a ready list of Unit or a JSON array of positional rows into a
 * WordUnitAdapter. The adapter draws the cover, title and lock overlay, then passes the chosen
 * unit on through static HtmlText fields. onCreateView must run before setupToolbar, initData or
 * any reply, because those read the bound views.
 */
package app.book.catalogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.listen.LWordListActivity;
import com.brineria.xxyydct.util.AppPrefs;

import java.io.File;
import java.util.ArrayList;

import app.info.Unit;
import app.toast.ToastUtils;
import app.ui.binding.ListBinding;

import app.util.StatusBarUtil;
import app.adapter.BaseListAdapter;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

public class WordUnitListFragment extends BaseUnitFragment {

  private ListView listView;

  private TextView titleView;
  /**
   * Built in loadData and read in getView, so covers are 120dp square with 5dp corners and the
   * placeholder shows while loading and on failure.
   */
  private ImageOptions imageOptions;

  private ListBinding binding;

  /**
   * Dropped once the view is gone; setupToolbar dereferences binding, so it must only run while
   * the view exists.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = ListBinding.inflate(inflater, container, false);
    listView = binding.listView;
    titleView = binding.header.titleText;
    return binding.getRoot();
  }

  @Override
  public void setupToolbar() {
    super.setupToolbar();
    // getActivity is null when the fragment is detached, so the status bar is styled only while
    // attached.
    if(getActivity()!= null) { StatusBarUtil.applyStatusBar(getActivity(), binding.header.barColor); }
  }


  /**
   * Bound to the main looper so setAdapter runs on the UI thread whatever thread AsyncHttpPost
   * replies from; msg.what selects the payload type.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg == null) return;
      switch (msg.what) {
        case 0x2:
          ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
          // An empty result keeps whatever adapter was already set.
          if (units.size() > 0) {
            listView.setAdapter(new WordUnitAdapter(getActivity(), units));
          }

          break;
        case 0x82:
          // Each element is itself an array read by position; opt calls give 0 or "" for missing
          // slots.
          JSONArray jsonArray = (JSONArray) msg.obj;
          if (jsonArray != null) {
            ArrayList<Unit> units_json = new ArrayList<Unit>();
            for (int i = 0; i < jsonArray.length(); i++) {
              Unit item = new Unit();
              JSONArray json = jsonArray.optJSONArray(i);
              int boardId = json.optInt(0, 0);
              int sectionId = json.optInt(1, 0);
              String sectionEnName = json.optString(2, "");
              String sectionCnName = json.optString(3, "");
              String sectionToeflName = json.optString(4, "");
              int gaText = json.optInt(5, 0);
              int vaText = json.optInt(6, 0);
              int qaText = json.optInt(7, 0);
              int gaSound = json.optInt(8, 0);
              int vaSound = json.optInt(9, 0);
              int qaSound = json.optInt(10, 0);
              int sort = json.optInt(11, 0);
              String pic = json.optString(12, "");
              String desc = json.optString(13, "");
              // Position 1 becomes both url and unitId, e.g. a row whose slot 1 is 17 gives "17"
              // for each; slot 2 is the title, 12 the cover file name, 13 the remote image base.
              item.setUrl(String.valueOf(sectionId));
              item.unitId = String.valueOf(sectionId);
              // The book comes from the current config, not from the row.
              item.setWebsite(String.valueOf(userConfig.bookId));
              item.setAuthor(sectionEnName);
              item.setDescription(pic);
              item.license = desc;
              units_json.add(item);
            }
            if (units_json.size() > 0) {
              listView.setAdapter(new WordUnitAdapter(getActivity(), units_json));
            }
          }

          break;
        default:
          // Any other what value, including error replies, only shows this toast and leaves the
          // list unchanged.
          ToastUtils.showShortToast("获取听写单元信息出错！");
          break;
      }
    }
  };

  @Override
  public void loadData() {
    imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120f), DensityUtil.dip2px(120f))
            .setRadius(DensityUtil.dip2px(5f))
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .setLoadingDrawableId(ResourceIds.placeholder)
            .setFailureDrawableId(ResourceIds.placeholder).build();
    // Clears the shared unit selection before loading; it is set again only when an unlocked row
    // is opened.
    HtmlText.unitId = "0";

    // Online uses the user and book ids stored in AppPrefs, offline uses userConfig.bookId; both
    // answer through handler.
    if (userConfig.isOnline)
      AsyncHttpPost.getInstance(handler).units(AppPrefs.getUserId(MyApplication.getAppContext()), AppPrefs.getBookId(MyApplication.getAppContext()));
    else
      AsyncHttpPost.getInstance(handler).wordunits(String.valueOf(userConfig.bookId));
  }

  @Override
  public void initData() {
    titleView.setText("听写助手");
  }


  public class WordUnitAdapter extends BaseListAdapter {
    public WordUnitAdapter(Context context, ArrayList<?> list) {
      super(context, list);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // The holder is created once per inflated row and reused from the tag when Android recycles
      // convertView.
      ViewHolder holder = null;
      if (convertView == null) {
        convertView = inflater.inflate(LayoutRes.item_word_unit, parent, false);
        ImageView coverView = (ImageView) convertView.findViewById(LayoutIds.cover_image);
        TextView titleText = (TextView) convertView.findViewById(LayoutIds.title_text);
        LinearLayout lockLayout = (LinearLayout) convertView.findViewById(LayoutIds.lock_layout);
        LinearLayout clickLayout = (LinearLayout) convertView.findViewById(LayoutIds.click_layout);

        holder = new ViewHolder(titleText, coverView, lockLayout, clickLayout);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // description holds the cover file name and license the base for its remote address.
      final app.info.ExampleBeans item = (app.info.ExampleBeans) list.get(position);

      if (userConfig.isOnline) {
        x.image().bind(holder.coverView, "http://images.example/upload/unit/" + item.getDescription(), imageOptions, null);
      } else {
        // Offline covers are looked up as cacheDir + bookId + "_" + file name, e.g. book 5 and
        // "a.png" gives cacheDir + "5_a.png".
        String xxunitimage = MyApplication.cacheDir + userConfig.bookId + "_" + item.getDescription();
        if (new File(xxunitimage).exists()) {
          Bitmap bm = BitmapFactory.decodeFile(xxunitimage);
          holder.coverView.setImageBitmap(bm);
        } else if (item.license.length() > 3 && item.getDescription().length() > 6) {
          String xxunitimageurl = MyApplication.cacheDir + userConfig.bookId + "_" + item.getDescription();
          if (!new File(xxunitimageurl).exists())
            xxunitimageurl = MyApplication.getProxyCache().getProxyUrl(item.license + "&filename=" + item.getDescription());
          x.image().bind(holder.coverView, xxunitimageurl, imageOptions, null);
        }
      }

      holder.titleText.setText(item.getAuthor());
      // Units after the first stay locked unless the book is unlocked or access is free
      if(!AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") && position>0 && !userConfig.autoPlay){
        holder.lockLayout.setVisibility(View.VISIBLE);
      }else{
        holder.lockLayout.setVisibility(View.GONE);
      }


      // The listener is set on every bind, so the captured position and item always match the row
      // now shown on a recycled view.
      holder.clickLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The same test as the lock overlay, so a locked row opens payment. An unlocked row
          // writes its url, unit id and title into HtmlText before launching.
          if(!AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") && position>0 && !userConfig.autoPlay){
            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
            launchIntent(intent);
          }else{
            Intent intent = new Intent(getActivity(), LWordListActivity.class);
            HtmlText.url = item.getUrl();
            HtmlText.unitId = item.getUnitId();
            HtmlText.author = item.getAuthor();
            launchIntent(intent);
          }
        }
      });

      return convertView;
    }
  }

  /**
   * Static so it holds no reference to the fragment; getView stores it in the row view's tag.
   */
  public static class ViewHolder {
    ImageView coverView;
    TextView titleText;
    LinearLayout lockLayout;
    LinearLayout clickLayout;

    /**
     * Arguments come title first, then cover, which is the reverse of the field order.
     */
    public ViewHolder(TextView titleText_View, ImageView coverView_View, LinearLayout lockLayout_View, LinearLayout clickLayout_View) {
      super();
      this.coverView = coverView_View;
      this.titleText = titleText_View;
      this.lockLayout = lockLayout_View;
      this.clickLayout = clickLayout_View;
    }
  }
}
