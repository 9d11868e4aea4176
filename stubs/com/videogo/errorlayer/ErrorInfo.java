/* Stand-in (stubs/) for the absent EZ SDK's error record, carried by player failure messages. */
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;
    public String solution;

    public ErrorInfo(int errorCode, String moduleCode, String description, String solution) {
        this.errorCode = errorCode;
        this.moduleCode = moduleCode;
        this.description = description;
        this.solution = solution;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + errorCode + ", " + description + "}";
    }
}
