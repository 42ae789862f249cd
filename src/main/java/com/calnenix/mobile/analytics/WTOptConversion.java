/*
 * Conversion record for an optimization test, built from explicit values or from a JSON object and
 * written to the database by saveToDatabase. The conversion type is an index into
 * WTConversionType, whose order matches its stored values. As an Observable it can notify
 * observers with a changed conversion.
 */
package com.calnenix.mobile.analytics;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

class WTOptConversion extends Observable {

    String conversionId;
    String conversionPointName;
    String testAlias;
    WTConversionType conversionType;
    String domElementId;
    WTOptProject project;
    WTOptTest test = new WTOptTest();
    String projectLocation;

    WTOptConversion() {}

    /**
     * conversionType must be 0 or 1, since it indexes values() directly.
     */
    WTOptConversion(String conversionId, String conversionPointName, int conversionType, String testAlias, String domElementId) {
        this.conversionId = conversionId;
        this.testAlias = testAlias;
        this.conversionPointName = conversionPointName;
        this.domElementId = domElementId;
        this.conversionType = WTConversionType.values()[conversionType];
    }

    WTOptConversion(JSONObject jsonConversion, String conversionId){
        // Fields are read in order; a JSONException stops parsing and is only logged, leaving the
        // id and earlier fields set and the rest unset.
        try{
            this.conversionId = conversionId;
            conversionPointName= jsonConversion.getString("conversionPointName");
            testAlias = jsonConversion.getString("testAlias");
            conversionType = WTConversionType.values()[jsonConversion.getInt("eventType")];
            domElementId = buildDomElementKey(jsonConversion.getJSONObject("domElementID"));
        } catch (JSONException e) {
            OptLogger.e("WTOptConversion, Failed to parse test JSONObject:", e);
        }
    }

    /**
     * Method to persist conversion object to database, inserting it or updating the existing row.
     * This method is not synchronized.
     * @param db the database to write to
     */
    protected void saveToDatabase(OptimizeDatabase db) {
        // A conversion with an empty id is not stored.
        if(WTOptStringUtils.isEmpty(this.conversionId)){
            return;
        }
        // Whether to insert or update depends on whether a row already exists for the id.
        WTOptConversion c = db.getConversion(this.conversionId);
        if (c == null) {
            db.insertConversion(this.conversionId, this.conversionPointName, this.conversionType.getValue(), this.testAlias, this.domElementId);
        }else{
            db.updateConversion(this.conversionId, this.conversionPointName, this.conversionType.getValue(), this.testAlias, this.domElementId);
        }
    }

    @NonNull
    private String buildDomElementKey(JSONObject domElementId) {
        // Joins only the object's keys, ignoring values: keys a and b give ":a:b:", and an empty
        // object gives ":".
        StringBuilder sb = new StringBuilder(":");
        for(Iterator<String> iter = domElementId.keys(); iter.hasNext(); ){
            String domKey = iter.next();
            sb.append(domKey).append(":");
        }
        return sb.toString();
    }

    private void notifyConversionChanged(WTOptConversion wtOptConversion) {
        // setChanged is required, or notifyObservers delivers nothing.
        setChanged();
        notifyObservers(wtOptConversion);
        clearChanged();
    }

    /**
     * Ordinals equal the values, which the index lookups in the constructors rely on.
     */
    enum WTConversionType {
        WTConversionTypeNormal(0),
        WTConversionTypePageView(1);

        private int value;

        private WTConversionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
