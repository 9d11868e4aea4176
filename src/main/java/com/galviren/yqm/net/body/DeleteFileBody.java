/*
 * One uploaded file to delete: its path and its type.
 */
package com.galviren.yqm.net.body;

public class DeleteFileBody {
    private String path;
    private String type;

    public DeleteFileBody(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
