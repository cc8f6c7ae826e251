/*
 * Gson adapter that reads JSON values as Long and writes them back as JSON numbers, turning a
 * blank or literal "null" string from the server into 0 instead of failing. deserialize and
 * serialize only delegate to readLong and writeLong.
 */
package com.priderio.kugoo.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 适配Long类型的gson包装器
 */

public class LongTypeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return readLong(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return writeLong((Long) src, typeOfSrc, context);
    }

    /**
     * 反序列化long值，空字符串或"null"返回0
     */
    public Long readLong(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Elements with no string form, such as JSON objects, throw here; the throw is swallowed
        // so getAsLong below decides the outcome.
        try {
            if(json.getAsString().equals("") || json.getAsString().equals("null")){
                //定义为long类型,如果后台返回""或者null,则返回0
                return 0L;
            }
        } catch (Exception ignore) {
        }
        // Example: "9000000000" gives a value too large for int; "abc" raises
        // NumberFormatException, rethrown as JsonSyntaxException.
        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }


    /**
     * 序列化为JSON原始值
     */
    public JsonElement writeLong(Long src, Type typeOfSrc,
                               JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
