// Stands in for com.google.gson.jpush.Gson (the push SDK's renamed copy of Gson, served by no
// registry): hands on to the served com.google.gson.Gson; the renamed a() is toJsonTree().
package com.google.gson.jpush;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class Gson {
    private final com.google.gson.Gson gson;

    public Gson() {
        this(new GsonBuilder().b().gson);
    }

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public JsonElement a(Object src) {
        return gson.toJsonTree(src);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
