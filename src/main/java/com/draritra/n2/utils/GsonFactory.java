/*
 * Creates a Gson instance whose Map deserialization copies the top-level members of a JSON object
 * into a HashMap and keeps each value as an unconverted JsonElement tree.
 */
package com.draritra.n2.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonFactory {
    public static Gson createGson() {
        // 自定义Gson配置
        return new GsonBuilder()
                .registerTypeAdapter(Map.class, new JsonDeserializer<Map<String, JsonElement>>() {
                    @Override
                    public Map<String, JsonElement> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        return deserializeMap(json, typeOfT, context);
                    }

                    // json must be a JSON object, because getAsJsonObject throws for arrays and
                    // primitives. Nested objects and arrays are not turned into maps or lists, so
                    // callers read them from the JsonElement themselves.
                    public Map<String, JsonElement> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        Map<String, JsonElement> map = new HashMap<>();
                        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                            map.put(entry.getKey(), entry.getValue());
                        }
                        return map;
                    }
                })
                .create();
    }
}
