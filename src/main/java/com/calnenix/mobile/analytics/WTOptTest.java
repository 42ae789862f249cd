/*
 * Holds one optimize test, with its identifiers, expiration, factors and conversions, and moves it
 * between server JSON and the database. parseTest reads "body" for factors, conversion events,
 * preScript and cookies, and "params" for identifiers, returning null on any parse failure. It
 * also updates the session's system uid and saves cookies through the store. saveToDatabase
 * inserts or updates the test row and then saves its factors linked to the row id, while
 * loadFactors reads them back for this identifier. Each step is scoped by cacheType, with
 * "current" as the default.
 */
package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An optimize project contains the necessary test data.
 * A test can contain multiple test factors and each factor can have multiple possible values.
 */
public class WTOptTest {

    /**
     * Operation codes compared with each factor's "operation" value in buildFactors; only Regular,
     * ScriptOnly and Redirect produce factors.
     */
    protected static final int WTFactorOperationTypeRegular = 0;
    protected static final int WTFactorOperationTypeInPage = 1;
    protected static final int WTFactorOperationTypeInPageWithScript = 2;
    protected static final int WTFactorOperationTypeScriptOnly = 3;
    protected static final int WTFactorOperationTypeRedirect = 4;
    protected static final int WTFactorOperationTypeAction = 5;
    /**
     * Used as the cache lifetime when the test has no preScript, or no positive cacheLifetime in
     * it.
     */
    protected static final double WTDefaultCacheLifetimeInMilliSec = 1209600000; // 14 days * 24 hours * 60 minutes * 60 seconds * 1000 milliseconds


    /**
     * Gives each test field a fixed integer position, returned by value().
     */
    protected enum WTTestColumn {
        WTTestColumnIdentifier(0),
        WTTestColumnGuid(1),
        WTTestColumnProjectIdentifier(2),
        WTTestColumnProjectTypeId(3),
        WTTestColumnTestId(4),
        WTTestColumnExperimentId(5),
        WTTestColumnTestAlias(6),
        WTTestColumnExpiration(7),
        WTTestColumnProjectLocation(8),
        WTTestColumnProjectId(9),
        WTTestColumnPersonalizedId(10);

        private int _value;

        WTTestColumn(int value) {
            this._value = value;
        }

        protected int value() {
            return this._value;
        }
    }

    protected long projectIdentifier;
    protected long identifier;
    protected String guid;
    protected String projectLocation;
    protected int experimentId;
    protected int testId;
    protected String testAlias;
    protected int projectId;
    protected String projectTypeId;
    protected String personalizedId;
    protected double expiration;
    /**
     * Null until parseTest or loadFactors sets it; isReady treats null as not ready.
     */
    protected List<WTOptFactor> factors;
    /**
     * Null when the test JSON had no conversion object; saveToDatabase then skips conversions.
     */
    protected List<WTOptConversion> conversions;
    protected WTOptProject project;
    /**
     * Cache bucket for this test; the first constructor and testWithDictionary use "current".
     */
    String cacheType;

    protected WTOptTest(long projectIdentifier, long identifier, String guid, String projectLocation, int experimentId, int testId, String testAlias, int projectId, String projectTypeId, String personalizedId, double expiration) {
        this.projectIdentifier = projectIdentifier;
        this.identifier = identifier;
        this.guid = guid;
        this.projectLocation = projectLocation;
        this.experimentId = experimentId;
        this.testId = testId;
        this.testAlias = testAlias;
        this.projectId = projectId;
        this.projectTypeId = projectTypeId;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.cacheType = "current";
    }

    /**
     * Same as the first constructor, but stores the given cache type instead of "current".
     */
    WTOptTest(long projectIdentifier, long identifier, String guid,String projectLocation, int experimentId, int testId, String testAlias,int projectId, String projectTypeId, String personalizedId, double expiration,String cacheType) {
        this.projectIdentifier = projectIdentifier;
        this.identifier = identifier;
        this.guid = guid;
        this.projectLocation = projectLocation;
        this.experimentId = experimentId;
        this.testId = testId;
        this.projectId = projectId;
        this.testAlias = testAlias;
        this.projectTypeId = projectTypeId;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.cacheType = cacheType;
    }

    /**
     * Leaves every field at its default; parseTest fills them from JSON.
     */
    protected WTOptTest() {
    }


    protected static WTOptTest testWithDictionary(JSONObject jsonObject, String projectLocation){
        return parseTest(jsonObject, projectLocation, "current");
    }


    static WTOptTest parseTest(JSONObject testJsonObj, String projectLocation,String cacheType) {
        WTOptTest test = new WTOptTest();
        
        JSONObject params = null;
        JSONObject instanceObj = null;
        JSONArray factorsArry = null;
        List<WTOptFactor> factors = new ArrayList<WTOptFactor>();
        JSONObject testBodyJsonObj;
        try {
            // A missing "body" throws and makes the whole parse return null; "params" is optional.
            testBodyJsonObj = testJsonObj.getJSONObject("body");
            if(testJsonObj.has("params")){
                params = testJsonObj.getJSONObject("params");
            }
            
            if(testBodyJsonObj.has("factors")){
                factorsArry = testBodyJsonObj.getJSONArray("factors");
                // A factors value whose string form is "[]" is treated as having no factors.
                if("[]".equals(testBodyJsonObj.getString("factors"))){
                    factorsArry = null;
                    WTLog.d("testWithDictionary, factor is []");
                }
            }
            
            if(testBodyJsonObj.has("conversionEvents")){
                // conversionEvents is either "[]" or a JSON object keyed by conversion name; any
                // other shape throws and fails the parse.
                instanceObj = "[]".equals(testBodyJsonObj.getString("conversionEvents")) ? null : testBodyJsonObj.getJSONObject("conversionEvents");
                if("[]".equals(testBodyJsonObj.getString("conversionEvents"))){
                    instanceObj = null;
                    WTLog.d("testWithDictionary, conversion is []");
                }
            }
            
            for (int i = 0; factorsArry != null && i< factorsArry.length() ;i++) {
                JSONObject factorObj= factorsArry.getJSONObject(i); 
                // Each factor's "value" is a string that itself holds a JSON array, parsed again
                // with new JSONArray. An empty value skips only that factor.
                String actionValue= factorObj.getString("value");
                String factorName = factorObj.getString("name");
                if(actionValue == null || actionValue.length() ==0){
                    WTLog.d("testWithDictionary, " + factorName+" factor value is null");    
                    continue;
                }
                JSONArray valueJsonArray = new JSONArray(actionValue);
                ArrayList<WTOptFactor> currentFactorPairs = buildFactors(factorObj, valueJsonArray, cacheType);
                // buildFactors returns null on a JSON error, so that factor adds nothing while the
                // other factors are kept.
                if(currentFactorPairs != null && !currentFactorPairs.isEmpty()){
                    factors.addAll(currentFactorPairs);
                }
            }
        }catch (Exception e) {
            WTLog.e("testWithDictionary, Failed to parse test JSONObject:", e);
            return null;
        }
        
        test.factors = factors;
        
        Iterator<String> keys = null;
        try {
            if(instanceObj != null){
                keys = instanceObj.keys();
            }
            if(keys != null){
                test.conversions = buildConversions(keys,instanceObj);
            }
            
            // params fields are applied only when "guid" is present. The mapping crosses names:
            // r_runID goes to testId, and r_testID goes to projectId.
            if(params!= null && params.has("guid")){
                if(params.has("guid")){
                    test.guid = params.getString("guid");
                }
                if(params.has("r_type")){
                    test.projectTypeId = params.getString("r_type");  
                }
                if(params.has("r_personalizedID")){
                    test.personalizedId = params.getString("r_personalizedID");
                }
                if(params.has("r_runID")){
                    test.testId = params.getInt("r_runID");
                }
                if(params.has("r_testID")){
                    test.projectId = params.getInt("r_testID");
                }
                if(params.has("r_experimentID")){
                    test.experimentId = params.getInt("r_experimentID");
                }
                if(params.has("testAlias")){
                    test.testAlias = params.getString("testAlias");
                }
               
                // A systemUID updates the current session as a side effect; with no session the
                // parse returns null.
                if (params.has("systemUID")) {
                    WTDataCollector dataCollector = WTDataCollector.getInstance();
                    dataCollector.getSession();
                    if (dataCollector.getSession() == null) {
                        WTLog.d("Session is null");
                        return null;
                    }
                    dataCollector.getSession().setSystemUid(params.getString("systemUID"));
                }
            }

            Object scriptObj =null;
            if(testBodyJsonObj.has("preScript")){
                scriptObj = testBodyJsonObj.get("preScript");
            }
            double cacheLifeTime = WTDefaultCacheLifetimeInMilliSec;
            // preScript may be a JSON object or a string starting with "{". A positive
            // cacheLifetime from either replaces the default, and a parse error keeps the default.
            if(scriptObj != null){
                if(scriptObj instanceof JSONObject){
                    try{
                    JSONObject prescript = (JSONObject)scriptObj;
                    if(0d <  prescript.getDouble("cacheLifetime")){
                        cacheLifeTime = prescript.getDouble("cacheLifetime");
                        }
                    }catch (Exception je) {
                        WTLog.e("Error building JSONObject prescript",je);
                    }
                }else {
                    String scriptStr = null;
                    if (scriptObj instanceof String) {
                        scriptStr = (String)scriptObj;
                    }
                    if(scriptStr!= null && scriptStr.startsWith("{")){
                        try{
                            JSONObject prescript = new JSONObject(scriptStr);
                            if(prescript.has("cacheLifetime") ){
                                if(0d <  prescript.getDouble("cacheLifetime")){
                                    cacheLifeTime = prescript.getDouble("cacheLifetime");  
                                }  
                            }
                        }catch (Exception je) {
                            WTLog.e("Error building JSONObject prescript",je);
                        }
                    }  
                }
            }else{
                cacheLifeTime = WTDefaultCacheLifetimeInMilliSec;
            }
            double maxLifeTime = Double.valueOf((Double) WTCoreConfigSetting.OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS.getParsedValue());
            // Expiration is an absolute time: the larger of the cache lifetime and the configured
            // update timeout, added to now. With cacheLifetime 3600000 and a timeout of 86400000,
            // it is now plus 86400000.
            test.expiration = Math.max(cacheLifeTime, maxLifeTime) + System.currentTimeMillis();
        }catch (Exception e) {
            WTLog.e("testWithDictionary, Failed to parse test(instanceof) JSONObject:", e);
            return null;
        }
        // A null location keeps the field unset rather than overwriting it.
        if(projectLocation != null){
            test.projectLocation = projectLocation;
        }
        try{
            if(testBodyJsonObj.has("cookies")){
                
                JSONObject cookies = testBodyJsonObj.getJSONObject("cookies");
                WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
                WTOptStore store = optimizeManager.getStore();
                // Cookies are stored under the test alias during parsing, and a failure here
                // returns null for the whole test.
                store.saveCookies(cookies, test.testAlias);
            }
        }catch (Exception e) {
            WTLog.e("testWithDictionary, Failed to parse test(dictionary) JSONObject:"+e.getMessage());
            return null;
        }
        
        test.cacheType =cacheType;
        return test;
    }

    protected void linkFactorsWithDatabase(OptimizeDatabase database) {
        // Loads factors from the "current" cache.
        loadFactors(database, "current");
    }

    void loadFactors(OptimizeDatabase database, String cacheType ) {
        // Replaces any parsed factors with the rows stored for this test's identifier and cache
        // type, then points each one back at this test.
        this.factors = database.fetchFactors(this.identifier, cacheType);
        for (WTOptFactor factor : this.factors) {
            factor.test = this;
        }
    }

    protected void saveToDatabase(OptimizeDatabase database) {
        // Looks up an existing row by guid first and then by test id, both within this cache type,
        // so a reparsed test updates its row instead of adding another.
        WTOptTest existingTest = database.findTestByGuid(this.guid,this.cacheType);
        if (existingTest == null) {
            existingTest = database.findTestById(this.testId,this.cacheType);
        }

        if (existingTest == null) {
            database.insertTest(this.guid, this.projectIdentifier, this.testId, this.experimentId, this.projectTypeId, this.projectId, this.testAlias,this.expiration, this.projectLocation, this.personalizedId,this.cacheType);
            // lastInsertedId is read right after the insert, so the new row id becomes this test's
            // identifier.
            this.identifier = database.lastInsertedId();
        } else {
            this.identifier = existingTest.identifier;
            database.updateTest(this.guid, this.projectIdentifier, this.testId, this.experimentId, this.projectTypeId, this.projectId, this.testAlias,this.expiration, this.projectLocation, this.personalizedId, this.identifier,this.cacheType);
        }

        // Factors are saved after the identifier is known. Each is tagged with it and with this
        // cache type, so its row links to this test; the loop expects factors to be set.
        for (WTOptFactor factor : this.factors) {
            factor.testIdentifier = this.identifier;
            factor.cacheType =this.cacheType;
            factor.saveToDatabase(database);
        }

        if (this.conversions != null) {
            // Conversions are saved as they are; no test identifier is assigned to them here.
            for (WTOptConversion conversion : this.conversions) {
                conversion.saveToDatabase(database);
            }
        }
    }

    /**
     * Null factors mean not ready; an empty list counts as ready because no factor is pending.
     */
    protected boolean isReady() {
        if (this.factors != null) {
            for (WTOptFactor factor : this.factors) {
                if (!factor.isReady()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Linear search that returns the first factor whose identifier equals the argument, or null
     * when none matches.
     */
    public WTOptFactor factorForIdentifier(String factorIdentifier) {
        WTOptFactor result = null;

        for (int i = 0; i < this.factors.size(); i++) {
            WTOptFactor factor = this.factors.get(i);

            if (factorIdentifier.equals(factor.identifier)) {
                result = factor;
                break;
            }
        }

        return result;
    }

    /**
     * Each array element is an object whose first key is the factor identifier and whose value is
     * that factor's payload; elements with no keys are skipped.
     */
    private static ArrayList<WTOptFactor> buildFactors(JSONObject factor, JSONArray factorArray, String cacheType) {
        ArrayList<WTOptFactor> factors = new ArrayList<WTOptFactor>();
        try {
            for(int i = 0; i < factorArray.length(); i++) {
                WTOptFactor newFactor = null;
                
                JSONObject factorJsonObj = factorArray.getJSONObject(i);
                Iterator<String> iter = factorJsonObj.keys();
                if (!iter.hasNext()) {
                    continue;
                }
                String identifier = iter.next();
                Object value = factorJsonObj.get(identifier);
                String factorValue = null;
                // The operation is read from the outer factor object for every element, so all
                // elements share one type. Redirect expects a string, ScriptOnly an Integer or a
                // string, and Regular a JSON object; a mismatch throws ClassCastException, which
                // is not caught here.
                switch (factor.getInt("operation")) {
                    case WTOptTest.WTFactorOperationTypeInPage:
                        break;
                    case WTOptTest.WTFactorOperationTypeRedirect:
                        factorValue =  (String) value;
                        newFactor = new WTOptImageFactor(factorValue,factor.getString("name"),identifier, cacheType);
                        break;
                    case WTOptTest.WTFactorOperationTypeAction:
                        break;
                    case WTOptTest.WTFactorOperationTypeScriptOnly:
                        if(value instanceof Integer){
                            newFactor = new WTOptSwitchingFactor((Integer)value, factor.getString("name"), identifier);
                        }else{
                            newFactor = new WTOptSwitchingFactor((String)value, factor.getString("name"), identifier);
                        }
                        break;
                    case WTOptTest.WTFactorOperationTypeInPageWithScript:
                        break;
                    case WTOptTest.WTFactorOperationTypeRegular:
                        newFactor = new WTOptMultivariateFactor((JSONObject)value,factor.getString("name"),identifier, cacheType);
                        break;
                    default:
                        break;
                }
                if(newFactor != null ){
                    factors.add(newFactor);
                }
                
            }
        }catch (JSONException e) {
            // On a JSON error the partial list is dropped and null is returned.
            WTLog.e("initializeFactorsList, Failed to parse test JSONObject:", e);
            return null;
        }
        return factors;
    }
    
    /**
     * Builds one conversion per key whose value is a JSON object, named by that key; other values
     * are skipped, and a JSON error returns null.
     */
    static List<WTOptConversion> buildConversions(Iterator<String> iter,JSONObject instanceObj ) {
        ArrayList<WTOptConversion> conversions = new ArrayList<WTOptConversion>();
        try {
            while (iter.hasNext()) {
                String keyStr = iter.next();
                if(instanceObj.get(keyStr) instanceof JSONObject){
                    WTOptConversion oneConversion = new WTOptConversion((JSONObject) instanceObj.get(keyStr),keyStr);
                    conversions.add(oneConversion);
                }
            }
        } catch (JSONException e) {
            WTLog.e("testWithDictionary, Failed to parse test JSONObject for conversions:", e);
            return null;
        }
        return conversions;
    }

}
