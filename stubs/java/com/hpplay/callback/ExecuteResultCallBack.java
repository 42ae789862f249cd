// Stand-in for the Lelink (hpplay) casting SDK's ExecuteResultCallBack (SDK part, not served): receives the result of one numbered cast command.
package com.hpplay.callback;

public interface ExecuteResultCallBack {
    void onResult(Object result, int taskId);
}
