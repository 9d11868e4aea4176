/*
 * Answer type of ServiceApi; its members come with the screens that read it.
 */
package com.galviren.yqm.net.result;

public class FrameReverseResult extends BaseCodeResult<Object> {
}
