/*
 * Pairs a list of StoreUserResult entries with a total kept as text; both stay null until set and
 * are stored without copying.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class RelatedUsersResult {

    private List<StoreUserResult> content;
    private String total;

    public List<StoreUserResult> getContent() {
        return content;
    }

    public String getTotal() {
        return total;
    }

    public void setContent(List<StoreUserResult> content) {
        this.content = content;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
