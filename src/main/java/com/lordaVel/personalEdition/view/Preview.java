/*
 * Shows a camera's preview on its own surface, starting it only once both a camera has been set
 * and the surface exists. Both the surface callbacks and setCamera go through startPreview and
 * stopPreview, which do nothing while the camera is null.
 */
package com.lordaVel.personalEdition.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lordaVel.personalEdition.LogUtil;

import java.io.IOException;

/**
 * Camera preview of the video interview. setCamera hands it the camera; the preview starts as
 * soon as both the camera and the surface are there, and null stops it. getmHolder gives the
 * surface to MediaRecorder while recording.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mHolder;
	private Camera mCamera = null;
	/**
	 * True between surfaceCreated and surfaceDestroyed; setCamera starts the preview only while
	 * this holds.
	 */
	private boolean surfaceReady = false;

	public Preview(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	public SurfaceHolder getmHolder() {
		return mHolder;
	}

	public void setCamera(Camera camera) {
		if (mCamera == camera) {
			return;
		}
		// Stops the old camera's preview before it is replaced. Passing null just leaves the
		// preview stopped.
		stopPreview();
		mCamera = camera;
		if (surfaceReady) {
			startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview has to be restarted on the changed surface.
		stopPreview();
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopPreview();
	}

	private void startPreview() {
		if (null != mCamera) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				LogUtil.error(Log.getStackTraceString(e));
			}
		}
	}

	private void stopPreview() {
		if (null != mCamera) {
			mCamera.stopPreview();
		}
	}
}
