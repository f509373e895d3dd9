/*
 * Static helpers that turn JSON text into objects with Gson and read single fields with org.json.
 * Parse failures are printed and turned into null or empty results instead of being thrown.
 */
package com.sky.kotlin.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {

    /**
     * Returns null both when parsing throws and when Gson yields null, for example for null input.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        Gson gson = new Gson();
        T bean = null;
        try {
            bean = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Converts each array element on its own, and an empty array gives an empty list. Only a
     * JsonSyntaxException gives null; a top-level value that is not an array makes getAsJsonArray
     * throw IllegalStateException, which is not caught.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        try {
            List<T> lst = new ArrayList<>();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement el : array) {
                lst.add(new Gson().fromJson(el, clazz));
            }
            return lst;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    /**
     * Returns null for null or empty input, and "" when the key text appears nowhere, when parsing
     * fails or when the object lacks the key. The contains test is a plain substring check, so
     * {"a":"k"} with key "k" passes it, getString throws, and "" is returned.
     */
    public static String getFieldValue(String responseData,String key) {
        if (TextUtils.isEmpty(responseData)) {
            return null;
        }
        if(!responseData.contains(key)){
            return "";
        }
        try {
            JSONObject object = new JSONObject(responseData);
            return object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
