/*
 * Reads the response as a string, converts the XML to a fastjson JSONObject through XmlToJson and
 * returns it, whatever type was given at construction. An empty body or any conversion failure
 * yields null, which callers must handle. A read error is rethrown unchecked.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class PDAResponseBodyConvert<T> implements Converter<ResponseBody, JSONObject> {

    private String TAG = "PDAResponseBodyConvert";
    private Charset UTF8 = Charset.forName("UTF-8");
    private Type type;

    public PDAResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public JSONObject convert(ResponseBody value){
        String result = null;
        try {
            result = value.string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if(TextUtils.isEmpty(result)){
            return null;
        }
        try {
            XmlToJson.Builder builder = new XmlToJson.Builder(result);
            XmlToJson xmlToJson = builder.build();
            // XmlToJson gives JSON text that fastjson re-parses, so a root element <Success>
            // becomes a top-level Success key.
            return JSONObject.parseObject(xmlToJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "解析失败");
        }
        return null;
    }
}
