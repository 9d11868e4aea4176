// Stand-in for a step of Android's Looper.loop that Robolectric's main looper leaves out: the looper's
// message-logging Printer (Looper.setMessageLogging, which the APM's lag detector sets) is told before
// and after each message the main looper dispatches, as Android does. A Robolectric shadow of Handler,
// listed in src/test/resources/robolectric.properties (shadows=).
package com.aliyun.emas.apm.host;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(Handler.class)
public class ShadowMessageLoggingHandler {
    @RealObject
    private Handler realHandler;

    @Implementation
    protected void dispatchMessage(Message msg) {
        Looper looper = realHandler.getLooper();
        Printer printer = looper == Looper.getMainLooper() ? ReflectionHelpers.getField(looper, "mLogging") : null;
        if (printer != null) {
            printer.println(">>>>> Dispatching to " + realHandler + " " + msg.getCallback() + ": " + msg.what);
        }
        Shadow.directlyOn(realHandler, Handler.class, "dispatchMessage",
                ReflectionHelpers.ClassParameter.from(Message.class, msg));
        if (printer != null) {
            printer.println("<<<<< Finished to " + realHandler + " " + msg.getCallback());
        }
    }
}
