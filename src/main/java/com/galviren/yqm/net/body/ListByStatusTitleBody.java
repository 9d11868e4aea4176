/*
 * Pairs a status string with a total element count. totalElements is a boxed Integer and stays
 * null after the no-argument constructor until it is set.
 */
package com.galviren.yqm.net.body;

public class ListByStatusTitleBody {
    private String status;
    private Integer totalElements;

    public ListByStatusTitleBody() {
    }

    public ListByStatusTitleBody(String status, Integer totalElements) {
        this.status = status;
        this.totalElements = totalElements;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalElements() {
        return totalElements;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }
}
