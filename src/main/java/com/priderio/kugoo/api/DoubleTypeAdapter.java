/*
 * Gson adapter that reads JSON values as Double and writes them back as JSON numbers, turning a
 * blank or literal "null" string from the server into 0 instead of failing. deserialize and
 * serialize only delegate to readDouble and writeDouble.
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
 * 适配double类型的gson包装器
 */

public class DoubleTypeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return readDouble(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return writeDouble((Double) src, typeOfSrc, context);
    }

    /**
     * 反序列化double值，空字符串或"null"返回0
     */
    public Double readDouble(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Elements with no string form, such as JSON objects, throw here; the throw is swallowed
        // so getAsDouble below decides the outcome.
        try {
            if(json.getAsString().equals("") || json.getAsString().equals("null")){
                //定义为double类型,如果后台返回""或者null,则返回0
                return 0D;
            }
        } catch (Exception ignore) {
        }
        // Example: "12.5" gives 12.5, while "abc" raises NumberFormatException, rethrown as
        // JsonSyntaxException so Gson reports a parse error.
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }


    /**
     * 序列化为JSON原始值
     */
    public JsonElement writeDouble(Double src, Type typeOfSrc,
                               JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
