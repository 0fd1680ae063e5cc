/*
 * Opening the camera is tied to onResume and releasing it to onPause, while the preview surface
 * arrives through the SurfaceHolder callbacks. Together, hasSurface and the camera field decide
 * when startPreview can run. Each preview frame reaches onPreviewFrame, which wraps it for the
 * zxing QRCodeReader and ends the activity with the text of the first successful decode.
 */
package com.dm.orders.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.eltatra.activity.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.IOException;

/**
 * QR code scanner answering the SCAN intent of Customer.scanQRCode: shows the camera preview,
 * decodes every preview frame (NV21) and returns the first code read as SCAN_RESULT with
 * RESULT_OK. The whole frame is decoded, so SCAN_WIDTH and SCAN_HEIGHT are not used.
 */
public class QRCode extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	/**
	 * One reader is reused for every frame, and the finally block resets it after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orders_qrcode_capture);

		// The optional PROMPT_MESSAGE extra replaces the status text; without it the layout's own
		// text stays.
		String prompt = getIntent().getStringExtra("PROMPT_MESSAGE");
		if (prompt != null)
			((TextView) findViewById(R.id.status_view)).setText(prompt);

		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		// Camera previews need push-buffer surfaces on older Android versions, and the call is
		// deprecated, hence the annotation on onCreate.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame reaches a
			// released camera. Setting camera to null makes startPreview do nothing until onResume
			// opens it again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera() {
		camera = Camera.open();
		// The preview size is read once here and is used to interpret every frame's byte array.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		startPreview();
	}

	/**
	 * The preview needs both the camera and a created surface, whichever comes last starts it.
	 */
	private void startPreview() {
		if (camera != null && hasSurface) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				Log.e("QRCode", "No se ha podido mostrar la camara: " + e.getMessage());
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The crop starts at 0,0 and covers the full preview. For NV21 data the first width*height
		// bytes are the luminance plane that PlanarYUVLuminanceSource reads, and false means no
		// horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Removing the callback keeps later frames from producing a second result while the
			// activity finishes.
			camera.setPreviewCallback(null);

			Intent intent = new Intent();
			intent.putExtra("SCAN_RESULT", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// No code in this frame: wait for the next one
		} finally {
			reader.reset();
		}
	}
}
