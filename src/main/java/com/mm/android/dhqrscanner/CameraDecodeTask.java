/*
 * Decodes one camera frame off the main thread on AsyncTask's thread pool. doInBackground reads
 * the preview size, rotates the frame when QRScannerHelper reports portrait orientation, and hands
 * it to the DecodeListener, whose string becomes the task result. stopTask cancels an unfinished
 * task, and onCancelled drops the listener so the background work skips it if not yet reached.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.mm.android.dhqrscanner.utils.QRScannerHelper;

public class CameraDecodeTask extends AsyncTask<Void, Void, String>{
	DecodeListener mDecodeListener;
	Context mContext;
	Camera mCamera;
	byte[] mData;
	public CameraDecodeTask(Context context,Camera camera, byte[] data, DecodeListener decodeListener) {
		mCamera = camera;
		mData = data;
		mDecodeListener = decodeListener;
		mContext = context;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		mDecodeListener = null;
	}
	public interface DecodeListener{
		String onHandleData(byte[] data, int width, int height,boolean isPortOrientation);
	}
	public void stopTask(){
		if (getStatus() != Status.FINISHED){
			cancel(true);
    	}
	}
	@Override
	public String doInBackground(Void... params) {
		int width = 0;
		int height = 0;
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
		byte[] temp = mData;
		boolean isPortOrientation = QRScannerHelper.isPortOrientation(mContext);

		//竖屏翻转处理
		if (isPortOrientation){
			// Turns the width×height luminance plane a quarter turn clockwise: row i, column j
			// lands in row j, column height-1-i of a height-wide image. With width 4 and height 2,
			// pixel (0,0) goes to index 1 and (1,0) to index 0; bytes past width*height stay zero.
			temp = new byte[mData.length];
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					temp[j*height+height-i-1] = mData[i*width+j];
				}
			}
			int swap = width;
			width = height;
			height = swap;
		}
        try{
			// The second call, with the last flag true, runs only when this one throws.
			return mDecodeListener == null ? null : mDecodeListener.onHandleData(temp, width, height,false);
        }catch (Exception ex){
		}
		try{
			return mDecodeListener == null ? null : mDecodeListener.onHandleData(temp, width, height,true);
		}catch (Exception ex){
		}
		return null;
	}
	public CameraDecodeTask start(){
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		return this;
	}
}
