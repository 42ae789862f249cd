/*
 * Polls the optimize server for the projects of one domain and hands the results to a completion
 * callback. executeTask checks the cancel flag and the send window, then starts a thread that runs
 * sendRequest. sendRequest clears the store's cached projects for cacheType, builds the JSON body
 * with buildPayload and the endpoint with baseUrl, posts it, and parses the reply as one project
 * object or an array of them. parseProjectResponse turns a positive errorCode into an error
 * callback and otherwise saves the project through the store. projectLocation, keyValuePairs and
 * callback are read on the worker thread after executeTask has returned.
 */
package com.calnenix.mobile.analytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for polling the optimize server for the most recent copy of projects.
 * @hide
 */
class WTOptTaskPollServer extends WTOptTask {
    /**
     * Set by cancel and read only at the start of executeTask.
     */
    private boolean cancelled = false;
    /**
     * Send window taken from the collector's event sender; executeTask sends nothing unless it
     * reports ok.
     */
    private SendWindow sendWindow = null;
    private WTCoreHttpClient httpClient = null;
    /**
     * Sent to the server as the payload's "url" entry and stored with each saved project.
     */
    protected String projectLocation = null;
    /**
     * Extra parameters sent as the payload's "data" entry; buildPayload creates an empty set when
     * none was given and may add client parameters to a given one.
     */
    protected WTCoreKeyValuePairs keyValuePairs = null;
    /**
     * Receives per-project and whole-request results, each with an error string or null.
     */
    protected ICompletionCallback callback = null;
    boolean requestInProgress = false;
    /**
     * Cache key into the store's cached tests; its project map is cleared before each request, and
     * the key is passed to saveProject for each parsed project.
     */
    String cacheType = "current";

    /**
     * @hide
     */
    protected interface ICompletionCallback
    {
        /**
         * Called when the task completes successfully.
         * @param task The calling objects reference.
         * @param project - A single optimize project that was returned. 
         * @param errorMessage null if no error occured, description of error otherwise.
         */
        void singleProjectCompleted(WTOptTaskPollServer task, WTOptProject project, String errorMessage);
        
        /**
         * Called when the task completes successfully.
         * @param task The calling objects reference.
         * @param projects - A list of all projects that were downloaded from server.
         * @param errorMessage null if no error occured, description of error otherwise.
         */
        void allProjectsCompleted(WTOptTaskPollServer task, List<WTOptProject> projects, String errorMessage);
    };

    @Override
    protected Object runTask() throws Exception {
        // The HTTP work happens on a separate thread, so this returns null before any result
        // arrives.
        return executeTask();
    }

    /**
     * Constuctor for the server polling task.
     */
    protected WTOptTaskPollServer(WTOptimizeManager optimizeManager) {
        // Both collaborators are captured here, so the task uses the send window and HTTP client
        // of the manager passed in at construction.
        this.sendWindow = optimizeManager.getCollector().getEventSender().getSendWindow();
        this.httpClient = optimizeManager.getHttpClient();
    }

    /**
     * Called when the task gets cancelled.
     */
    @Override
    protected void cancel() {
        super.cancel();

        // The flag only stops a later executeTask; a request already handed to its thread runs to
        // completion.
        this.cancelled = true;
    }

    protected Void executeTask() throws Exception
    {
        if (!this.cancelled) {         
            // When the window is not ok, only singleProjectCompleted is called, with an error
            // string built from a fixed code and the skip reason; allProjectsCompleted is not
            // called on this path.
            if (this.sendWindow.isOk()) {
                // The request is sent on a separate thread
                Thread requestThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequest();        
                    }                  
                });
                // The thread is neither joined nor kept, so callbacks arrive later on that thread
                // rather than on the caller's.
                requestThread.start();
            } else {
                WTLog.i("Skipping send window due to no events, low battery, or no network connection");
                if (this.callback != null) {
                    String errorMessage = String.format(Locale.ROOT, "%d:%s", 666, "Skipping send window due to no events, low battery, or no network connection");
                    this.callback.singleProjectCompleted(this, null, errorMessage);
                }
            }
        }
        
        return null;
    }
    

    private void sendRequest(){
        // Does nothing, not even a callback, when the optimize feature is disabled.
        if (!WTOptimizeManager.isEnabled()) {
            return;
        }
        WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
        WTOptStore store = optimizeManager.getStore();
        CameraController config = optimizeManager.getConfig();
    
        // Because the cached map for this cache type is cleared first, projects from an earlier
        // poll are gone even if this request then fails.
        HashMap<String,WTOptProject> currentProjects = (HashMap<String, WTOptProject>) store.getCachedTests().get(cacheType);
        if (currentProjects != null) {
            currentProjects.clear();
        }
        
        // Parse the request timeout and domain id
        long requestTimeout = Long.valueOf((String) config.getValue("wt_opt_request_timeout_millis"));
        long domainId = Long.valueOf((String) config.getValue("wt_opt_domain_id"));
       
        // Build up json payload and convert to post data
        Map<String, Object> payload = buildPayload();
        JSONObject postData = JsonUtils.toJson(payload);
        WTLog.d("payload put data :" + postData.toString());
        
        URL url = baseUrl(domainId);
        String postDataString = postData.toString();
        try {
            // The body is posted as UTF-8 JSON. The first character of the reply decides its
            // shape: "[" means an array of projects, and anything else is parsed as one project
            // object.
            String strJson =  this.httpClient.postWithTimeout(url, postDataString.getBytes("UTF-8"), "application/json", false, (int) requestTimeout);
            if(!strJson.startsWith("[")){ //single jsonObject
                JSONObject projectJson = new JSONObject(strJson);
                // An object without "body" is ignored and no project is reported for it; the
                // method then falls through to the closing callbacks.
                if(projectJson.has("body")){
                    WTOptProject project =parseProjectResponse(projectJson,domainId,cacheType);
                    if (project != null && this.callback != null) {
                        this.callback.singleProjectCompleted(this, project, null);    
                    }
                }
            }else {//"[{jsonObj}]"
                if (strJson.startsWith("[")) { //array of jsonObjects
                    JSONArray  projects = new JSONArray(strJson);
                    List<WTOptProject> projectsRecorded = new LinkedList<WTOptProject>();
                    // Each element with a "body" is saved and reported one at a time, and the
                    // collected list then goes to allProjectsCompleted. An element whose message
                    // carries a positive errorCode yields null and is left out of the list.
                    for (int i = 0; i < projects.length(); i++) {
                        JSONObject projectObj = projects.getJSONObject(i);
                        if(projectObj != null && projectObj.has("body")){
                            WTOptProject project =parseProjectResponse(projectObj,domainId,cacheType);
                            if (project != null && this.callback != null) {
                                this.callback.singleProjectCompleted(this, project, null);
                                projectsRecorded.add(project);
                            }
                        }
                    }
                    this.callback.allProjectsCompleted(this, projectsRecorded, null);
                } else {
                    if (this.callback != null) {
                        String errorMessage = String.format(Locale.ROOT, "%s:%s","Error parsing response from the Optimize server.","Malformed JSON payload returned from the Optimize server.");
                        this.callback.singleProjectCompleted(this, null, errorMessage);
                        this.callback.allProjectsCompleted(this, null, errorMessage);
                    }
                    return;
                }
            }
        }catch (Exception e) {
            if (this.callback != null) {
                String errorMessage = String.format(Locale.ROOT, "%s:%s","getURLByPost exception",e.getMessage());
                this.callback.singleProjectCompleted(this, null, errorMessage);
                this.callback.allProjectsCompleted(this, null, errorMessage);
            }
            return;
        }
        // Reached after a handled response: both callbacks get a null project and a null error, so
        // a listener sees a final empty call after any per-project results.
        if (this.callback != null) {
            this.callback.singleProjectCompleted(this, null, null);
            this.callback.allProjectsCompleted(this, null, null);
        }
    }
    
   
    //json for single project
    private WTOptProject parseProjectResponse(JSONObject projectJson,long domainId,String cacheType) throws JSONException{
        // Looks for body.message and reads its errorCode and errorMessage; a positive code is
        // reported to both callbacks as "code:message" and yields null. Otherwise the project is
        // saved and the store's result is returned.
        JSONObject body = projectJson.getJSONObject("body");
        if(body != null && body.has("message")){
            JSONObject msgObj = body.getJSONObject("message");
            if(msgObj != null){
                int errorCode = 0;
                String errorMessage = null;
                if(msgObj.has("errorCode")){
                    errorCode = msgObj.getInt("errorCode");
                }
                if(msgObj.has("errorMessage")){
                    errorMessage = msgObj.getString("errorMessage");
                }
                // Only a positive errorCode counts as failure, so a zero or absent code saves the
                // project even when an errorMessage is present. With errorCode 5 and errorMessage
                // "denied", both callbacks receive "5:denied".
                if(errorCode > 0){
                    if (this.callback != null) {
                        String projectMessage= String.format(Locale.ROOT, "%d:%s",errorCode,errorMessage);
                        this.callback.singleProjectCompleted(this, null, projectMessage);
                        this.callback.allProjectsCompleted(this, null, projectMessage);
                    }
                    return null;
                }
            }
        }
        
        WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
        WTOptStore store = optimizeManager.getStore();
        // The whole project object, not just its body, is serialized and handed to the store,
        // which builds and returns the project.
        return store.saveProject(projectJson.toString().getBytes(), domainId, projectLocation,cacheType);
    }
    
    private URL baseUrl(long domainId) {
        WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
        CameraController config = optimizeManager.getConfig();
        String optimizeBaseUrl = (String) config.getValue("wt_opt_url_base");
        // The path is appended without a separator, so the configured base has to end with a
        // slash: a base ending in "/opt/" with domain 42 gives ".../opt/control/42".
        String url = optimizeBaseUrl + String.format("control/%d", domainId);
        URL result = null;
        try {
            result = new URL(url);
        }catch (MalformedURLException e) {
            // On a malformed URL the error is logged and null is returned to the caller.
            WTLog.e("baseURLWithDomainId id:"+domainId +", exception:"+e.getMessage());
        }
        return result;
    }
    

    protected Map<String,Object> buildPayload() {
        WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
        CameraController config = optimizeManager.getConfig();
        String keyToken = (String)config.getValue("wt_opt_key_token");
        // Boolean.valueOf is true only for the text "true" in any letter case, so a missing or
        // different setting sends "active".
        boolean stagingMode = Boolean.valueOf((String) config.getValue("wt_opt_staging_mode"));
        
        //keyToken , s_mode, projectLocation(url), cookies, and _WT.encrypted
        Map<String, Object> payload = new HashMap<String, Object>();
        payload.put("keyToken", keyToken);
        payload.put("s_mode", stagingMode ? "staging" : "active");
        payload.put("url", this.projectLocation);
        payload.put("cookies", optimizeManager.getStore().getCookies());
        payload.put("_WT.encrypted", "true");
        Map<String, String> clientParameters = ClientInfo.getClientParameters();
        // Client parameters are merged only into a set the caller supplied; a newly created set is
        // sent empty. putAll changes the task's own set, so the merged entries remain for later
        // polls.
        if(keyValuePairs == null){
            keyValuePairs = new WTCoreKeyValuePairs();
        }else if(clientParameters != null){//merge client info into keyValues
            keyValuePairs.putAll(clientParameters);
        }
        payload.put("data", keyValuePairs);
        return payload;
    }
    

    /**
     * Reports that this task may run alongside other tasks.
     */
    @Override
    protected boolean canRunConcurrently() {
        return true;
    }

}
