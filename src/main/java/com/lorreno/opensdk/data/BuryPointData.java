/*
 * Holds one tracking record in public mutable fields, plus a lazily created shared instance that
 * callers can reuse. The setters return the same object so calls can be chained, and addDealTime
 * adds to a running duration. reset puts every field except requestId back to empty text or zero.
 * requestId is read from BuryPointManager once, when an object is constructed; for the shared
 * instance that is the first getInstance call, and reset never reads it again.
 */
package com.lorreno.opensdk.data;

import com.lorreno.opensdk.burypoint.BuryPointManager;

/**
 * 埋点数据实体类
 */

public class BuryPointData {

    public long beginTime;
    public String eventId = "";
    public String did = "";
    public String pid = "";
    public String step = "";
    public String result = "";
    public long dealTime;

    /**
     * Evaluated per construction, so it pins the request id current at that moment; later changes
     * in BuryPointManager do not reach an existing object.
     */
    public String requestId = BuryPointManager.getInstance().getRequestId();
    public String failDesc = "";

    /**
     * Volatile lets the unlocked first check in getInstance see a fully constructed object; the
     * field is public, so any code can also replace or clear it.
     */
    public static volatile BuryPointData instance;

    public static BuryPointData getInstance(){
        if(instance == null){
            synchronized (BuryPointData.class){
                if(instance == null){
                    instance = new BuryPointData();
                }
            }
        }

        return instance;
    }

    public BuryPointData setDid(String did) {
        this.did = did;
        return this;
    }

    public BuryPointData setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public BuryPointData setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public BuryPointData setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public BuryPointData setStep(String step) {
        this.step = step;
        return this;
    }

    public String getResult() {
        return result;
    }

    public String getStep() {
        return step;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * requestId is deliberately outside this list, so a reset record keeps the id it was built
     * with.
     */
    public BuryPointData reset(){
        setBeginTime(0);
        setEventId("");
        setDid("");
        setPid("");
        setStep("");
        setDealTime(0);
        setResult("");
        setFailDesc("");
        return this;
    }

    @Override
    public String toString() {
        // The output is a readable dump rather than JSON: strings are single-quoted and requestID
        // and the two times are unquoted.
        return "BuryPointData{" +
                ", requestID=" + requestId +
                ", event_id='" + eventId + '\'' +
                ", did='" + did + '\'' +
                ", pid='" + pid + '\'' +
                ", step='" + step + '\'' +
                ", result='" + result + '\'' +
                ", beginTime=" + beginTime +
                ", dealTime=" + dealTime +
                ", failDesc='" + failDesc + '\'' +
                '}';
    }

    public long getDealTime() {
        return dealTime;
    }

    public String getDid() {
        return did;
    }

    public String getEventId() {
        return eventId;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public String getPid() {
        return pid;
    }

    public BuryPointData setDealTime(long dealTime) {
        this.dealTime = dealTime;
        return this;
    }

    /**
     * Accumulates rather than overwrites, e.g. dealTime 120 followed by addDealTime(30) leaves
     * 150; a long sum past Long.MAX_VALUE wraps negative.
     */
    public BuryPointData addDealTime(long dealTime) {
        this.dealTime += dealTime;
        return this;
    }

    public BuryPointData setFailDesc(String failDesc) {
        this.failDesc = failDesc;
        return this;
    }

    public BuryPointData setResult(String result) {
        this.result = result;
        return this;
    }
}
