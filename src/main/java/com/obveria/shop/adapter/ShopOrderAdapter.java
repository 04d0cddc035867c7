/*
 * Shows ShopOrderEntity records as list rows, with the same layout and binding pattern as the
 * market activity adapter. Rows are inflated once and recycled. The ViewHolder tagged onto each
 * row keeps its five TextViews, so rebinding only sets text and color. cc drives both the status
 * label and its color. Row count and content come straight from the list handed to the
 * constructor, which is not copied.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.R;

import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {

	private Context context;
	private List<ShopOrderEntity> list;
	private LayoutInflater inf;

	public ShopOrderAdapter(Context context, List<ShopOrderEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		// An empty list gives zero rows, and a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inf.inflate(R.layout.shop_order_adapter, null);
			holder = new ViewHolder();
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			holder.shop_order_num = (TextView) convertView.findViewById(R.id.shop_order_num);
			holder.statis_date = (TextView) convertView.findViewById(R.id.statis_date);
			holder.order_money = (TextView) convertView.findViewById(R.id.order_money);
			holder.order_message = (TextView) convertView.findViewById(R.id.order_message);
			convertView.setTag(holder);
		} else {
			// This relies on every convertView coming from this adapter's own inflate, since only
			// those carry a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.order_time.setText(list.get(position).getZh_addtime());
		holder.shop_order_num.setText(list.get(position).getZh_order());
		holder.statis_date.setText(list.get(position).getCc());
		if (convertView != null) {
			// Matching is exact. '商家已确认' gets its own color, '已支付' and '商家发货' share one, and
			// anything else, such as text with extra spaces, uses the fallback. cc must be
			// non-null.
			if (list.get(position).getCc().equals("商家已确认")) {
				holder.statis_date.setTextColor(Color.parseColor("#e7875c"));
			} else if (list.get(position).getCc().equals("已支付")) {
				holder.statis_date.setTextColor(Color.parseColor("#f4bc3c"));
			} else if (list.get(position).getCc().equals("商家发货")) {
				holder.statis_date.setTextColor(Color.parseColor("#f4bc3c"));
			} else {
				holder.statis_date.setTextColor(Color.parseColor("#636363"));
			}
		}

		holder.order_money.setText(list.get(position).getZh_moneys());
		// order_message shows zh_time, and zh_num is not displayed in this row.
		holder.order_message.setText(list.get(position).getZh_time());

		return convertView;
	}

	public class ViewHolder {
		private TextView order_time;
		private TextView shop_order_num;
		private TextView statis_date;
		private TextView order_money;
		private TextView order_message;
	}

}
