// Stand-in for the bundled analytics SDK's WTOptFactor (part missing from the tree): one variant
// value of a test factor, for the view named by wtIdentifier. Observers hear when it is ready.
package com.calnenix.mobile.analytics;

import java.util.Observable;

import org.json.JSONObject;

class WTOptFactor extends Observable {
    /** The factor's name in the test. */
    protected String identifier;
    /** The view the value is for. */
    protected String wtIdentifier;
    protected long testIdentifier;
    protected Object rawValue;
    protected Object optionIndex;
    protected String storeKey;
    protected String cacheType = "current";
    protected WTOptTest test;
    private boolean notifying = false;

    protected WTOptFactor() {
    }

    protected WTOptFactor(JSONObject factorData, String identifier, String wtIdentifier) {
        this.rawValue = factorData;
        this.identifier = identifier;
        this.wtIdentifier = wtIdentifier;
    }

    /** The value as JSON; an empty object when the value is not JSON. */
    protected JSONObject getJSONrawValue() {
        return rawValue instanceof JSONObject ? (JSONObject) rawValue : new JSONObject();
    }

    protected boolean isReady() {
        return true;
    }

    /** Stores the value as text: JSON, an option index or a URL, per subclass. */
    protected void saveToDatabase(OptimizeDatabase database) {
        Object value = rawValue != null ? rawValue : optionIndex;
        database.insertFactor(getClass().getSimpleName(), String.valueOf(value).getBytes(), testIdentifier, identifier, wtIdentifier, cacheType);
    }

    void notifyChanged(String name) {
        synchronized (this) {
            if (notifying) {
                return;
            }
            notifying = true;
        }
        try {
            setChanged();
            notifyObservers(this);
        } finally {
            notifying = false;
        }
    }
}
