/*
 * Dispatches on kind to one of eight actions, using an owner, an int, a String and an Object
 * payload. The actions are: report an encoder error through EncoderImpl.d, deliver an
 * EncodeException to an EncoderCallback, call onPlayFail on one of four play proxies, call the
 * static EZRtcImpl.e, or retry a push device-id lookup. The two four-argument constructors fix
 * kind at 4 and 3, and the five-argument ones take kind from the caller. run casts owner and
 * payload to the types that kind expects, so a mismatched pairing throws ClassCastException.
 */
package tasks;

import android.util.Log;
import android.util.Range;

import androidx.camera.video.internal.encoder.EncodeException;
import androidx.camera.video.internal.encoder.EncoderCallback;
import androidx.camera.video.internal.encoder.EncoderImpl;

import com.alibaba.sdk.android.push.CloudPushService;
import com.galviren.yqm.pushadapter.YqmPushPlugin;
import com.ez.basertc.view.VideoCanvasView;
import com.ez.ezrtc.impl.EZRtcImpl;
import com.lorreno.opensdk.base.BasePlayProxy;
import com.lorreno.opensdk.media.cloud.PlayCloudProxy;
import com.lorreno.opensdk.media.dev.PlayDevProxy;
import com.lorreno.opensdk.media.local.PlayLocalProxy;
import com.lorreno.opensdk.media.realtime.PlayRealProxy;

public final class MultiCommandTask implements Runnable {
    private final int kind;
    private final Object owner;
    private final int attempt;
    private final String source;
    private final Object payload;
    public MultiCommandTask(EZRtcImpl player, String source, int retryCount, VideoCanvasView view) {
        this.kind = 4;
        this.owner = player;
        this.source = source;
        this.attempt = retryCount;
        this.payload = view;
    }
    /**
     * Used for kinds 2, 5, 6 and the default: source and payload are the two strings and attempt
     * the int, passed to onPlayFail in that order.
     */
    public MultiCommandTask(BasePlayProxy player, String errorCode, String errorMessage, int reserved, int kind) {
        this.kind = kind;
        this.owner = player;
        this.source = errorCode;
        this.payload = errorMessage;
        this.attempt = reserved;
    }
    /**
     * Used for kinds 0 and 1: attempt is the code, source the name and payload the Throwable.
     */
    public MultiCommandTask(Object owner, int code, String name, Throwable exception, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.attempt = code;
        this.source = name;
        this.payload = exception;
    }
    /**
     * Kind 3: payload is the push service, queried again on every run.
     */
    public MultiCommandTask(YqmPushPlugin plugin, CloudPushService service, String source, int attempt) {
        this.kind = 3;
        this.owner = plugin;
        this.payload = service;
        this.source = source;
        this.attempt = attempt;
    }
    public final void run() {
        switch (kind) {
            case 0:
                EncoderImpl encoder = (EncoderImpl) owner;

                int code = attempt;
                String format = source;
                Throwable cause = (Throwable) payload;
                Range range = EncoderImpl.G;
                encoder.d(code, format, cause);
                return;
            case 1:
                EncoderCallback callback = (EncoderCallback) owner;

                int errorType = attempt;
                String message = source;
                Throwable throwable = (Throwable) payload;
                Range range2 = EncoderImpl.G;
                // The three stored fields are combined into one EncodeException for the callback's
                // d.
                callback.d(new EncodeException(errorType, message, throwable));
                return;
            case 2:
                ((PlayDevProxy) owner).onPlayFail(source, (String) payload, attempt);
                return;
            case 3:
                YqmPushPlugin currentPlugin = (YqmPushPlugin) owner;
                CloudPushService service = (CloudPushService) payload;
                String reason = source;

                int retry = attempt;
                String deviceId;

                // A RuntimeException from getDeviceId is logged by class name only and treated as
                // no id, so the retry branch below still runs.
                try {
                    deviceId = service.getDeviceId();

                } catch (RuntimeException e) {
                    deviceId = null;
                    Log.w("YqmPush", "[PUSH_DEVICE_ID_FAILED] " + e.getClass().getSimpleName());
                }
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("[PUSH_DEVICE_ID_RETRY] source=").append(reason).append(" attempt=").append(retry).append(" ");
                // Only availability and trimmed length are logged, never the id itself; an id of
                // 16 characters after trimming logs length=16.
                String safeDeviceId = YqmPushPlugin.isConcreteValue(deviceId) ?
                        ("available=true length=" + deviceId.trim().length()) : "available=false";
                logMsg.append(safeDeviceId);
                Log.i("YqmPush", logMsg.toString());

                // A concrete id is sent to Flutter as deviceIdChanged; otherwise a new retry is
                // scheduled with the count raised by one, so attempt 2 schedules 3.
                if (YqmPushPlugin.isConcreteValue(deviceId)) {
                    currentPlugin.notifyFlutter("deviceIdChanged", deviceId);
                } else {
                    currentPlugin.scheduleDeviceIdRetry(service, reason, retry + 1);
                }

                return;
            case 4:
                // Forwards the player, source, retry count and view to the static EZRtcImpl.e.
                EZRtcImpl.e(
                        ((EZRtcImpl) owner),
                        source,
                        attempt,
                        (VideoCanvasView) payload
                );
                return;
            case 5:
                ((PlayCloudProxy) owner).onPlayFail(source, (String) payload, attempt);
                return;
            case 6:
                ((PlayLocalProxy) owner).onPlayFail(source, (String) payload, attempt);
                return;
            // Any kind not matched above, including values outside 0 to 7, treats owner as a
            // PlayRealProxy.
            default:
                ((PlayRealProxy) owner).onPlayFail(source, (String) payload, attempt);
        }
    }
}
