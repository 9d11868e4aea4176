/*
 * Packs a mode and up to four untyped arguments into one Runnable. run() casts them back and
 * forwards them to a single call chosen by mode: 0 fails a Flutter result, 1 loops over
 * WorkManager schedulers, 2 fails a file-picker result, 3 calls o_2.a, 4 calls j_2.c, 5 calls
 * ERTCEngineImpl.e, and any other mode calls ImageCapture's N. A field of the wrong type throws
 * ClassCastException inside run().
 */
package gallery.save;

import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.alibaba.sdk.android.networkmonitor.o_2;
import com.aliyun.emas.apm.performance.j_2;
import com.aliyun.emas.apm.performance.k_2;
import com.ez.basertc.RTCCallBack;
import com.ez.ertcengine.impl.ERTCEngineImpl;
import com.mr.flutter.plugin.filepicker.MethodResultWrapper;

import io.flutter.plugin.common.MethodChannel;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import studio.fenroren.gal.GalPlugin;

public final class TaskRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int mode;

    /**
     * This mode 4 constructor stores the string in second and the k_2 in third, crossing the
     * parameter order; case 4 reads them back the same way.
     */
    public TaskRunnable(j_2 first, k_2 second, String third, Object fourth) {
        this.mode = 4;
        this.first = first;
        this.second = third;
        this.third = second;
        this.fourth = fourth;
    }

    /**
     * This mode 3 constructor keeps the connection in fourth and the two strings in second and
     * third, matching what case 3 casts.
     */
    public TaskRunnable(o_2 first, HttpURLConnection fourth, String second, String third) {
        this.mode = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * General constructor for the other modes: the caller picks the mode and must pass objects of
     * the types that its case casts to, in order.
     */
    public TaskRunnable(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MethodChannel.Result result = (MethodChannel.Result) first;
                Uri uri = GalPlugin.e;
                String code = (String) second;
                String message = (String) third;
                StringBuilder sb = (StringBuilder) fourth;
                // The StringBuilder is read only when run() executes, so text appended to it
                // before then is included in the error details.
                String details = sb.toString();
                result.error(code, message, details);
                break;
            }
            case 1: {
                List schedulers = (List) first;
                WorkGenerationalId generationalId = (WorkGenerationalId) second;
                Configuration configuration = (Configuration) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                String value = Schedulers.a;
                // Raw list: each element is cast to Scheduler and given the generation's a_3
                // value, and only after the loop does Schedulers.b run with the same list.
                Iterator iterator = schedulers.iterator();
                while (iterator.hasNext()) {
                    Scheduler scheduler = (Scheduler) iterator.next();
                    scheduler.a(generationalId.a_3);
                }
                Schedulers.b(configuration, workDatabase, schedulers);
                break;
            }
            case 2: {
                MethodResultWrapper wrapper = (MethodResultWrapper) first;
                String errorCode = (String) second;
                String errorMessage = (String) third;
                // The error goes to the result held in the wrapper's a field, with fourth passed
                // through uncast as the details.
                MethodChannel.Result result = wrapper.a;
                result.error(errorCode, errorMessage, fourth);
                break;
            }
            case 3: {
                o_2 monitor = (o_2) first;
                HttpURLConnection connection = (HttpURLConnection) fourth;
                String requestBody = (String) second;
                String URL = (String) third;
                monitor.a(connection, requestBody, URL);
                break;
            }
            case 4: {
                j_2 tracker = (j_2) first;
                k_2 sample = (k_2) third;
                String parentUUID = (String) second;
                // A static call that takes the tracker as its first argument and passes fourth on
                // uncast.
                j_2.c(tracker, sample, parentUUID, fourth);
                break;
            }
            case 5: {
                ERTCEngineImpl ertcEngine = (ERTCEngineImpl) first;
                String extenmap = (String) second;
                String roomid = (String) third;
                RTCCallBack rtccallback = (RTCCallBack) fourth;
                ERTCEngineImpl.e(ertcEngine, extenmap, roomid, rtccallback);
                break;
            }
            // Any mode outside 0 to 5, negatives included, lands here.
            default: {
                ImageCapture capture = (ImageCapture) first;
                ImageCapture.OutputFileOptions options = (ImageCapture.OutputFileOptions) second;
                Executor executor = (Executor) third;
                ImageCapture.OnImageSavedCallback callback = (ImageCapture.OnImageSavedCallback) fourth;
                ImageCapture.Defaults defaults = ImageCapture.C;
                capture.N(options, executor, callback);
                break;
            }
        }
    }
}
