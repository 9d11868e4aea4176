/*
 * Hosts a camera preview and runs a QR scan loop that decodes one frame at a time. restartScan
 * opens the back-facing camera and, 500 ms later, arms a one-shot preview callback. onPreviewFrame
 * forwards that frame to CameraDecodeHandler on the "Camera_decode" thread, and that handler is
 * given mDecodeResultHandler to answer on. A non-empty result goes to the
 * HandleDecodeResultListener; anything else re-arms the callback for the next frame, so scanning
 * stops after a success until restartScan runs again. onScanPause clears every pending step before
 * releasing the camera, and onScanDestory ends the decode thread.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mm.android.dhqrscanner.api.IDHScanner;
import com.mm.android.dhqrscanner.camera.CameraPreview;

abstract public class BaseScannerView extends RelativeLayout implements IDHScanner ,Camera.PreviewCallback,CameraDecodeHandler.DecodeListener{


	Camera mCamera;
	CameraPreview mCameraPreview;
    ScannerStyleView mScannerStyleView;
    CameraDecodeHandler mCameraDecodeHandler;
    HandlerThread mDecodeHandlerThread;
    HandleDecodeResultListener mHandleDecodeResultListener;
    Handler mHandler;
    /**
     * Created by a field initializer, so it already exists when the constructor body passes it to
     * CameraDecodeHandler; the no-argument Handler binds to the looper of the thread constructing
     * the view.
     */
    Handler mDecodeResultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2){
				String qrcode = (String) msg.obj;
				// Only a non-empty result with a listener is delivered, along with the decode
				// handler's frame bytes and the current preview size; this path never re-arms the
				// callback.
				if (mHandleDecodeResultListener != null && !TextUtils.isEmpty(qrcode)){
					try {
						Camera.Size size = mCamera.getParameters().getPreviewSize();
						int w = size.width;
						int h = size.height;
						mHandleDecodeResultListener.handleDecodeResult(qrcode, mCameraDecodeHandler.getData(), w, h);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else {
					try {
						// No usable result, so one more preview frame is requested, which keeps
						// the loop going.
						mCamera.setOneShotPreviewCallback(BaseScannerView.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	private void addCamearView(Context context){
    	mCameraPreview = new CameraPreview(context);
    	mHandler = new Handler();
    	addView(mCameraPreview);
    	// The decode thread is started once per view; after onScanDestory quits it, later frames
    	// sent to it are not processed.
    	initDecodeThread(context);
	}
	private void initDecodeThread(Context context){
		mDecodeHandlerThread = new HandlerThread("Camera_decode");
		mDecodeHandlerThread.start();
		mCameraDecodeHandler = new CameraDecodeHandler(context,mDecodeHandlerThread.getLooper(),mDecodeResultHandler,this);
	}
	public BaseScannerView(Context context) {
        super(context);
        addCamearView(context);
    }

    public BaseScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCamearView(context);
    }

    public BaseScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addCamearView(context);

    }


   
    private void startCameraById(int cameraId){
    	try {
    		// If opening throws, mCamera stays null and the listener is told through
    		// openCamerError.
    		mCamera = Camera.open(cameraId);
    		mCameraPreview.setCamera(mCamera);
		} catch (Exception e) {
			if (mHandleDecodeResultListener != null){
				mHandleDecodeResultListener.openCamerError();
			}
		}
    }
    

	@Override
	public void onFlash(boolean isFlash) {
		if (isFlash){
			mCameraPreview.openFlash();
		}else{
			mCameraPreview.closeFlash();
		}
	}


	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width;
		int h = size.height;
		// Message 1 carries the width as arg1, the height as arg2 and the frame bytes as obj.
		mCameraDecodeHandler.sendMessage(mCameraDecodeHandler.obtainMessage(1, w, h, data));
	}


	@Override
	public void onScanDestory() {
		if (mDecodeHandlerThread != null){
			mDecodeHandlerThread.quit();
		}
	}


	@Override
	public void onScanPause() {
		// Queued decode and result messages are dropped first so that a pending result cannot
		// re-arm the one-shot callback on a camera about to be released; then the callback and the
		// delayed arm are cleared before stopCamera.
		if (mCameraDecodeHandler != null){
			mCameraDecodeHandler.removeCallbacksAndMessages(null);
		}
		if (mDecodeResultHandler != null){
			mDecodeResultHandler.removeCallbacksAndMessages(null);
		}
		if (mCamera != null){
			try{
				mCamera.setOneShotPreviewCallback(null);
			}catch(Exception ex){}
		}
		if (mHandler != null)
			mHandler.removeCallbacks(mOneShotPreviewCallbackRunnable);
		stopCamera();
	}


	@Override
	public void onScanResume() {
		restartScan();
	}
	public void restartScan(){
		startCamera(0);
		mHandler.removeCallbacks(mOneShotPreviewCallbackRunnable);
		// The first frame is requested 500 ms after the camera opens; removing the runnable first
		// keeps repeated resumes from queuing several arms.
		mHandler.postDelayed(mOneShotPreviewCallbackRunnable, 500);
	}
	private Runnable mOneShotPreviewCallbackRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (mCamera != null){
				try{
					mCamera.setOneShotPreviewCallback(BaseScannerView.this);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
            }
		}
	};

	/**
	 * cameraId is compared with CameraInfo.facing, so it is a facing value rather than an index
	 * (restartScan passes 0, the back camera), and the first matching camera opens. Returns at
	 * once if a camera is already open, and opens nothing, with no error callback, when no camera
	 * faces that way.
	 */
	public void startCamera(int cameraId) {
	    if(mCamera != null) {
	        return;
	    }

	    Camera.CameraInfo info = new Camera.CameraInfo();
	    for(int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
	        Camera.getCameraInfo(i, info);
	        if(info.facing == cameraId) {
	            startCameraById(i);
	            break;
	        }
	    }
	}
	
	public void stopCamera() {
        try {
            if(mCamera != null) {

                // The preview is stopped and detached before release so it never holds a released
                // camera; nulling mCamera lets startCamera open one again. Any failure here is
                // ignored.
                mCameraPreview.stopCameraPreview();
                mCameraPreview.setCamera(null);
                mCamera.release();
                mCamera = null;
            }
        } catch(Exception e) {

        }

    }
	
	public interface HandleDecodeResultListener{
		void handleDecodeResult(String result,byte[] data,int width,int height);
		void openCamerError();
	}
	public void setHandleDecodeResuleListener(HandleDecodeResultListener listener){
		mHandleDecodeResultListener = listener;
	}

}
