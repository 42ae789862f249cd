/*
 * Lets greenDAO hold a MsgTxtInfo push-message field as JSON text in one column. The read path
 * parses the stored string into a MsgTxtInfo, the write path serializes it, and each call makes
 * its own Gson.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

//查询后获取对应参数的转换器
public class MsgTxtInfoConverter implements PropertyConverter<MsgTxtInfo,String>{

	@Override
	public MsgTxtInfo convertToEntityProperty(String databaseValue) {
		Gson gson = new Gson();
		return  GsonInstrumentation.fromJson(gson,databaseValue,MsgTxtInfo.class);
	}

	@Override
	public String convertToDatabaseValue(MsgTxtInfo entityProperty) {
		Gson gson = new Gson();
		return GsonInstrumentation.toJson(gson,entityProperty);
	}

}
