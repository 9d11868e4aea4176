package report;

import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BuryPointData;

/**
 * Bury-point helpers of the SoftAP provisioning.
 */
public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    /** Sets the time spent since the event's begin time, given the time now. */
    public static BuryPointData stampTime(long now, BuryPointData data) {
        return data.setDealTime(now - data.beginTime);
    }

    public static void report(BuryPointData data, BuryPointManager manager) {
        manager.report(data);
    }
}
