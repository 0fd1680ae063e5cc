/*
 * Tests ordering through QR codes with orders_mode set to 2 on an unregistered device. The scanner
 * screen is fed camera preview frames directly: a blank frame must not finish it, while a frame
 * holding an encoded code must finish it with that text as SCAN_RESULT. The result then goes back
 * to the screen that started the scanner with request code 998. The tests check what the server
 * did with the scanned code: opening a table and storing the bill, refusing the code, or starting
 * a session from login.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.dm.data.DApp;
import com.eltatra.activity.HomeGridMode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class QRCodeTest extends CustomerTestCase {

	/** Hands the scanner's camera one NV21 preview frame, blank or holding that QR code */
	private static void frame(QRCode scanner, String code) throws Exception {
		// The scanner's private camera field is read by reflection to reach the preview callback
		// it registered.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a full-size luminance plane followed by a half-size chroma plane, so it
		// needs width times height times 3/2 bytes; 640x480 gives 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		if (code != null) {
			BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int i = 0; i < size.width * size.height; i++) {
				// Only the luminance plane is written, pixel i at column i % width and row i /
				// width: dark modules become 0 and light ones 255, while the chroma bytes stay 0.
				frame[i] = m.get(i % size.width, i / size.width) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** Scans on the screen the activity started for 998 and hands the result back */
	private static void scan(Activity from, String code) throws Exception {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(998, started.requestCode);
		QRCode scanner = Robolectric.buildActivity(QRCode.class, started.intent).setup().get();
		frame(scanner, null);
		assertFalse(scanner.isFinishing());
		frame(scanner, code);
		assertTrue(scanner.isFinishing());
		assertEquals(code, shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
		shadowOf(from).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	private CurrentOrder orderAndSend() throws Exception {
		HomeGridMode home = startApp("orders_mode", 2);
		CurrentOrder current = orderProvoleta(home);
		current.findViewById(R.id.btn_send_current_order).performClick();
		return current;
	}

	@Test
	public void theOrderGoesToTheScannedTable() throws Exception {
		CurrentOrder current = orderAndSend();
		scan(current, "QR-1-4");
		waitForAlert(null);

		assertEquals(current.getString(R.string.orders_send_order_ok_message), alertMessage());
		JSONObject table = server.tables().getJSONObject(3);
		assertEquals("open", table.getString("state"));
		assertEquals(table.getString("number"), DApp.orders.getTable().number);
		JSONObject bill = server.bills().getJSONObject(server.bills().length() - 1);
		assertEquals(table.getInt("bill_id"), bill.getInt("bill_id"));
		assertEquals("102", bill.getJSONArray("orders").getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("product_id"));
		// The session ends with the send: the next order scans again
		assertFalse(DApp.orders.isInQRCodeSession());
	}

	@Test
	public void aCodeTheServerRefusesSendsNothing() throws Exception {
		CurrentOrder current = orderAndSend();
		int bills = server.bills().length();
		scan(current, "QR-2-10");
		waitForAlert(null);
		assertEquals("Codigo QR no valido", alertMessage());
		assertEquals(bills, server.bills().length());
		// The refused code leaves the one product in the current order.
		assertEquals(1, DApp.orders.getBill().getCurrentOrder().getItemsCount());
	}

	@Test
	public void loginQrZoneStartsASession() throws Exception {
		startApp("orders_mode", 2);
		LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.qrcodeZone).getVisibility());
		login.findViewById(R.id.scanQRCode).performClick();
		scan(login, "QR-1-5");
		waitFor(finishing(login));
		assertEquals(2, shadowOf(login).getResultCode());
		assertTrue(DApp.orders.isInQRCodeSession());
		assertEquals("open", server.tables().getJSONObject(4).getString("state"));
		assertEquals("5", DApp.orders.getTable().number);
	}
}
