/*
 * Tests for the Bluetooth printer screen and for printing receipts, using Robolectric's Bluetooth
 * shadows. Before each test, permissions are granted and a bonded device with a printer name is
 * set up. BuletoothPrintActivity.conn is a static connection shared with the order detail screen,
 * so it is cleared after every test. Printed bytes are read from the output sink of the device's
 * socket shadow.
 */
package com.obveria.shop.activity;

import static com.obveria.zsyx_market.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.util.buletoothConn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.UUID;

@RunWith(ShopServerRunner.class)
public class PrintTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * This UUID is used to obtain the same socket shadow that the app connects through.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothDevice printer;

	@Before
	public void printerNearby() {
		// BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted so that scanning and connecting are
		// permitted.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(adapter).setEnabled(true);
		printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("小票打印机");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
	}

	@After
	public void disconnect() {
		// conn is static and outlives the activity. Clearing it stops one test's connection from
		// letting the next test's print find a printer.
		BuletoothPrintActivity.conn = null;
	}

	@Test
	public void printerScreenScansListsConnectsAndSwitchesOn() {
		BuletoothPrintActivity screen = Robolectric.buildActivity(BuletoothPrintActivity.class).setup().get();
		// Opening the screen starts discovery. The ACTION_FOUND broadcast then plays the scan
		// finding the printer, which adds exactly one row.
		assertTrue(adapter.isDiscovering());
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		ListView list = screen.findViewById(R.id.listView);
		until(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("小票打印机", text(row, R.id.item_buletooth_text1));
		assertEquals("已配对", text(row, R.id.item_buletooth_text2));
		// Clicking the row stops discovery, connects, relabels the row and sets the static conn.
		list.performItemClick(row, 0, 0);
		assertFalse(adapter.isDiscovering());
		assertEquals("已连接", text(row, R.id.item_buletooth_text2));
		assertTrue(BuletoothPrintActivity.conn != null);

		View toggle = screen.findViewById(R.id.buletooth_toggle);
		// The first click turns the adapter off directly. The second asks the system with
		// ACTION_REQUEST_ENABLE, and a RESULT_OK reply restarts discovery.
		toggle.performClick(); // off
		assertFalse(adapter.isEnabled());
		toggle.performClick(); // on again: the system is asked
		IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
		assertTrue(adapter.isDiscovering());
	}

	@Test
	public void printIconSendsTheReceiptToTheConnectedPrinter() throws IOException {
		TestSupport.loggedInShop();
		Intent open = new Intent().putExtra("shop", Orders.list("1").get(0)); // order 1
		ShopOrderWebViewActivity detail = Robolectric.buildActivity(ShopOrderWebViewActivity.class, open).setup().get();
		View print = detail.findViewById(R.id.top_right_image);
		print.performClick();
		// While conn is null, the print icon only shows the not-connected toast.
		assertEquals("未连接打印机", ShadowToast.getTextOfLatestToast());

		// The connection is made directly from the detail screen, without going through the
		// printer screen.
		BuletoothPrintActivity.conn = new buletoothConn(detail);
		BuletoothPrintActivity.conn.connect(printer, new TextView(detail));
		print.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否打印", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test reads what the app wrote from the output sink of that device's socket shadow
		// for the same UUID.
		PipedInputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(SERIAL_PORT)).getOutputStreamSink();
		until(() -> available(sink) > 0);
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		// The bytes are decoded as GBK. In the pattern, (?s) lets .* cross line breaks. The
		// checked total follows from the items: 2 × 6.50 + 1 × 4.00 = 17.00.
		String receipt = new String(bytes, "GBK");
		String number = Orders.list("1").get(0).getZh_orders();
		assertTrue(receipt, receipt.matches("(?s).*鲜果小铺\n\\[在线支付\\]\n.*订单编号:" + number
				+ "\n.*苹果 +2 +6\\.50\n香蕉 +1 +4\\.00\n.*合计 +17\\.00\n.*地址:幸福路1号\n.*"));
	}

	@Test
	public void aPrinterThatCannotBeReachedIsNotConnected() throws IOException {
		// Closing a socket for this UUID in advance makes the app's later connect on it fail, so
		// the row reads as not connected and conn stays null.
		printer.createRfcommSocketToServiceRecord(SERIAL_PORT).close(); // its connect fails
		BuletoothPrintActivity screen = Robolectric.buildActivity(BuletoothPrintActivity.class).setup().get();
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		ListView list = screen.findViewById(R.id.listView);
		until(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("未连接", text(list.getChildAt(0), R.id.item_buletooth_text2));
		assertNull(BuletoothPrintActivity.conn); // so printing says 未连接打印机
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * This wrapper turns the IOException into an AssertionError so that available() can be used
	 * inside a BooleanSupplier.
	 */
	private static int available(PipedInputStream sink) {
		try {
			return sink.available();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
