/*
 * Opens the back camera once the preview surface exists, feeds every preview frame to one reused
 * QRCodeReader, and on the first successful decode releases the camera and returns the text. The
 * camera is held only between surfaceCreated and releaseCamera, and both a decode and surface
 * teardown release it.
 */
package com.calsano.yibi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.calsano.yibi.utils.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：相机预览的每一帧交给zxing识别，识别成功后以extra "result"返回文本并关闭。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	/**
	 * Reused for every frame; a frame without a code throws ReaderException and the next frame is
	 * tried.
	 */
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The portrait lock matches the fixed 90-degree rotation given to the camera display
		// below.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qrcode_main);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open returns null when there is no back camera, and the next call then throws
			// into the catch, which shows the toast and closes.
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			// Continuous focus is set only where it is supported; other devices keep their default
			// focus mode.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// This rotates only the on-screen preview; frame bytes stay in sensor orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			// The callback is set before startPreview so the first frame is delivered.
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			LogUtil.e("CaptureActivity", "open camera: " + e);
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * 预览帧为NV21，前width*height字节即亮度。本帧未识别出二维码时等下一帧。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The crop is the whole frame (offset 0,0, full width and height), not mirrored.
			String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			// Releasing first clears the callback, so a later frame cannot decode again and call
			// setResult a second time.
			releaseCamera();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} catch (ReaderException e) {
			// 未识别
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The callback is cleared before stopping so no frame arrives mid-release; nulling
			// mCamera makes a second call do nothing, e.g. from surfaceDestroyed after a scan.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
