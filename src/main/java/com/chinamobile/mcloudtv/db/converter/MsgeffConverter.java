/*
 * Stores a Msgeff push-message field for greenDAO as JSON text. Loading an entity parses the
 * column into a Msgeff and saving serializes it back, using a fresh Gson per call and no shared
 * state.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgeff;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

//查询后获取对应参数的转换器
public class MsgeffConverter implements PropertyConverter<Msgeff,String>{

	@Override
	public Msgeff convertToEntityProperty(String databaseValue) {
		Gson gson = new Gson();
		return  GsonInstrumentation.fromJson(gson,databaseValue,Msgeff.class);
	}

	@Override
	public String convertToDatabaseValue(Msgeff entityProperty) {
		Gson gson = new Gson();
		return GsonInstrumentation.toJson(gson,entityProperty);
	}

}
