/*
 * Keeps a String-to-String map in one text column as JSON for greenDAO, and turns it back into a
 * map when an entity is loaded; each call builds its own Gson and type token.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapConverter implements PropertyConverter<Map<String,String>,String> {
    @Override
    public Map<String, String> convertToEntityProperty(String s) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the Map<String, String> type arguments that
        // erasure would drop from Map.class, so parsing yields the declared map type.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return  GsonInstrumentation.fromJson(gson,s,type);
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> stringStringMap) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return  GsonInstrumentation.toJson(gson,stringStringMap,type);
    }
}
