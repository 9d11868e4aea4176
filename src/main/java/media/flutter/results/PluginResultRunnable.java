/*
 * Runnable that answers a Flutter MethodChannel.Result with a reply fixed by kind when run, so the
 * reply can be posted to a thread of the caller's choosing. Each case answers once.
 */
package media.flutter.results;

import android.net.Uri;
import android.os.Handler;

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler;
import com.fluttercandies.photo_manager.util.ResultHandler;

import io.flutter.plugin.common.MethodChannel;

import studio.fenroren.gal.GalPlugin;

public final class PluginResultRunnable implements Runnable {
	public final int kind;
	public final MethodChannel.Result result;
	
	public PluginResultRunnable(int kind, MethodChannel.Result result) {
		this.kind = kind;
		this.result = result;
	}
	
	@Override
	public final void run() {
		int kind = this.kind;
		MethodChannel.Result result = this.result;
		switch(kind) {
			case 0: {
				Handler handler = ResultHandler.d;
				result.notImplemented();
				break;
			}
			case 1: {
				Uri uri = GalPlugin.e;
				result.success(null);
				break;
			}
			case 2: {
				Uri uri = GalPlugin.e;
				result.success(null);
				break;
			}
			case 3: {
				Uri uri = GalPlugin.e;
				result.success(null);
				break;
			}
			case 4:
				result.notImplemented();
				break;
			default:
				FFmpegKitFlutterMethodResultHandler.a(result);
				break;
		}
	}
}
