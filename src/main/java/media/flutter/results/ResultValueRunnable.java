/*
 * Runnable that delivers a success value to a Flutter MethodChannel.Result when run. Kind picks
 * one of three paths: direct success with a swallowed IllegalStateException, an FFmpegKit helper,
 * or a null-checked success.
 */
package media.flutter.results;

import android.os.Handler;

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler;
import com.fluttercandies.photo_manager.util.ResultHandler;

import io.flutter.plugin.common.MethodChannel;

public final class ResultValueRunnable implements Runnable {
	public final int kind;
	public final MethodChannel.Result result;
	public final Object value;
	
	public ResultValueRunnable(MethodChannel.Result result, Object value, int kind) {
		this.kind = kind;
		this.result = result;
		this.value = value;
	}
	
	@Override
	public final void run() {
		int kind = this.kind;
		Object obj = value;
		MethodChannel.Result result = this.result;
		switch(kind) {
			case 0: {
				Handler handler = ResultHandler.d;
				try {
					result.success(obj);
				} catch (IllegalStateException e) {
					// A reply may already have been submitted.
				}
				break;
			}
			case 1:
				FFmpegKitFlutterMethodResultHandler.c(result, obj);
				break;
			default: {
				Handler handler = com.fluttercandies.flutter_image_compress.core.ResultHandler.c;
				// Only this path allows a null result, skipping the reply instead of throwing.
				if (result != null) {
					result.success(obj);
				}
				break;
			}
		}
	}
}
