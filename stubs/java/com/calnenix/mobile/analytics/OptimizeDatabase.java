// Stand-in for the bundled analytics SDK's OptimizeDatabase (part missing from the tree): the
// optimize store's projects, tests, factors and conversions, kept in memory. Rows carry a cache
// type, "current" (what views use) or "temp" (being loaded); commitTemp turns temp rows current.
package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One process-wide instance holds four in-memory lists, and every public method locks on it.
 * Projects and tests take ids from one shared counter that is raised before use, so the first
 * insert of either kind gets 1, and lastInsertId and lastInsertedId both return the newest id of
 * either kind. Factors keep only a type name and string data and are rebuilt on each read; rows
 * that no longer parse are logged and skipped. clearCacheType and commitTemp leave conversions
 * alone. reset also restarts both id counters, and getInstance ignores its context.
 */
class OptimizeDatabase {
    private static OptimizeDatabase instance;

    private static class FactorRow {
        String type;
        String data;
        long testIdentifier;
        String identifier;
        String wtIdentifier;
        String cacheType;
    }

    private final List<WTOptProject> projects = new ArrayList<WTOptProject>();
    private final List<WTOptTest> tests = new ArrayList<WTOptTest>();
    private final List<FactorRow> factors = new ArrayList<FactorRow>();
    private final List<WTOptConversion> conversions = new ArrayList<WTOptConversion>();
    private long lastId = 0;
    private long lastCacheId = 0;

    static synchronized OptimizeDatabase getInstance(Context context) {
        return sharedInstance();
    }

    static synchronized OptimizeDatabase sharedInstance() {
        if (instance == null) {
            instance = new OptimizeDatabase();
        }
        return instance;
    }

    synchronized long projectCount() {
        return projects.size();
    }

    synchronized long testCount() {
        return tests.size();
    }

    synchronized long factorCount() {
        return factors.size();
    }

    /** Ids for factors loaded without a test; negative, so they never match a test. */
    synchronized long nextCacheId() {
        return --lastCacheId;
    }

    synchronized void clearAll() {
        projects.clear();
        tests.clear();
        factors.clear();
        conversions.clear();
    }

    synchronized void reset() {
        clearAll();
        lastId = 0;
        lastCacheId = 0;
    }

    synchronized void clearCacheType(String cacheType) {
        for (int i = projects.size() - 1; i >= 0; i--) {
            if (cacheType.equals(projects.get(i).cacheType)) projects.remove(i);
        }
        for (int i = tests.size() - 1; i >= 0; i--) {
            if (cacheType.equals(tests.get(i).cacheType)) tests.remove(i);
        }
        for (int i = factors.size() - 1; i >= 0; i--) {
            if (cacheType.equals(factors.get(i).cacheType)) factors.remove(i);
        }
    }

    synchronized void commitTemp() {
        for (WTOptProject p : projects) {
            if ("temp".equals(p.cacheType)) p.cacheType = "current";
        }
        for (WTOptTest t : tests) {
            if ("temp".equals(t.cacheType)) t.cacheType = "current";
        }
        for (FactorRow f : factors) {
            if ("temp".equals(f.cacheType)) f.cacheType = "current";
        }
    }

    // ---- projects

    synchronized void insertProject(long domainId, String cacheType) {
        projects.add(new WTOptProject(domainId, ++lastId, System.currentTimeMillis(), cacheType));
    }

    synchronized long lastInsertId() {
        return lastId;
    }

    synchronized WTOptProject getProject(long identifier, String cacheType) {
        for (WTOptProject p : projects) {
            if (p.identifier == identifier && cacheType.equals(p.cacheType)) return p;
        }
        return null;
    }

    synchronized WTOptProject getProjectByDomain(long domainId, String cacheType) {
        for (WTOptProject p : projects) {
            if (p.domainId == domainId && cacheType.equals(p.cacheType)) return p;
        }
        return null;
    }

    /** The current project of a domain, or null. */
    synchronized WTOptProject findProject(long domainId) {
        return getProjectByDomain(domainId, "current");
    }

    // ---- tests

    synchronized void insertTest(String guid, long projectIdentifier, int testId, int experimentId, String projectTypeId, int projectId,
                                 String testAlias, double expiration, String projectLocation, String personalizedId, String cacheType) {
        tests.add(new WTOptTest(projectIdentifier, ++lastId, guid, projectLocation, experimentId, testId, testAlias, projectId,
                projectTypeId, personalizedId, expiration, cacheType));
    }

    synchronized long lastInsertedId() {
        return lastId;
    }

    synchronized void updateTest(String guid, long projectIdentifier, int testId, int experimentId, String projectTypeId, int projectId,
                                 String testAlias, double expiration, String projectLocation, String personalizedId, long identifier, String cacheType) {
        for (int i = 0; i < tests.size(); i++) {
            if (tests.get(i).identifier == identifier) {
                tests.set(i, new WTOptTest(projectIdentifier, identifier, guid, projectLocation, experimentId, testId, testAlias, projectId,
                        projectTypeId, personalizedId, expiration, cacheType));
            }
        }
    }

    synchronized WTOptTest getTest(long identifier) {
        for (WTOptTest t : tests) {
            if (t.identifier == identifier) return t;
        }
        return null;
    }

    synchronized WTOptTest getTestWithType(long identifier, String cacheType) {
        WTOptTest t = getTest(identifier);
        return t != null && cacheType.equals(t.cacheType) ? t : null;
    }

    synchronized WTOptTest getTestByName(String testAlias) {
        List<WTOptTest> found = getTests(testAlias, "current");
        return found.isEmpty() ? null : found.get(0);
    }

    synchronized List<WTOptTest> getTests(String testAlias, String cacheType) {
        List<WTOptTest> found = new ArrayList<WTOptTest>();
        for (WTOptTest t : tests) {
            if (cacheType.equals(t.cacheType) && testAlias != null && testAlias.equals(t.testAlias)) found.add(t);
        }
        return found;
    }

    synchronized List<WTOptTest> getTestsForProject(long projectIdentifier) {
        List<WTOptTest> found = new ArrayList<WTOptTest>();
        for (WTOptTest t : tests) {
            if (t.projectIdentifier == projectIdentifier) found.add(t);
        }
        return found;
    }

    /** A null guid matches nothing. */
    synchronized WTOptTest findTestByGuid(String guid, String cacheType) {
        for (WTOptTest t : tests) {
            if (guid != null && guid.equals(t.guid) && cacheType.equals(t.cacheType)) return t;
        }
        return null;
    }

    synchronized WTOptTest findTestById(int testId, String cacheType) {
        for (WTOptTest t : tests) {
            if (t.testId == testId && cacheType.equals(t.cacheType)) return t;
        }
        return null;
    }

    // ---- factors

    synchronized void insertFactor(String type, byte[] data, long testIdentifier, String identifier, String wtIdentifier, String cacheType) {
        FactorRow row = new FactorRow();
        row.type = type;
        row.data = new String(data);
        row.testIdentifier = testIdentifier;
        row.identifier = identifier;
        row.wtIdentifier = wtIdentifier;
        row.cacheType = cacheType;
        factors.add(row);
    }

    synchronized ArrayList<WTOptFactor> fetchFactors(long testIdentifier, String cacheType) {
        ArrayList<WTOptFactor> found = new ArrayList<WTOptFactor>();
        for (FactorRow row : factors) {
            if (row.testIdentifier == testIdentifier && cacheType.equals(row.cacheType)) addFactor(found, row);
        }
        return found;
    }

    /** The current factors for a view. */
    synchronized ArrayList<WTOptFactor> getFactorsForIdentifier(String wtIdentifier) {
        ArrayList<WTOptFactor> found = new ArrayList<WTOptFactor>();
        for (FactorRow row : factors) {
            if ("current".equals(row.cacheType) && row.wtIdentifier != null && row.wtIdentifier.equals(wtIdentifier)) addFactor(found, row);
        }
        return found;
    }

    synchronized ArrayList<WTOptFactor> getCurrentFactors() {
        return getFactorsWithType("current");
    }

    synchronized ArrayList<WTOptFactor> getFactorsWithType(String cacheType) {
        ArrayList<WTOptFactor> found = new ArrayList<WTOptFactor>();
        for (FactorRow row : factors) {
            if (cacheType.equals(row.cacheType)) addFactor(found, row);
        }
        return found;
    }

    private void addFactor(List<WTOptFactor> found, FactorRow row) {
        WTOptFactor factor = toFactor(row);
        if (factor != null) {
            found.add(factor);
        }
    }

    /** Builds the factor object of a row; null when its data no longer parses. */
    private WTOptFactor toFactor(FactorRow row) {
        WTOptFactor factor;
        try {
            if (WTOptSwitchingFactor.class.getSimpleName().equals(row.type)) {
                factor = new WTOptSwitchingFactor(Integer.valueOf(row.data), row.identifier, row.testIdentifier, row.wtIdentifier);
            } else if (WTOptImageFactor.class.getSimpleName().equals(row.type)) {
                factor = new WTOptImageFactor(row.data, row.identifier, row.wtIdentifier, row.cacheType);
            } else {
                factor = new WTOptMultivariateFactor(new JSONObject(row.data), row.identifier, row.testIdentifier, row.wtIdentifier, row.cacheType);
            }
        } catch (Exception e) {
            WTLog.e("Stored factor unreadable: " + row.identifier, e);
            return null;
        }
        factor.testIdentifier = row.testIdentifier;
        factor.cacheType = row.cacheType;
        return factor;
    }

    // ---- conversions

    synchronized WTOptConversion getConversion(String conversionId) {
        for (WTOptConversion c : conversions) {
            if (conversionId.equals(c.conversionId)) return c;
        }
        return null;
    }

    synchronized void insertConversion(String conversionId, String name, int type, String testAlias, String domElementId) {
        conversions.add(new WTOptConversion(conversionId, name, type, testAlias, domElementId));
    }

    synchronized void updateConversion(String conversionId, String name, int type, String testAlias, String domElementId) {
        for (int i = 0; i < conversions.size(); i++) {
            if (conversionId.equals(conversions.get(i).conversionId)) {
                conversions.set(i, new WTOptConversion(conversionId, name, type, testAlias, domElementId));
            }
        }
    }

    /** Conversions whose element key (":a:b:") names the view. */
    synchronized List<WTOptConversion> conversionsForIdentifier(String wtIdentifier) {
        List<WTOptConversion> found = new ArrayList<WTOptConversion>();
        for (WTOptConversion c : conversions) {
            if (c.domElementId != null && c.domElementId.contains(":" + wtIdentifier + ":")) found.add(c);
        }
        return found;
    }
}
