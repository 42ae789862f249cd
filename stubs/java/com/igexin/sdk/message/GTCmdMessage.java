// Stand-in for Getui push's GTCmdMessage (not served): the result of a push command, named by its action.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
