/*
 * Polls each configured project location for tests, one WTOptTaskPollServer per location, and
 * passes each completion on to this task's own callback. Before the first location the store's
 * current or temp cache is cleared, chosen by storeMode, which is copied onto each poll task
 * together with forceRun. The polling runs only while onStarted has not yet marked the task
 * started.
 */
package com.calnenix.mobile.analytics;

import java.util.List;

class WTTaskUpdateTestCache extends WTTask {
  private boolean started = false;
  boolean forceRun = false;
  String storeMode = "current";
  ICompletionCallback callback;

  @Override
  protected Object runTask() throws Exception {
    return executeOnce();
  }

  @Override
  protected void onStarted() {
    super.onStarted();
    this.started = true;
  }

  @Override
  protected boolean runsInBackground() {
    return true;
  }

  /**
   * Polls only while started is false; once onStarted has set it, a call returns null without
   * polling.
   */
  protected Void executeOnce() throws Exception {
    if (!this.started) {
      pollAllProjects();
    }
    return null;
  }

  private void pollAllProjects() {
    try {
      String surl = ((String) WTCoreConfigSetting.OPTIMIZE_PROJECT_LOCATIONS.getParsedValue());
      // Splits on runs of commas and whitespace, so "a, b" gives "a" and "b"; a value starting
      // with a separator gives an empty first location.
      String[] surls = surl.split("[,\\s]+");
      boolean first = true;
      for (String u: surls) {
        WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        WTOptTaskPollServer pollTask = new WTOptTaskPollServer(manager);
        pollTask.projectLocation = u;
        pollTask.forceRun = this.forceRun;
        pollTask.cacheType = this.storeMode;
        // The store is prepared once, before the first location. A storeMode other than "current" or
        // "temp" prepares nothing.
        if (first && this.storeMode.equals("current"))
          manager.getStore().clearCurrent(); 
        else if (first && this.storeMode.equals("temp"))
          manager.getStore().clearTemp();
        first = false;
          // The forwarding methods dereference this task's callback field, so it needs to be set
          // before results arrive.
          pollTask.callback = new WTOptTaskPollServer.ICompletionCallback() {
            @Override
            public void allProjectsCompleted(WTOptTaskPollServer server, List<WTOptProject> projs, String errorMessage) {
              WTTaskUpdateTestCache.this.callback.allProjectsCompleted(server, projs, errorMessage);
            }

            @Override
            public void singleProjectCompleted(WTOptTaskPollServer server, WTOptProject proj, String errorMessage) {
              WTTaskUpdateTestCache.this.callback.singleProjectCompleted(server, proj, errorMessage);
            }
          }; 
          pollTask.executeTask();
      } 
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }

  protected static interface ICompletionCallback {
    void singleProjectCompleted(WTOptTaskPollServer server, WTOptProject project, String errorMessage);

    void allProjectsCompleted(WTOptTaskPollServer server, List<WTOptProject> projects, String errorMessage);
  }
}
