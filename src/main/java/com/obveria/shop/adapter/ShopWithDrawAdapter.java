/*
 * Shows a list of ShopWithDrawEntity rows. Each row is inflated once from with_draw_adapter and
 * then reused through a ViewHolder kept in the view's tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.shop.entity.ShopWithDrawEntity;
import com.obveria.zsyx_market.R;

import java.util.List;

/**
 * 提现记录：金额、时间、状态
 */
public class ShopWithDrawAdapter extends BaseAdapter {

	/**
	 * Held by reference, so whoever changes this list must then call notifyDataSetChanged.
	 */
	private List<ShopWithDrawEntity> list;
	private LayoutInflater inf;

	public ShopWithDrawAdapter(Context context, List<ShopWithDrawEntity> list) {
		super();
		this.list = list;
		inf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already holds its holder, so findViewById runs only for new rows.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.with_draw_adapter, null);
			holder = new ViewHolder();
			holder.with_draw_money = (TextView) convertView.findViewById(R.id.with_draw_money);
			holder.with_draw_time = (TextView) convertView.findViewById(R.id.with_draw_time);
			holder.with_draw_status = (TextView) convertView.findViewById(R.id.with_draw_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopWithDrawEntity entity = list.get(position);
		// The money gets a leading "￥"; e.g. "12.50" appears as ￥12.50.
		holder.with_draw_money.setText("￥" + entity.getMoney());
		holder.with_draw_time.setText(entity.getTime());
		holder.with_draw_status.setText(entity.getStatus());
		return convertView;
	}

	public class ViewHolder {
		private TextView with_draw_money;
		private TextView with_draw_time;
		private TextView with_draw_status;
	}
}
