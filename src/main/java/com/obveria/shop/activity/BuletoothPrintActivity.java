/*
 * Lists nearby Bluetooth devices for the print settings screen and lets the user switch Bluetooth
 * on or off, scan, and pair with or connect to a chosen device. The registered receiver fills the
 * shared `list` from discovery broadcasts, and `BlueAdapter` renders rows straight from that same
 * list. Tapping a row cancels any scan and hands the device to `ifbond`. `ifbond` either connects
 * through `buletoothConn`, keeping it in static `conn` on success, or starts pairing through a
 * reflective `createBond` call. Turning Bluetooth on goes through the system enable request, and
 * its answer comes back in `onActivityResult` under request code 1.
 */
package com.obveria.shop.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.util.buletoothConn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙列表搜索界面
 */
public class BuletoothPrintActivity extends CommonActivity<O2oApplication> implements View.OnClickListener,AdapterView.OnItemClickListener {
	/** 返回**/
	ImageView top_back;
	/** 标题**/
	TextView top_title;
	/** 蓝牙开关按钮**/
	private ToggleButton buletooth_toggle;
	/** 手机蓝牙适配器**/
	BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
	/**
	 * Holds the activity itself, assigned in onCreate; receiver registration, row inflation,
	 * toasts and the pairing dialog all use it.
	 */
	Context context;
	/** listview**/
	ListView listView;
	/** listview的适配器**/
	BlueAdapter adapter;
	/** 蓝牙扫描进度条**/
	private ProgressBar buletooth_progre;
	/** 蓝牙扫描字样**/
	private TextView buletooth_text2;
	/** 蓝牙扫描数据列表**/
	List<BluetoothDevice>list = new ArrayList<BluetoothDevice>();
	
	/**
	 * Static, so one value is shared across instances and outlives this activity; it is replaced
	 * only when a connect call returns true.
	 */
	public static buletoothConn conn; 
	/**
	 * @param savedInstanceState
	 * @see com.obveria.zsyx_market.CommonActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_buletooth);
		// Must be assigned before initInfo, which registers the receiver through it.
		context = this;
		initView();
		initInfo();
	}
	/** 注册蓝牙扫描广播**/
	private void initInfo() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// ACTION_STATE_CHANGED is in the filter, but onReceive has no branch for it, so those
		// broadcasts change nothing.
		context.registerReceiver(receiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the single registration made in initInfo during onCreate.
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}
	/** 初始化视图**/
	private void initView() {
		
		top_back=(ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		
		top_title=(TextView) findViewById(R.id.top_title);
		top_title.setText("打印设置");
		
		buletooth_progre=(ProgressBar) findViewById(R.id.buletooth_progre);
		
		buletooth_text2=(TextView) findViewById(R.id.buletooth_text2);
		buletooth_text2.setOnClickListener(this);
		
		buletooth_toggle=(ToggleButton) findViewById(R.id.buletooth_toggle);
		
		// The toggle is checked here before its listener is attached, so this setChecked does not
		// fire the enable request; the scan starts at once instead.
		if(bluetoothAdapter.isEnabled()){
			buletooth_toggle.setChecked(true);
			Discovering();
		}else{
			buletooth_progre.setVisibility(View.GONE);
			buletooth_text2.setVisibility(View.GONE);
		}
		//对蓝牙打开或关闭进行监听
		buletooth_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking asks the system to enable Bluetooth under request code 1, answered in
				// onActivityResult. Unchecking cancels any scan, empties the list, turns the
				// adapter off and hides the scan indicators.
				if(isChecked){
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, 1);
				}else{
					if (bluetoothAdapter.isDiscovering()) {
						bluetoothAdapter.cancelDiscovery();//停止扫描设备函数（）
					} 
					list.clear();//清空集合数据
					bluetoothAdapter.disable();
					// adapter is created further down in initView, but this listener only fires on
					// later toggles, by which time it exists.
					adapter.notifyDataSetChanged();
					buletooth_progre.setVisibility(View.GONE);
					buletooth_text2.setVisibility(View.GONE);
				}	
			}
		});
		
		listView=(ListView) findViewById(R.id.listView);
		adapter=new BlueAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	/**
	 *  开始扫描蓝牙设备
	 */
	private void Discovering() {
		
		// The scan runs asynchronously; devices arrive as ACTION_FOUND broadcasts to receiver, not
		// as a return value.
		bluetoothAdapter.startDiscovery();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// This text works as a scan switch: it cancels a running scan, or otherwise restarts one
		// and drops the previous results.
		case R.id.buletooth_text2:
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
				buletooth_progre.setVisibility(View.GONE);
				buletooth_text2.setText("再次扫描");
			}else{
				bluetoothAdapter.startDiscovery();
				// Clearing after startDiscovery still precedes any result, because the receiver's
				// broadcasts are delivered on the main thread after this click handler returns.
				list.clear();//清空集合数据
				adapter.notifyDataSetChanged();
				buletooth_progre.setVisibility(View.VISIBLE);
				buletooth_text2.setText("取消扫描");
			}
			break;
		default:
			break;
		}
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
	    ProgressDialog progressDialog = null;
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	             // The actions are distinct, so at most one of these three independent checks
	             // matches per broadcast.
	             if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){//开始查找设备
	        	 buletooth_progre.setVisibility(View.VISIBLE);
	 			buletooth_text2.setVisibility(View.VISIBLE);
	 			buletooth_text2.setText("取消扫描");
	         }
	        
	             if(BluetoothDevice.ACTION_FOUND.equals(action)){//取得了设备
	                 BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); 
	                 // BluetoothDevice equality is by hardware address, so a device reported
	                 // several times in one scan yields one row.
	                 if(!list.contains(device)){
	                 list.add(device); 
	                 adapter.notifyDataSetChanged();
	                 }
	             }
	             if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){//查找结束
	            	 buletooth_progre.setVisibility(View.GONE);
	            	 buletooth_text2.setText("再次扫描");
	             }
	    }
	 };
	/**
	 * Reads the outer list directly; getCount is list.size(), so every change to list must be
	 * followed by notifyDataSetChanged, as each mutation site does.
	 */
	class BlueAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BluetoothDevice bluetoothDevice=list.get(position);
			// A fresh row is inflated on every call and convertView is ignored. The paired label
			// is set only for bonded devices; otherwise the layout's default text stays.
			View view=View.inflate(context, R.layout.item_buletooth, null);
			TextView itemtext1=(TextView) view.findViewById(R.id.item_buletooth_text1);
			TextView itemtext2=(TextView) view.findViewById(R.id.item_buletooth_text2);
			itemtext1.setText(bluetoothDevice.getName());
			if(bluetoothDevice.getBondState()==BluetoothDevice.BOND_BONDED){
				itemtext2.setText("已配对");
			}
			return view;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other outcome shows a failure toast and unchecks the toggle. That fires the
		// listener's off branch, which cancels the scan, clears the list and disables Bluetooth.
		if (requestCode == 1 && resultCode == RESULT_OK){
			Discovering();										
		}else{
			Toast.makeText(context, "蓝牙打开失败", Toast.LENGTH_SHORT).show();
			buletooth_toggle.setChecked(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Scanning is stopped before pairing or connecting, and the indicators are set the same
		// way DISCOVERY_FINISHED sets them.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			buletooth_progre.setVisibility(View.GONE);
			buletooth_text2.setText("再次扫描");
		}
		// position indexes the same list the adapter draws from, so the row and the device match.
		BluetoothDevice bluetoothDevice=list.get(position);
		ifbond(bluetoothDevice,view);
		
	}
	public void ifbond(BluetoothDevice bluetoothDevice,View view){
		// view is the tapped row; its status label is passed to connect or updated after pairing.
		TextView itemtext2=(TextView) view.findViewById(R.id.item_buletooth_text2);
		if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			buletoothConn newConn=new buletoothConn(context);
			// A failed connect leaves any earlier conn in place.
			if(newConn.connect(bluetoothDevice,itemtext2))
				conn=newConn;
		} else { 
			ProgressDialog pd = ProgressDialog.show(context, "", "蓝牙配对中...", true);
			try {
				// createBond is looked up and invoked by reflection. Any exception shows the
				// not-connected text, dismisses the dialog and returns early.
				Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
				createBondMethod.invoke(bluetoothDevice);
			} catch (Exception e) {
				itemtext2.setText("未连接");
				pd.dismiss();
				e.printStackTrace();
				return;
			}
			// The only success test is that invoke returned without throwing; the label is set
			// without waiting for a bond-state broadcast.
			itemtext2.setText("已配对");
			pd.dismiss();
		}
	}
}
