/*
 * Runs a JavaScript template against a JSON configuration and returns the template's string
 * result. callScriptFunction appends a wrapper function temp to the template source. temp parses
 * the escaped JSON and passes it to the template's getTemplate. The combined source is evaluated
 * in a Rhino engine and temp is then invoked, and any exception on the way yields null.
 * escapeJsString prepares the JSON so it can sit inside a single-quoted literal.
 */
package com.d.lib.aster.utils;

import android.util.Log;

import com.sun.script.javascript.RhinoScriptEngine;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * 模板调度
 */
public class ScriptsUtil {
    /**
     * 调用模板代码
     *
     * @param scriptString 模板脚本文件内容
     * @param movieData    传给模板的JSON配置
     * @return 调用模板函数得到的结果, 失败时为null
     */
    public static String callScriptFunction(String scriptString, String movieData) {
        String result;
        Log.i("ScriptUtil", movieData);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("function temp(");
        stringBuilder.append(") {");
        // The JSON is embedded as a single-quoted JavaScript literal, so backslashes, quotes and
        // line breaks are escaped first.
        stringBuilder.append("var config = JSON.parse('" + escapeJsString(movieData) + "');");
        stringBuilder.append("var result=getTemplate(config);");
        stringBuilder.append("return result;");
        stringBuilder.append("};");
        try {
            // 声明ScriptEngineManager对象，用于管理ScriptEngine对象
            ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
            // 获取ScriptEngine对象
            ScriptEngine nashorn = new RhinoScriptEngine();
            Log.i("FinalScript", scriptString.concat(stringBuilder.toString()));
            // 执行模板加调用
            nashorn.eval(scriptString.concat(stringBuilder.toString()));
            // 开启调用函数API
            Invocable invocable = (Invocable) nashorn;
            // 调用函数得到结果
            result = (String) invocable.invokeFunction("temp");
        } catch (Exception e) {
            Log.e("ScriptsUtil", "call script function error" + e.getMessage());
            return null;
        }

        return result;
    }

    /**
     * 转义为JavaScript单引号字符串内容
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. For example, a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
