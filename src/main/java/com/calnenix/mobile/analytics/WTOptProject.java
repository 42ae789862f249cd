/*
 * Models one optimization project as a list of tests tagged with a domain id, a database
 * identifier and a cache type such as "current". parseProject turns a server response holding
 * either one test object or an array of test objects into an unsaved project, handing each entry
 * to WTOptTest.parseTest. saveToDatabase then resolves the project's row by domain and cache type
 * and saves every test under that identifier. loadTests reads tests back for a known identifier
 * and points each one at this project. The domain id has to be set before saveToDatabase, since
 * the row lookup uses it.
 */
package com.calnenix.mobile.analytics;

import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WTOptProject {
    protected long domainId;
    /**
     * Treated as milliseconds since the epoch: WTOptStore.isUpdateTimedOut subtracts it from
     * System.currentTimeMillis().
     */
    protected double updateTime;
    protected List<WTOptTest> tests;
    /**
     * Database row id of the project; it stays 0 on parsed projects until saveToDatabase fills it.
     */
    protected long identifier;
    /**
     * The store passes "current" or "temp" here; the no-argument constructor leaves it null until
     * parseProject assigns it.
     */
    String cacheType;

    /**
     * Column positions 0 and 1 for the identifier and the domain id.
     */
    protected enum WTProjectColumn
    {
        WTProjectColumnIdentifier(0),
        WTProjectColumnDomainId(1);

        private int value;
        private WTProjectColumn(int val) { this.value = val; }
        protected int value() { return this.value; }
    }

    protected WTOptProject()
    {
        this.tests = new ArrayList<>();
    }

    protected WTOptProject(long domainId, long identifier, double updateTime)
    {
        this.domainId = domainId;
        this.identifier = identifier;
        this.updateTime = updateTime;
        this.tests = new ArrayList<>();
        this.cacheType = "current";
    }
    WTOptProject(long domainId, long identifier, double updateTime, String cacheType)
    {
        this.domainId = domainId;
        this.identifier = identifier;
        this.updateTime = updateTime;
        this.tests = new ArrayList<>();
        this.cacheType = cacheType;
    }

    protected void setDomainId(long domainId)
    {
        this.domainId = domainId;
    }

    // 0 = not JSON, 1 = JSON object, 2 = JSON array
    private static int detectJsonType(String jsonString) {
        int type = 0;
        // Null or empty input returns 0; otherwise only the first character decides, so "{..."
        // gives 1 and "[..." gives 2.
        if(!TextUtils.isEmpty(jsonString)) {
            char jsonChar = jsonString.substring(0, 1).toCharArray()[0];
            if (jsonChar == '{')
                type = 1;
            else if (jsonChar == '[')
                type = 2;
        }
        return type;
    }

    /**
     * Create a project object from a server data.
     *
     * @param data      project data.
     * @param targetURL target URL passed to each parsed test.
     * @param cacheType cache type of the project.
     *
     * @return project or null.
     */
    static WTOptProject parseProject(byte[] data, String targetURL, String cacheType) {

        // The bytes are decoded with the platform default charset here and again before each JSON
        // parse.
        int jsonType = detectJsonType(new String(data));
        if(jsonType == 0) {
            WTLog.e("projectWithResponse, Failed to parse project json");
            return null;
        }

        List<WTOptTest> tests = new ArrayList<>();
        WTOptProject project = new WTOptProject();
        if (jsonType == 1) {
            JSONObject jsobj;
            try {
                jsobj = JSONObjectInstrumentation.init(new String(data));
            }
            catch (Exception e) {
                WTLog.e("projectWithResponse, Failed to parse project JSONObject:" + e.getMessage());
                return null;
            }
            // A single object counts as one test; if parseTest returns null the project is still
            // returned, with an empty test list.
            WTOptTest test = WTOptTest.parseTest(jsobj, targetURL, cacheType);
            if(test != null)
                tests.add(test);
        }
        else if (jsonType == 2) {
            try{
                JSONArray jsarray = JSONArrayInstrumentation.init(new String(data));
                // Example: an array of three objects whose second fails parseTest yields a project
                // with two tests, while a JSONException on any element returns null for the whole
                // project.
                for(int i=0; i<jsarray.length(); i++) {
                    WTOptTest test = WTOptTest.parseTest(jsarray.getJSONObject(i), targetURL, cacheType);
                    if(test != null)
                        tests.add(test);
                }
            }
            catch (Exception e) {
                WTLog.e("projectWithResponse, Failed to parse project JSONArray:" + e.getMessage());
                return null;
            }
        }

        // domainId and identifier are still 0 here; the caller sets the domain id and
        // saveToDatabase supplies the identifier.
        project.tests = tests;
        project.cacheType = cacheType;
        return project;
    }

    protected static WTOptProject parseCurrentProject(byte[] data, String targetURL) {
        return parseProject(data, targetURL, "current");
    }

    void loadTests(OptimizeDatabase database)
    {
        // Replaces the in-memory list with the stored rows for this identifier, so the identifier
        // must already be set.
        tests = database.getTestsForProject(this.identifier);
        for (WTOptTest test : tests) {
                test.project = this;
        }
    }

    protected void saveToDatabase(OptimizeDatabase database) {
        // Reuses the identifier of this domain's row with the same cache type if one exists;
        // otherwise inserts a row and takes the new id.
        WTOptProject dbProject = database.getProjectByDomain(this.domainId, this.cacheType);
        if (dbProject == null)
        {
            database.insertProject(this.domainId, this.cacheType);
            this.identifier = database.lastInsertId();
        }
        else
            this.identifier = dbProject.identifier;

        // Each test takes this project's identifier and cache type before saving, which is why the
        // identifier is resolved above first.
        for (WTOptTest test : tests) {
                test.projectIdentifier = this.identifier;
                test.cacheType = this.cacheType;
                test.saveToDatabase(database);
            }
    }
}
