/*
 * Maps a Msgpar push-message field to and from a JSON text column for greenDAO. Each direction
 * builds a new Gson, so the converter keeps no fields between reads and writes.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

//查询后获取对应参数的转换器
public class MsgparConverter implements PropertyConverter<Msgpar,String>{

	@Override
	public Msgpar convertToEntityProperty(String databaseValue) {
		Gson gson = new Gson();
		return  GsonInstrumentation.fromJson(gson,databaseValue,Msgpar.class);
	}

	@Override
	public String convertToDatabaseValue(Msgpar entityProperty) {
		Gson gson = new Gson();
		return GsonInstrumentation.toJson(gson,entityProperty);
	}
}
