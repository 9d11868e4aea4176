/*
 * Runnable that delivers an error reply to a Flutter MethodChannel.Result when run, holding the
 * code, message and details until then.
 */
package media.flutter.results;

import android.os.Handler;

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler;
import com.fluttercandies.photo_manager.util.ResultHandler;

import io.flutter.plugin.common.MethodChannel;

public final class ResultErrorRunnable implements Runnable {
	public final int kind;
	public final MethodChannel.Result result;
	public final String message;
	public final Object details;
	public final String code;
	
	/**
	 * The constructor takes the message before the details and kind last, an order unlike the
	 * field order.
	 */
	public ResultErrorRunnable(MethodChannel.Result result, String code, String msg, Object details, int kind) {
		this.kind = kind;
		this.result = result;
		this.code = code;
		this.message = msg;
		this.details = details;
	}
	
	@Override
	public final void run() {
		int kind = this.kind;
		Object details = this.details;
		String message = this.message;
		String code = this.code;
		MethodChannel.Result result = this.result;
		switch(kind) {
			case 0: {
				Handler handler = ResultHandler.d;
				result.error(code, message, details);
				break;
			}
			default:
				FFmpegKitFlutterMethodResultHandler.b(result, code, message, details);
				break;
		}
	}
}
