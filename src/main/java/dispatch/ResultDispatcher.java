package dispatch;

import com.lorreno.common.log.LCLogger;
import com.lorreno.opensdk.burypoint.LCOpenSDK_BuryPoint;
import com.lorreno.opensdk.data.BuryPointData;

/**
 * Log and bury-point helpers of the LC player listener and the LAN device search.
 */
public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    public static void log(String msg, String arg, String tag) {
        LCLogger.d(tag, msg + arg);
    }

    public static StringBuilder appendEndpoint(StringBuilder sb, String ip, String s1, int port, String s2) {
        return sb.append(ip).append(s1).append(port).append(s2);
    }

    /** Sets the time spent since the event's begin time, given the time now. */
    public static BuryPointData withTime(long now, BuryPointData data) {
        return data.setDealTime(now - data.beginTime);
    }

    public static void report(BuryPointData data, LCOpenSDK_BuryPoint buryPoint) {
        buryPoint.record(data);
    }
}
