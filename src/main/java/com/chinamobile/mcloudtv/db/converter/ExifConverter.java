/*
 * Lets greenDAO keep an Exif field in a single text column as JSON. Reads parse the stored string
 * into an Exif and writes serialize it back, with a new Gson built on every call so the converter
 * holds no state.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.bean.net.common.Exif;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ExifConverter implements PropertyConverter<Exif, String>{

    @Override
    public Exif convertToEntityProperty(String data) {
         Gson gson = new Gson();
         return  GsonInstrumentation.fromJson(gson,data,Exif.class);
    }

    @Override
    public String convertToDatabaseValue(Exif entityProperty) {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson,entityProperty);
    }
}
