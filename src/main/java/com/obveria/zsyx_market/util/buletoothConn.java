/*
 * Connects to a Bluetooth printer over an RFCOMM socket and writes an order receipt to it. connect
 * stores the socket's output stream in a field, and writ then writes every command and text block
 * from PrintUtil straight to that stream, so writ needs a successful connect first. Text is
 * encoded as GBK throughout, matching the widths PrintUtil computes.
 */
package com.obveria.zsyx_market.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.obveria.shop.entity.PlayPrintEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class buletoothConn {

	/**
	 * Service record UUID passed to createRfcommSocketToServiceRecord; the remote device must
	 * offer a service under this UUID.
	 */
	private static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	Context context;
	/**
	 * Only a successful connect sets this field; a failed connect leaves any earlier stream in
	 * place.
	 */
	OutputStream outputStream = null;

	public buletoothConn(Context context) {
		super();
		this.context = context;

	}

	/** 连上时返回 true；连不上时关闭 socket，标为未连接，返回 false */
	public boolean connect(BluetoothDevice d, TextView con_text) {

		BluetoothSocket socket = null;
		try /* 通过createRfcommSocketToServiceRecord来连接指定设备。 */
		{
			socket = d.createRfcommSocketToServiceRecord(uuid);
			// Blocks until the connection succeeds or throws, and any exception, not only
			// IOException, takes the failure path.
			socket.connect();
			outputStream = socket.getOutputStream();

		} catch (Exception e) {

			e.printStackTrace();
			try {
				// A failure while closing is ignored, since the method already returns false.
				if (socket != null)
					socket.close();
			} catch (IOException e1) {
			}
			con_text.setText("未连接");
			return false;
		}

		con_text.setText("已连接");
		con_text.setTextColor(0xFF60A8E2);
		return true;
	}

	/**
	 * The header fields (the bracketed value, order number, delivery time, total and address) come
	 * from the first entry only, while every entry adds one item row. An empty list writes
	 * nothing, and dname is printed centered at the top.
	 */
	public void writ(List<PlayPrintEntity> all_list, String dname) {
		PrintUtil printUtil;
		String content, c;
		
		if (all_list.size() > 0) {
			PlayPrintEntity prin_entity = all_list.get(0);
			printUtil = new PrintUtil();
			try {
				
				outputStream.write(printUtil.init_printer());
				outputStream.write(printUtil.nextLine(1));
				outputStream.write(printUtil.fontSizeSetBig(3));
				outputStream.write(printUtil.alignCenter());
				content = dname + "\n";
				outputStream.write(content.getBytes("gbk"));
				c="["+prin_entity.getAlpay()+"]\n";
				outputStream.write(c.getBytes("gbk"));

				// The init sequence is resent between sections, and each section then sets its own
				// size before writing.
				outputStream.write(printUtil.init_printer());
				outputStream.write(printUtil.with());
				// 单号
				String order_sn = "订单编号" + ":" + prin_entity.getZh_orders()
						+ "\n";
				outputStream.write(order_sn.getBytes("gbk"));
				// 送达时间
				String delivery_time = "送达时间" + ":"
						+ prin_entity.getZh_deliverytime() + "\n";
				outputStream.write(delivery_time.getBytes("gbk"));
				outputStream.write(printUtil.with());

				// 打印标题
				outputStream.write(printUtil.fontSizeSetBig(2));
				content = printUtil.liftCenterRightTitle("商品名称", "数量",
						"金额")
						+ "\n";
				outputStream.write(content.getBytes("gbk"));

				outputStream.write(printUtil.init_printer());
				outputStream.write(printUtil.with1());
				// 商品
				outputStream.write(printUtil.fontSizeSetBig(1));
				// Each row is name, count and price formatted by liftCenterRight, and long names
				// wrap over several lines.
				for (int i = 0; i < all_list.size(); i++) {
					content = printUtil.liftCenterRight( ""
							+ all_list.get(i).getZh_name(),
							"" + all_list.get(i).getZh_num()
									, ""
									+ all_list.get(i).getZh_price())
							+ "\n";
					outputStream.write(content.getBytes("gbk"));
				}
				outputStream.write(printUtil.with1());
				// 合计
				content = printUtil.liftRight(prin_entity.getPrice()) + "\n";
				outputStream.write(content.getBytes("gbk"));
				outputStream.write(printUtil.alignRight());
				outputStream.write(printUtil.init_printer());
				// 打印配送信息
				outputStream.write(printUtil.with());
				outputStream.write(printUtil.fontSizeSetBig(2));
				String address = "地址" + ":" + prin_entity.getAddress() + "\n";
				outputStream.write(address.getBytes("gbk"));
				outputStream.write(printUtil.init_printer());
				outputStream.write(printUtil.with());

				// Five newlines advance the paper after the final separator.
				content = "\n\n\n\n\n";
				outputStream.write(content.getBytes("gbk"));

			} catch (IOException e) {
				// An IOException stops the remaining writes, so part of the receipt may already be
				// printed when the toast appears.
				Toast.makeText(context, "打印错误", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

}
