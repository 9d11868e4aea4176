/*
 * Request body of createLabel and updateLabel.
 */
package com.galviren.yqm.net.body;

public class CreateLabelBody {
    public CreateLabelBody() {
    }
}
