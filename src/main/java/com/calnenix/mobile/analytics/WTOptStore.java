/*
 * Holds the local optimization cache: projects, tests and factors in OptimizeDatabase, downloaded
 * files indexed per cache type, and cookies exchanged with the optimization server. Data lives
 * under a cache type, "current" for what the app uses and "temp" for a pending update;
 * commitTempData clears current, copies temp files to their current paths and then has the
 * database commit temp. Readiness checks walk every factor to its test and ask that test whether
 * it is ready. Control cookies from saveCookies wait in memory per target URL until
 * persistControlCookie moves them into the persistent store that getCookies reads.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WTOptStore
{
    private OptimizeDatabase database;
    private Context context = null;
    private WTPersistentCookieStore cookieStore = null;
    /**
     * Cache type to a map from remote URL to local file path; putCachedFile fills it and
     * replaceTempFiles promotes its "temp" entries.
     */
    private HashMap<String, HashMap<String, String>> cachedFiles = new HashMap<String, HashMap<String, String>>();
    /**
     * Only handed out through getCachedTests; nothing in this class writes to it.
     */
    private HashMap<String, HashMap<String, WTOptProject>> cachedTests = new HashMap<String, HashMap<String, WTOptProject>>();
    /**
     * Control cookies keyed by target URL, held in memory only and emptied by clearCache,
     * clearCurrent and clearTemp.
     */
    private HashMap<String, WTPersistentCookieStore.SerializableCookie> controlCookies;
    /**
     * Fixed URI under which every non-control cookie is added to and read from the persistent
     * store.
     */
    private static final URI cookieUri = URI.create("http://collector.example");

    protected WTOptStore(Context c) {
        this.context = c;
        cookieStore = new WTPersistentCookieStore(this.context);
        database = OptimizeDatabase.getInstance(this.context);
        controlCookies = new HashMap<String, WTPersistentCookieStore.SerializableCookie>();
    }
    /// Read-only properties

    protected OptimizeDatabase getDatabase() {
        return database;
    }

    protected long projectCount() {
        return database.projectCount();
    }

    protected long testCount() {
        return database.testCount();
    }

    protected long factorCount() {
        return database.factorCount();
    }

    protected ArrayList<WTOptFactor> loadFactors(String stringData, String stringKey) {
        return loadFactorsFromResource(stringData, stringKey, "current");
    }
    /**
     * Reads a raw resource named after stringData (lowercased) as a JSON array, stores each
     * element's stringKey value as a factor row and returns the built factors. All rows from one
     * call share a single cache id from nextCacheId. The factor class is chosen by stringData
     * ignoring case: "imageOptimization" gives image factors, the two switching names give
     * switching factors, and any other name gives multivariate factors. A missing resource, empty
     * content, JSON error or I/O error returns null.
     */
    ArrayList<WTOptFactor> loadFactorsFromResource(String stringData, String stringKey, String cacheType){
        ArrayList<WTOptFactor> m_factors;
        m_factors = new ArrayList<WTOptFactor>();
        JSONObject jsonObject = null;

        try {
            int resID = context.getResources().getIdentifier(stringData.toLowerCase(),"raw", context.getPackageName());
            // getIdentifier returns 0 when no raw resource has that name.
            if(resID == 0)
                return null;
            InputStream is = context.getResources().openRawResource(resID);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            if(buffer == null || buffer.length == 0){
                return null;
            }

            JSONArray data = JSONArrayInstrumentation.init(new String(buffer));
            long cacheID = this.getDatabase().nextCacheId();
            byte[] cacheData;
            if(stringData.equalsIgnoreCase("imageOptimization")){
                for(int i=0; i<data.length(); i++) {
                    cacheData = data.getJSONObject(i).getString(stringKey).getBytes();
                    this.getDatabase().insertFactor(WTOptImageFactor.class.getSimpleName(), cacheData, cacheID, stringData, stringKey, cacheType);
                    String factorData = data.getJSONObject(i).getString(stringKey);
                    WTOptImageFactor optFactor = new WTOptImageFactor(factorData, stringData, stringKey, cacheType);
                    m_factors.add(optFactor);
                }
            }
            else if(stringData.equalsIgnoreCase("switchingOptimization") ||
                    stringData.equalsIgnoreCase("switchingOptimizationB")){
                for(int i=0; i<data.length(); i++) {
                    cacheData = data.getJSONObject(i).getString(stringKey).getBytes();
                    this.getDatabase().insertFactor(WTOptSwitchingFactor.class.getSimpleName(), cacheData, cacheID, stringData, stringKey, cacheType);
                    String factorData = data.getJSONObject(i).getString(stringKey);
                    // The string constructor parses factorData as the option index, so each value
                    // must be a decimal integer; stringData becomes the factor id and stringKey
                    // its wt identifier.
                    WTOptSwitchingFactor optFactor = new WTOptSwitchingFactor(factorData, stringData, stringKey);
                    m_factors.add(optFactor);
                }
            }
            else{
                for(int i=0; i<data.length(); i++) {
                    cacheData = data.getJSONObject(i).getString(stringKey).getBytes();
                    this.getDatabase().insertFactor(WTOptMultivariateFactor.class.getSimpleName(), cacheData, cacheID, stringData, stringKey, cacheType);
                    // The stored bytes are the element's text, but the factor is built from the
                    // value read as a JSON object, so a non-object value throws JSONException and
                    // the whole call returns null.
                    jsonObject = data.getJSONObject(i).getJSONObject(stringKey);
                    WTOptMultivariateFactor optFactor = new WTOptMultivariateFactor(jsonObject, stringData, stringKey, cacheType);
                    m_factors.add(optFactor);
                }
            }
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
            return null;
        }catch (IOException e){
            WTLog.e("WTOptFactor IOException: " + e.getMessage());
            return null;
        }

        return m_factors;
    }

    /**
     * Returns the stored factors for an identifier once their tests are ready. Null factors and
     * factors whose test is not found are skipped; the first factor whose test is not ready makes
     * the whole result null, as does finding no ready factor at all. Example: three factors, one
     * without a stored test and two with ready tests, return those two.
     */
    protected ArrayList<WTOptFactor> optimizeFactorsForIdentifier(String identifier) {
        ArrayList<WTOptFactor> factors = database.getFactorsForIdentifier(identifier);
        ArrayList<WTOptFactor> readyFactors = new ArrayList<WTOptFactor>();

        for (WTOptFactor fact : factors) {

            if (fact == null) {
                continue;
            }

            fact.test = getTest(fact.testIdentifier);

            if (fact.test == null) {
                continue;
            }

            fact.test.linkFactorsWithDatabase(database);
            /*
                Read proper data if test is ready and the product identifier associated
                with the test matches the one in the event.
             */
            if (fact.test.isReady() == false) {
                return null; //A factor of the test is not ready, so the whole test is not filled for the identifier
            }

            readyFactors.add(fact);
        }

        if (readyFactors.size() == 0) {
            return null;
        }

        return readyFactors;
    }

    protected WTOptTest getTest(long testIdentifier) {
        return database.getTest(testIdentifier);
    }

    protected WTOptTest getTestByName(String testName) {
        WTOptTest test;

        test = database.getTestByName(testName);
        if (test != null) {
            // The project is always read with cache type "current", whatever cache type the test
            // itself has.
            test.project = getProject(test.projectIdentifier);
        }
        return test;
    }

    protected WTOptProject getProject(long projectIdentifier) {
        return database.getProject(projectIdentifier, "current");
    }
    WTOptProject getProjectWithType(long projectIdentifier, String cacheType) {
        return database.getProject(projectIdentifier, cacheType);
    }

    protected WTOptProject saveProject(byte[] data, long domainId, String targetURL) {
        return saveProject(data, domainId, targetURL, "current");
    }
    /**
     * Sets the domain before saveToDatabase so the row lookup uses it; the returned project
     * carries the resolved identifier.
     */
    WTOptProject saveProject(byte[] data, long domainId, String targetURL, String cacheType) {
        WTOptProject project = WTOptProject.parseProject(data, targetURL, cacheType);
        project.setDomainId(domainId);
        project.saveToDatabase(database);
        return project;
    }

    /**
     * Finds the project row, loads its tests, which then point back at it, and links each test's
     * factors.
     */
    protected WTOptProject loadProject(int identifier) {
        WTOptProject project = database.findProject(identifier);
        if (project == null) {
            return null;
        }
        project.loadTests(database);
        for (WTOptTest test : project.tests) {
            test.linkFactorsWithDatabase(database);
        }
        return project;
    }

    /**
     * Runs entirely on the caller's thread before returning; the completion receives the project,
     * or null when no project has that identifier.
     */
    protected void loadProjectAsync(int identifier, final WTOptStore.Completion completion) {
        WTOptProject _project = loadProject(identifier);
        if (_project != null)
        {
            _project.loadTests(database);
            completion.completion(_project);
        }
        else
        {
            completion.completion(null);
        }

    }

    /**
     * Recreates the map if it is null, so callers never receive null.
     */
    protected HashMap getControlCookies() {
        if (controlCookies == null) {
            controlCookies = new HashMap<String, WTPersistentCookieStore.SerializableCookie>();
        }

        return controlCookies;
    }

    protected List getTests(String testName) {
        return getTestsWithType(testName, "current");
    }
    /**
     * Loads every test with this name and cache type. Each test gets its project for the same
     * cache type, and that project's test list is replaced by the whole result list, so matched
     * tests sharing a project share one list object; each test then loads its factors for the
     * cache type.
     */
    List getTestsWithType(String testName, String cacheType) {
        List tests = database.getTests(testName, cacheType);
        for (Object obj : tests) {
            WTOptTest test = (WTOptTest)obj;

            test.project = getProjectWithType(test.projectIdentifier, cacheType);
            if (test.project != null)
            {
                test.project.tests = tests;
            }
            test.loadFactors(database, cacheType);
        }
        return tests;
    }

    /**
     * Each key names a cookie whose object must hold "timeout", "type" and "value", and a type
     * other than "persisted" makes a session cookie with discard set. Keys starting with
     * "_WT.control" are parked in controlCookies under targetUrl, replacing any earlier one, while
     * the rest go straight to the persistent store. A JSONException stops the loop and is logged,
     * and cookies handled before it stay stored.
     */
    protected void saveCookies(JSONObject cookies, String targetUrl) {
        if (cookies != null) {
            try {
                Iterator<?> it = cookies.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    JSONObject cookieData = cookies.getJSONObject(key);
                    long expire = cookieData.getLong("timeout");
                    boolean session = !cookieData.getString("type").equals("persisted");
                    HttpCookie cookie = new HttpCookie(key, (String) cookieData.get("value"));
                    WTPersistentCookieStore.SerializableCookie sCookie = cookieStore.new SerializableCookie(cookie);
                    sCookie.setDomain("ots.optimize.com");
                    sCookie.setDiscard(session);
                    // The path is the target URL with a leading slash, e.g. "home" gives "/home".
                    sCookie.setPath("/"+targetUrl);
                    sCookie.setExpire(expire);
                    if (key.startsWith("_WT.control", 0)) {
                        controlCookies.put(targetUrl, sCookie);
                    } else {
                        cookieStore.addCookie(cookieUri, sCookie);
                    }
                }
            } catch (JSONException e) {
                WTLog.e("saveCookies JSONException: " + e.getMessage());
            }
        }
    }

    /**
     * Builds a map from cookie name to a map of "value" and "type", where discard true gives
     * "session" and false gives "persisted", the same format saveCookies reads. An empty or null
     * store list gives an empty map.
     */
    protected Map<String, Object> getCookies() {
        Map<String, Object> cookies = new HashMap<String, Object>();
        List<WTPersistentCookieStore.SerializableCookie> list = cookieStore.get(cookieUri);

        if(list != null && list.size() > 0){
            for(WTPersistentCookieStore.SerializableCookie sCookie : list){
                String type = sCookie.getDiscard() == true ? "session" : "persisted";
                Map<String, String> cookie = new HashMap<String, String>();
                cookie.put("value", sCookie.getValue());
                cookie.put("type", type);
                cookies.put(sCookie.getName(), cookie);
            }
        }
        return cookies;
    }

    /**
     * Moves the parked control cookie for targetUrl into the persistent store; a second call for
     * the same URL does nothing.
     */
    protected void persistControlCookie(String targetUrl) {
        WTPersistentCookieStore.SerializableCookie sCookie = controlCookies.get(targetUrl);
        if (sCookie != null) {
            controlCookies.remove(targetUrl);
            cookieStore.addCookie(cookieUri, sCookie);
        }
    }

    /**
     * Empties the file index without deleting any files, clears the database through clearAll and
     * drops parked control cookies.
     */
    protected void clearCache() {
        cachedFiles.clear();
        database.clearAll();
        controlCookies.clear();
    }

    void clearCurrent(){
        database.clearCacheType("current");
        controlCookies.clear();
        isCurrentReady();
    }

    void clearTemp(){
        database.clearCacheType("temp");
        controlCookies.clear();
    }

    /**
     * Current rows are cleared first, then temp files are copied to their current paths and
     * registered as current, and only after that does the database commit temp.
     */
    void commitTempData(){
        this.clearCurrent();
        replaceTempFiles();
        database.commitTemp();
    }

    /**
     * True only when at least one current factor exists and every one of them is non-null, has a
     * stored test and that test reports ready; an empty factor list gives false. Unlike
     * optimizeFactorsForIdentifier, a null factor or a missing test fails the check instead of
     * being skipped.
     */
    public boolean isCurrentReady() {

        if(database == null){
            database = OptimizeDatabase.sharedInstance();
        }

        ArrayList<WTOptFactor> factors = database.getCurrentFactors();
        if(!factors.isEmpty()){
            for (WTOptFactor fact : factors) {

                if (fact == null) {
                    return false;
                }

                fact.test = database.getTest(fact.testIdentifier);

                if (fact.test == null) {
                    return false;
                }

                fact.test.linkFactorsWithDatabase(database);
                /*
                    Read proper data if test is ready and the product identifier associated
                    with the test matches the one in the event.
                 */
                if (fact.test.isReady() == false) {
                    return false;
                }

            }
            return true;

        }else{
            return false;
        }

    }

    /**
     * Same check as isCurrentReady for cache type "temp", except each test is read with type
     * "temp" and has its factors loaded for that type before isReady is asked.
     */
    boolean isTempReady() {

        if(database == null){
            database = OptimizeDatabase.sharedInstance();
        }

        ArrayList<WTOptFactor> factors = database.getFactorsWithType("temp");
        if(!factors.isEmpty()){
            for (WTOptFactor fact : factors) {

                if (fact == null) {
                    return false;
                }

                fact.test = database.getTestWithType(fact.testIdentifier, "temp");

                if (fact.test == null) {
                    return false;
                }

                fact.test.loadFactors(database, "temp");
                /*
                    Read proper data if test is ready and the product identifier associated
                    with the test matches the one in the event.
                 */
                if (fact.test.isReady() == false) {
                    return false;
                }

            }
            return true;

        }else{
            return false;
        }

    }


    /**
     * Reads the domain id setting as a long, takes the update time of the project findProject
     * returns for it and compares the elapsed time with the configured timeout. Example:
     * updateTime 1000, now 5000 and timeout 3000 give 4000 > 3000, so true. A missing project or
     * failed cast inside the try yields false, but a non-numeric domain id setting throws from the
     * first line.
     */
    public boolean isUpdateTimedOut()
    {
        long did = Long.valueOf((String)WTOptimizeManager.sharedManager().getConfig().getSetting("wt_opt_domain_id"));
        double time = 0, timeout = 0;
        boolean timedOut;
        try
        {
            time = WTOptimizeManager.sharedManager().getStore().database.findProject(did).updateTime;
            timeout = (Double)WTCoreConfigSetting.OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS.getParsedValue();
            timedOut = (timeout < (System.currentTimeMillis() - time)) ? true : false;
        }
        catch(Exception e)
        {
            timedOut = false;
        }
        return timedOut;
    }

    /**
     * Enables the manager if needed, wipes cached data through clearCache and builds a forced
     * update task for the "current" store with empty callbacks. A manual update queues the task on
     * the collector; otherwise it runs once on the calling thread and any exception is only
     * printed.
     */
    public void updateTests(boolean isManual) {

        if(!WTOptimizeManager.isEnabled()){
            WTOptimizeManager.enable();
        }

        WTOptimizeManager manager = WTOptimizeManager.sharedManager();

        clearCache();

        WTTaskUpdateTestCache task = new WTTaskUpdateTestCache();
        task.storeMode = "current";
        task.callback = new WTTaskUpdateTestCache.ICompletionCallback() {
            @Override
            public void singleProjectCompleted(WTOptTaskPollServer taskPollServer, WTOptProject project, String timeoutStr) {

            }

            @Override
            public void allProjectsCompleted(WTOptTaskPollServer taskPollServer, List<WTOptProject> projects, String timeoutStr) {

            }
        };
        task.forceRun = true;

        if(isManual)
            manager.getCollector().addTaskAsync(task);
        else{
            try {
                task.executeOnce();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }


    }

    HashMap<String, HashMap<String, WTOptProject>> getCachedTests() {
        return cachedTests;
    }

    /**
     * Reports to the collector which tests a view shows, one custom event per test shown.
     */
    void registerMergeInfo(Map<String, Map<String, Object>> mergeInfo, String wtIdentifier, int viewHash) {
        // Only the map's values are used; a missing testID or experimentID is sent as the string
        // "null", and the view is the given hash as text.
        if (mergeInfo == null || mergeInfo.isEmpty()) return;
        for (Map<String, Object> info : mergeInfo.values()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("testID", String.valueOf(info.get("testID")));
            data.put("experimentID", String.valueOf(info.get("experimentID")));
            data.put("view", String.valueOf(viewHash));
            WTDataCollector.getInstance().onCustomEvent("optimize/" + wtIdentifier, "test shown", data);
        }
    }

    HashMap<String, HashMap<String, String>> getCachedFiles(){
        return cachedFiles;
    }
    /**
     * Records the local path for a URL under a cache type. A non-empty path already stored for
     * that URL is kept, so the first recorded path wins, while an empty or missing one is
     * replaced.
     */
    void putCachedFile(String cacheType, String url, String path){
        HashMap<String, String> existing = cachedFiles.get(cacheType);
        if(existing != null){
            String temp = existing.get(url);
            if(temp == null || temp.isEmpty()){
                cachedFiles.get(cacheType).put(url, path);
            }
        }else {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put(url, path);
            cachedFiles.put(cacheType, item);
        }
    }

    /**
     * Deletes every file with a non-empty stored path, then empties the index for that cache type
     * but leaves the empty map in place.
     */
    void deleteCachedFiles(String cacheType){
        HashMap<String, String> files = cachedFiles.get(cacheType);
        if (files != null) {
            Iterator<String> it = files.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String val = files.get(key);
                if(val != null && !val.isEmpty()){
                    File f = new File(val);
                    f.delete();
                }
            }
            cachedFiles.get(cacheType).clear();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or less; each stream is closed in its own
     * finally block, output before input.
     */
    private static void copyFile(File in, File out) throws IOException {
        FileInputStream fis  = new FileInputStream(in);
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }

    }
    /**
     * Promotes each temp entry that has a non-empty path; the temp index itself is left unchanged.
     */
    void replaceTempFiles(){
        HashMap<String, String> files = cachedFiles.get("temp");
        if (files != null) {
            Iterator<String> it = files.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String val = files.get(key);
                if(val != null && !val.isEmpty()){
                    promoteTempFile(val, key);
                }
            }
        }
    }

    private void promoteTempFile(String filepath, String url){

        // Every occurrence of "temp" is removed from the path, e.g. "/files/tempimg.png" becomes
        // "/files/img.png".
        String currentFilepath = filepath.replace("temp", "");

        // If the temp file exists, copy it to the current path and insert into cache
        File tempFile = new File (filepath);
        if (tempFile.exists()) {
            File currentFile = new File(currentFilepath);
            // An existing current file is kept and not overwritten.
            if (currentFile.exists() == false) {
                try {
                    // Copy temp file to the current path
                    copyFile(tempFile, currentFile);
                } catch (IOException e) {
                    WTLog.e("Failed to replace cached images:", e);
                }
            }
            // The current entry is registered whenever the temp file exists, whether or not a copy
            // was made.
            putCachedFile("current", url, currentFilepath);
        }
    }

    protected void resetDatabase(){
        database.reset();
    }

    /**
     * Stores conversions in the manager's map under "domainId-domainIndex", e.g. "42-0", replacing
     * any earlier value for that key, then sets the map back on the manager. An empty domain id or
     * a null context does nothing.
     */
    public void storeTcrInfo(Map<String, Map<String, Object>> conversions, String domainId, int domainIndex){

        if(domainId.isEmpty() || context == null){
            return;
        }

        Map preTcrInfoMap = WTOptimizeManager.sharedManager().getTcrInfoMap();

        String key = domainId + "-" + domainIndex;
        preTcrInfoMap.put(key, conversions);

        WTOptimizeManager.sharedManager().setTcrInfoMap(preTcrInfoMap);

    }

    /**
     * Callback for loadProjectAsync; it receives the loaded project or null.
     */
    protected interface Completion {
        void completion(WTOptProject project);
    }

}
