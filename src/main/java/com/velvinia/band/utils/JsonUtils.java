/*
 * Parses JSON text with org.json: parseList turns each array element into a bean through Gson, and
 * parseMap walks an object recursively into maps and lists. Input is trimmed first and must not be
 * null.
 */
package com.velvinia.band.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Reads the SDK's JSON asset files. A malformed text gives JSONException. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** A JSON array of objects into a list (of listClass) of itemClass beans, fields matched by name. */
    public static <T> List<T> parseList(String json, Class<? extends List> listClass, Class<T> itemClass) throws JSONException {
        JSONArray array = new JSONArray(json.trim());
        // A listClass that can't be instantiated, such as the List interface itself, falls back to
        // ArrayList.
        List<T> list = newList(listClass);
        for (int i = 0; i < array.length(); i++) {
            // Each element must be an object; a string or number element makes getJSONObject throw
            // JSONException.
            list.add(GSON.fromJson(array.getJSONObject(i).toString(), itemClass));
        }
        return list;
    }

    /** A JSON object into a map (of mapClass); nested objects become maps, arrays lists, null null. */
    public static Map<String, Object> parseMap(String json, Class<? extends Map> mapClass) throws JSONException {
        return toMap(new JSONObject(json.trim()), mapClass);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(JSONObject object, Class<? extends Map> mapClass) throws JSONException {
        Map<String, Object> map;
        try {
            // Nested objects reuse the same mapClass, falling back to HashMap when it has no
            // usable no-argument constructor.
            map = mapClass.newInstance();
        } catch (Exception e) {
            map = new HashMap<>();
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key), mapClass));
        }
        return map;
    }

    private static Object toValue(Object value, Class<? extends Map> mapClass) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value, mapClass);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            // Nested arrays always become ArrayList, whatever map class was chosen.
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), mapClass));
            }
            return list;
        }
        // Strings, booleans and numbers pass through as org.json parsed them, so each number keeps
        // the boxed type that parser chose.
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> newList(Class<? extends List> listClass) {
        try {
            return listClass.newInstance();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
