/*
 * Holds a single flag, which stays false unless the one-argument constructor or setProblem sets
 * it.
 */
package com.galviren.yqm.net.result;

public class SubmittedSuccessfully {
    private boolean isProblem = false;

    public SubmittedSuccessfully(boolean isProblem) {
        this.isProblem = isProblem;
    }

    public SubmittedSuccessfully() {
    }

    public boolean isProblem() {
        return isProblem;
    }

    public void setProblem(boolean problem) {
        isProblem = problem;
    }
}
