/*
 * Shows the signed-in user's orders in a list and lets the user switch to a purchased course by
 * tapping an order. onSetupListeners inflates the layout and assigns the view fields. onCreate
 * sets the title and requests orders through AsyncHttpPost with handler as the callback target,
 * choosing the legacy or the new request from a config flag. handler runs on the main looper,
 * takes or builds the orders list and installs an OrderAdapter and a click listener. Confirming a
 * switch stores the new book id, logs out and opens LoginActivity.
 */
package com.brineria.xxyydct.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.toast.MessageDialog;
import app.toast.ToastUtils;
import app.ui.binding.ListPanelBinding3;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.view.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONArray;

import syvalin.LayoutRes;
import syvalin.ResourceIds;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class UserOrderActivity extends BaseActivity
{

	public ListViewForScrollView orderList;

	public TextView titleView;

	/**
	 * Holds OrderItem objects and keeps its value between messages, so a message that is neither
	 * 18 nor 120 leaves the previous list in place.
	 */
	public ArrayList orders;

	public ListPanelBinding3 binding;

	public LinearLayout backLayout;

	@Override
	public void showLoading()
	{
		// Reads binding, so it relies on onSetupListeners having already assigned it.
		super.showLoading();
		StatusBarUtil.setStatusBarView(this, binding.headerBinding.secondToolbar);
	}

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override

		public void handleMessage(Message msg)
		{
			// 更新界面
			super.handleMessage(msg);

			if (msg != null) {

				// Message 18 carries a list of orders that is already built and replaces the
				// current one as it is.
				if (msg.what == 18) {
					orders = (ArrayList)msg.obj;
				}
				else if (msg.what == 120) {
					JSONArray arr = (JSONArray)msg.obj;
					if (arr != null) {
						orders = new ArrayList();

						for (int i = 0; i < arr.length(); i++) {
							OrderItem order = new OrderItem();
							JSONArray item = arr.optJSONArray(i);
							// Columns 0 and 1 are joined with a space, so a row starting ["A",
							// "B"] gives the name "A B". Missing columns become empty strings, and
							// columns 2, 6 and 7 are not read.
							order.setCourseName(item.optString(0, "") + " " + item.optString(1, ""));
							order.setOrderNo(item.optString(3, ""));
							order.setPurchaseDate(item.optString(4, ""));
							order.validity = item.optString(5, "");
							// A missing pay type defaults to -1, which getPaymentMethod shows as
							// its fallback label. A missing course id defaults to "0", so tapping
							// that row later does nothing.
							order.setPayType(item.optInt(8, -1));
							order.setCourseId(item.optString(9, "0"));
							orders.add(order);
						}
					}
				}

				// Every message type reaches this check, so a null or empty list shows a toast and
				// leaves the list view as it was.
				if (orders != null && orders.size() > 0) {
					// A new adapter is created for each message and replaces the earlier one.
					orderList.setAdapter(new OrderAdapter(UserOrderActivity.this.getBaseContext(), orders));

					orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						/**
						 * 为ListView的子项配置点击事件，当客户点击ListView中任何一项的时候，
						 * 该程序将自动调用该方法 parent：ListView组件 view：当前选中的列表项
						 * position：当前选中的列表的下标 id：当前选中的列表的id
						 */
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							if (parent != null) {
								// The cast assumes the adapter holds OrderItem objects, as built
								// above.
								OrderItem order = (OrderItem)parent.getItemAtPosition(position);
								if (order != null) {
									final String	courseId = order.getCourseId();
									final String	courseName = order.getCourseName();

									// Only positive course ids open the confirmation dialog.
									if (Integer.parseInt(courseId) > 0) {
										MessageDialog.createSimple(UserOrderActivity.this, 
											"切换课本","确定切换到课本“" + courseName + "”吗？", null, "确定", new DialogInterface.OnClickListener()
										{

												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													dialog.dismiss();
													// The chosen book id is stored in preferences and in
													// loginUser before logout and before LoginActivity
													// is opened.
													AppPrefs.setBookId(UserOrderActivity.this, courseId);
													loginUser.setCurrentBook(Integer.parseInt(courseId));
													AppPrefs.setAppAds(UserOrderActivity.this, "");
													MyApplication.getInstance().logout();
													startActivity(new Intent(getApplicationContext(), LoginActivity.class));
												}
										}, "取消", new DialogInterface.OnClickListener()
										{

												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													dialog.dismiss();
												}
												
										}).show();
									}
								}
							}
						}
						
					});
				} else {
					ToastUtils.showLongToast("暂无订单记录");
					return;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stops setup when isActive2 returns false, so no title is set and no request is sent.
		if (!this.isActive2()) return;

		// titleView is assigned only in onSetupListeners, so that step must have run before this
		// line.
		titleView.setText("我的订单");
		// The legacy request passes the stored user id and the new one takes no arguments. Both
		// use handler as the callback target.
		if (MyApplication.config.useLegacyOrderApi) {
			AsyncHttpPost.getInstance(handler).myorder(AppPrefs.getUserId(this));
		} else {
			AsyncHttpPost.getInstance(handler).new_myorder();
		}
	}

	@Override
	public void onInitViews()
	{
		super.onInitViews();

		backLayout.setOnClickListener(new View.OnClickListener() {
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

		// showLoading, onCreate, onInitViews and handler all read the binding and the view fields
		// assigned here.
		binding = ListPanelBinding3.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		orderList = binding.listView;
		titleView = binding.headerBinding.footerText;
		backLayout = binding.headerBinding.backLayout;
	}

	@Override
	public void onLoadData()
	{
		super.onLoadData();
	}

	/**
	 * Keeps the five text views of one row, so getView does not look them up again when a row view
	 * is reused.
	 */
	public static class OrderViewHolder
	{
		public TextView courseNameView;

		public TextView paymentMethodView;

		public TextView orderNoView;

		public TextView purchaseDateView;

		public TextView validityView;

		public OrderViewHolder(TextView nameView, TextView mehodView, TextView noView, TextView dateView, TextView validityView)
		{
			this.courseNameView = nameView;
			this.paymentMethodView = mehodView;
			this.orderNoView = noView;
			this.purchaseDateView = dateView;
			this.validityView = validityView;
		}
	}

	public static class OrderAdapter extends BaseListAdapter
	{

		@Override
		public long getItemId(int position)
		{
			// The row position also serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			OrderViewHolder viewHolder;

			// A null convertView means no row view is available to reuse, so a new one is inflated
			// and its holder stored as the tag. A reused row already carries its holder.
			if (convertView == null) {
				convertView = inflater.inflate(LayoutRes.item_user_order, parent, false);
				// 构建实体对象
				TextView courseNameView = (TextView)convertView.findViewById(ResourceIds.tv_course_name);
				TextView paymentMethodView = (TextView)convertView.findViewById(ResourceIds.tv_pay_method);
				TextView orderNoView = (TextView)convertView.findViewById(ResourceIds.tv_order_no);
				TextView purchaseDateView = (TextView)convertView.findViewById(ResourceIds.tv_purchase_date);
				TextView validityView = (TextView)convertView.findViewById(ResourceIds.tv_validity);
				viewHolder = new OrderViewHolder(courseNameView, paymentMethodView, orderNoView, purchaseDateView, validityView);
				// 绑定数据
				convertView.setTag(viewHolder);
			} else {
				// 获得实体对象的引用
				viewHolder = (OrderViewHolder)convertView.getTag();
			}

			// Items are cast to OrderItem, so the list must hold only OrderItem objects.
			OrderItem order = (OrderItem)this.list.get(position);

			viewHolder.courseNameView.setText(order.getCourseName());
			viewHolder.paymentMethodView.setText("支付方式：" + order.getPaymentMethod());
			viewHolder.orderNoView.setText("订单号：" + order.getOrderNo());
			viewHolder.purchaseDateView.setText("购买日期：" + order.getPurchaseDate());
			// validity is read from the field directly because OrderItem has no getter for it.
			viewHolder.validityView.setText("有效期：" + order.validity);

			return convertView;
		}

		public OrderAdapter(Context context, ArrayList list)
		{
			super(context, list);
		}
	}
}
