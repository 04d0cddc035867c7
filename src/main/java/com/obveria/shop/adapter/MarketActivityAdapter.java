/*
 * Feeds a list widget with one row per MarketActivityEntity, using the same row layout as the shop
 * order list. getView inflates that layout only when no recycled view is passed in. It caches the
 * row's five TextViews in a ViewHolder stored as the view's tag, then fills them from the entity
 * at that position. The cc status text both fills a field and picks that field's color. The list
 * is kept as given, not copied, so getCount follows later changes to it.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.shop.entity.MarketActivityEntity;
import com.obveria.zsyx_market.R;

import java.util.List;

public class MarketActivityAdapter extends BaseAdapter {

	private Context context ;
	private List<MarketActivityEntity> list;
	private LayoutInflater inf;
	
	public MarketActivityAdapter(Context context, List<MarketActivityEntity> list) {
		super();
		this.context = context;
		this.list = list;
		// Built once so each new row can be inflated without looking the inflater up again.
		inf=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the entity. getItemId likewise uses the position
		// as the id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if (convertView==null) {
			// With a null parent, the root's layout_* attributes are not resolved against the
			// list. Rows are created here only once and then recycled.
			convertView=inf.inflate(R.layout.shop_order_adapter, null);
			holder =  new ViewHolder();
			holder.order_time=(TextView) convertView.findViewById(R.id.order_time);
			holder.shop_order_num=(TextView) convertView.findViewById(R.id.shop_order_num);
			holder.statis_date=(TextView) convertView.findViewById(R.id.statis_date);
			holder.order_money=(TextView) convertView.findViewById(R.id.order_money);
			holder.order_message=(TextView) convertView.findViewById(R.id.order_message);
			convertView.setTag(holder);
		}else {
			// Any convertView passed back was inflated above and so carries a ViewHolder tag.
			holder=(ViewHolder) convertView.getTag();
		}
		holder.order_time.setText(list.get(position).getZh_addtime());
		holder.shop_order_num.setText(list.get(position).getZh_order());
		holder.statis_date.setText(list.get(position).getCc());
		// cc must be non-null because equals is called on it. '已支付' and '已到店' share one color, and
		// every other status, including unknown text, gets the last color.
		if (list.get(position).getCc().equals("已确认")) {
			holder.statis_date.setTextColor(Color.parseColor("#e7875c"));
		} else if (list.get(position).getCc().equals("已支付")) {
			holder.statis_date.setTextColor(Color.parseColor("#f4bc3c"));
		} else if (list.get(position).getCc().equals("已到店")) {
			holder.statis_date.setTextColor(Color.parseColor("#f4bc3c"));
		} else {
			holder.statis_date.setTextColor(Color.parseColor("#636363"));
		}
		holder.order_money.setText(list.get(position).getZh_moneys());
		holder.order_message.setText(list.get(position).getZh_num());
		holder.order_message.setText(list.get(position).getZh_time());
		
		return convertView;
	}

	/**
	 * Holds the row's TextViews so a recycled row skips findViewById. Each inflated view gets
	 * exactly one holder through setTag.
	 */
	public class ViewHolder{
		private TextView order_time;
		private TextView shop_order_num;
		private TextView statis_date;
		private TextView order_money;
		private TextView order_message;
	}

}
