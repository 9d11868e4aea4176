/*
 * Body of ServiceApi.createLabel and updateLabel: the label's name (and its id when updated).
 */
package com.galviren.yqm.net.body;

public class CreateLabelBody {
    private String labelId;
    private String labelName;

    public CreateLabelBody() {
    }

    public CreateLabelBody(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }
}
