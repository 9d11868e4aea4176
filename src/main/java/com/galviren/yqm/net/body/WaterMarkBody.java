/*
 * Request body of waterMark.
 */
package com.galviren.yqm.net.body;

public class WaterMarkBody {
    public WaterMarkBody() {
    }
}
