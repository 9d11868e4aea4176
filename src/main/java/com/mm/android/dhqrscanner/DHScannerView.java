/*
 * Implements the frame decoder for the scanner view. onHandleData wraps the luminance bytes,
 * cropped to the ScannerStyleView's scan rectangle when enabled, and runs them through the readers
 * held by mMultiFormatReader. init sets that reader up once with QRScannerHelper.DECODEHINTS, and
 * setScanInRect switches cropping on; it is off after construction.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.b_2;
import com.google.zxing.e_2;
import com.google.zxing.g_2;
import com.google.zxing.i_2;
import com.google.zxing.j_2;
import com.mm.android.dhqrscanner.utils.QRScannerHelper;

import i8.f_2;

public class DHScannerView extends BaseScannerView {

	private boolean mIsScanInRect;
	private e_2 mMultiFormatReader;
	public DHScannerView(Context context) {
		super(context);
		init();
	}

	public DHScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DHScannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void setScanInRect(boolean scanInRect) {
		mIsScanInRect = scanInRect;
	}

	private void init(){
		mIsScanInRect = false;
		mMultiFormatReader =  new e_2();
		mMultiFormatReader.b(QRScannerHelper.DECODEHINTS);
	}

	@Override
	public String onHandleData(byte[] data, int width, int height,boolean isPortOrientation) {
		g_2 imageSource = null;
		j_2 result = null;
		try{
			
			if (mIsScanInRect){
				// The style view is looked up by id on first need and cached; if it is absent, the
				// full frame is used.
				if (mScannerStyleView == null){
					mScannerStyleView = (ScannerStyleView) findViewById(R.id.dh_scannerstyle_view);
				}
				Rect rect = mScannerStyleView == null ? null : mScannerStyleView.getScanRect(mCameraPreview.getCameraConfigurationManager().getScreenResolution(), mCameraPreview.getCameraConfigurationManager().getPreviewResolution());
				if (rect != null){
					// The crop is used only if it fits inside the frame. For example, with a
					// 1280-wide frame, a rect at left 400 and 480 wide ends at 880 and fits, while
					// one ending at 1300 falls back to the whole frame; the height is checked the
					// same way.
					if ((rect.left + rect.width()) <= width && (rect.top + rect.height()) <= height){
						imageSource  = new g_2(data, width, height, rect.left, rect.top, rect.width(), rect.height());
					}else{
						imageSource  = new g_2(data, width, height, 0, 0, width, height);

					}
				}else{
					imageSource  = new g_2(data, width, height, 0, 0, width, height);
				}
			}else{
				imageSource  = new g_2(data, width, height, 0, 0, width, height);

			}
			b_2 bitmap = new b_2(new f_2(imageSource));
			if (mMultiFormatReader.b == null){
				mMultiFormatReader.b(null);
			}
			// try each configured reader until one decodes the image
			i_2[] readers = mMultiFormatReader.b;
			if (readers != null){
				for (i_2 reader : readers){
					try{
						result = reader.a(bitmap, mMultiFormatReader.a);
						// The first reader that returns without throwing decides the outcome: its
						// result's a field is returned, or null if it returned none.
						return result != null ? result.a : null;
					}catch(ReaderException re){
						// fall through to the next reader
					}
				}
			}
			// Reached when there are no readers or every one threw; the catch below swallows this,
			// so the method returns null.
			throw NotFoundException.getNotFoundInstance();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs on every exit, including the early return inside the loop.
			mMultiFormatReader.reset();
		}
        return result != null ? result.a : null;
	}

}
