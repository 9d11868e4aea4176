/*
 * One step of a store's construction (constructionProgress/all): its id, name and how far the
 * construction is at that step, in percent.
 */
package com.galviren.yqm.net.result;

public class ParamResult {
    private String id;
    private String name;
    private String progress;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }
}
