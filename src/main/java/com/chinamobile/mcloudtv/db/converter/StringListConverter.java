/*
 * Keeps a list of strings in one greenDAO text column as a JSON array, parsing it back into a list
 * on load. Both directions build their own Gson and type token.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>,String> {
    @Override
    public List<String> convertToEntityProperty(String s) {
        Gson gson = new Gson();
        // A plain List.class would lose the String element type to erasure; the TypeToken subclass
        // carries List<String> into the parse.
        Type type = new TypeToken<List<String>>(){}.getType();
        return GsonInstrumentation.fromJson(gson,s,type);
    }

    @Override
    public String convertToDatabaseValue(List<String> strings) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>(){}.getType();
        return GsonInstrumentation.toJson(gson,strings,type);
    }
}
