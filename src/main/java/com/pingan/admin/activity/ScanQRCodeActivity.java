/*
 * Scans a QR code with the camera, or decodes one from a picked photo, and hands the decoded text
 * back to the caller. onCreate connects a CaptureManager to the scanner view from the
 * zxing_capture layout. It starts or stops decoding depending on network connectivity. Camera
 * results and photo results both go through handleQrCode. The lifecycle, permission and
 * saved-state callbacks are passed on to the CaptureManager so the camera follows the screen's
 * state. The torch listener keeps the light button's label and isCameraLightOn in step with the
 * actual torch.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.admin.R;
import com.work.qrcode.barcodescanner.BarcodeResult;
import com.work.qrcode.barcodescanner.CaptureManager;
import com.work.qrcode.barcodescanner.DecoratedBarcodeView;
import com.work.qrcode.barcodescanner.QRCodeUtils;
import com.work.util.NetworkUtils;
import com.work.util.ToastUtil;
import com.workstation.crop.config.CropProperty;

public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener {

	private CaptureManager			capture;
	private DecoratedBarcodeView	barcodeScannerView;
	private TextView				lightControlTv;
	/**
	 * Set only by the torch callbacks, not by button taps. switchCameraLight reads it to decide
	 * whether to turn the torch on or off.
	 */
	private boolean					isCameraLightOn			= false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
		capture = new CaptureManager(this, barcodeScannerView);
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		capture.setOnCaptureResultListener(new CaptureManager.OnCaptureResultListener() {

			@Override
			public void onCaptureResult(BarcodeResult result) {
				// The decoded camera text takes the same path as text decoded from a photo.
				handleQrCode(result.toString());
			}
		});
		// The viewfinder is told when there is no connection, and decoding is stopped in that
		// case, so no camera result arrives while offline.
		barcodeScannerView.getViewFinder().networkChange(!NetworkUtils.isConnected(this));
		if (!NetworkUtils.isConnected(this)) {
			capture.stopDecode();
		} else {
			capture.decode();
		}
		barcodeScannerView.setTorchListener(new DecoratedBarcodeView.TorchListener() {


			@Override
			public void onTorchOn() {
				lightControlTv.setText(R.string.zxing_close_light);
				isCameraLightOn = true;
			}

			@Override
			public void onTorchOff() {
				lightControlTv.setText(R.string.zxing_open_light);
				isCameraLightOn = false;
			}
		});
		// The torch listener registered above writes to this field when it fires, so the field
		// must be assigned before the torch can change.
		lightControlTv = findViewById(R.id.zxing_open_light);
		lightControlTv.setOnClickListener(this);
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
	}

	@Override
	public View onCustomTitleRight(TextView mRightText) {
		mRightText.setText(R.string.label_photo);
		return mRightText;
	}

	@Override
	public void onRightClickListener(View v) {
		super.onRightClickListener(v);
		// Opens the photo picker. The picked image comes back through onSelectImageCallback.
		onOpenPhoto(false);
	}

	private void switchCameraLight() {
		// The flag is not flipped here. The torch callbacks update it and the label once the torch
		// actually changes.
		if (isCameraLightOn) {
			barcodeScannerView.setTorchOff();
		} else {
			barcodeScannerView.setTorchOn();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zxing_open_light) {
			switchCameraLight();
		}
	}

	@Override
	public int onCustomContentId() {
		return R.layout.zxing_capture;
	}

	@Override
	protected void onResume() {
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		capture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the capture manager receives permission answers; super is not called.
		capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The scanner view gets the key first. The activity's default handling runs only if the
		// scanner view does not consume it.
		return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSelectImageCallback(String imagePath, CropProperty property) {
		super.onSelectImageCallback(imagePath, property);
		// The picked image is decoded and then handled exactly like a camera result.
		handleQrCode(QRCodeUtils.analyzeImage(imagePath));
	}

	private void handleQrCode(String result) {
		// TextUtils.isEmpty treats null and "" the same. Any failed decode shows the
		// not-recognized toast and keeps the screen open for another try.
		if (TextUtils.isEmpty(result)) {
			ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
		} else {
			Intent intent = new Intent();
			intent.putExtra(ScanQRCodeActivity.class.getSimpleName(), result);
			// The text is returned in the extra keyed by this class's simple name, with
			// RESULT_CANCELED as the code.
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
	}

	public void qRCodeType(String msg) {
		Uri uri = Uri.parse(msg);
		if (uri.getScheme() == null || !"cheoa".equals(uri.getScheme().toLowerCase())) {
			String key = uri.getQueryParameter("key");
			if (!TextUtils.isEmpty(key)) {
				uri = Uri.parse(key);
				if (uri.getScheme() == null || !"cheoa".equals(uri.getScheme().toLowerCase())) {
					uri = null;
				}
			} else {
				uri = null;
			}
		}
		if (uri != null) {
			String host = uri.getAuthority();
			String path = uri.getPath();
			if (path != null && path.startsWith("/")) {
				path = path.substring(1);
			}
			if ("user".equals(host)) {
				if ("info".equals(path)) {
					if (!TextUtils.isEmpty(uri.getQueryParameter("u"))) {
						finish();
					}
				}
			} else {
				ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
				finish();
			}
		} else {
			ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
			finish();
		}
	}

}
