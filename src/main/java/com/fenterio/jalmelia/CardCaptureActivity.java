/*
 * Shows a full-screen camera preview: onCreate opens the default camera, finishing with a toast
 * when none can be opened, and initView wraps it in a CameraView labelled from the "FrameTitle"
 * extra and sized to keep the preview's aspect ratio inside the screen. The camera is released in
 * onPause and onDestroy and opened again in onResume.
 */
package com.fenterio.jalmelia;

import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenterio.jalmelia.utils.DevicesUtils;
import com.jalmelia.ui.CameraView;

public class CardCaptureActivity extends BaseActivity {
	private Camera mCamera;
	private CameraView cameraView;
	private RelativeLayout relativeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.capture_card);

		// check Camera is available
		mCamera = getCameraInstance();

		relativeLayout = (RelativeLayout) findViewById(R.id.CameraPreview);

		// set Camera Preview
		if (mCamera == null) {
			Toast.makeText(this, "Camera unavailable..!", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		cameraView = new CameraView(this, mCamera);

		String label = getIntent().getStringExtra("FrameTitle");
		cameraView.setLabel(label);

		DevicesUtils.DisplaySize displaySize = new DevicesUtils.DisplaySize(
				this);
		int screenWidth = displaySize.getWidth();
		int screenHeight = displaySize.getHeight();
		boolean sLandscape = (screenWidth > screenHeight) ? true : false;
		// Both ratios start as long side over short side, so each is at least 1 whatever the
		// orientation.
		float screenRatio = sLandscape ? (float) screenWidth
				/ (float) screenHeight : (float) screenHeight
				/ (float) screenWidth;

		Size size = cameraView.getPreviewsSize(screenWidth, screenHeight);
		if (size == null) {
			Toast.makeText(this, "Camera busy..!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			boolean cLandscape = (size.width > size.height) ? true : false;
			float cameraRatio = cLandscape ? (float) size.width
					/ (float) size.height : (float) size.height
					/ (float) size.width;

			// When orientations differ the screen ratio becomes short over long, below 1, so the
			// width-fitting branch runs. For a 720x1280 screen and a 1280x720 preview: 0.5625
			// against 1.778, giving w 720 and h round(720 x 1.778) = 1280.
			if (sLandscape != cLandscape) {
				screenRatio = sLandscape ? (float) screenHeight
						/ (float) screenWidth : (float) screenWidth
						/ (float) screenHeight;
			}

			Log.i("AC Screen", "Screen Size = " + screenWidth + " x "
					+ screenHeight);
			Log.i("AC Camera", "Camera Size = " + size.width + " x "
					+ size.height);
			Log.i("AC Ratio", "Screen Ratio = " + screenRatio);
			Log.i("AC Ratio", "Camera Ratio = " + cameraRatio);

			int w, h;
			// A wider camera ratio keeps the screen width and derives the height; a narrower one
			// keeps the height and derives the width.
			if (cameraRatio == screenRatio) {
				w = screenWidth;
				h = screenHeight;
			} else if (cameraRatio > screenRatio) {
				w = screenWidth;
				h = Math.round(sLandscape ? w / cameraRatio : w * cameraRatio);
			} else {
				h = screenHeight;
				w = Math.round(h * cameraRatio);
			}
			Log.i("AC Size", "Size = " + w + " x " + h);
			cameraView.getHolder().setFixedSize(w, h);

			relativeLayout.addView(cameraView, w, h);

		}
	}

	/**
	 * Returns null instead of throwing when Camera.open fails, which callers treat as no camera.
	 */
	private Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
			// Camera is not available
		}
		return c;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cameraView != null) {
			cameraView.setVisibility(View.GONE);
		}
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cameraView != null) {
			cameraView.setVisibility(View.VISIBLE);
		}
		mCamera = getCameraInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cameraView != null) {
			cameraView.closeCamera();
			if (relativeLayout != null) {
				relativeLayout.removeView(cameraView);
			}
		}

		releaseCamera();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}
}
