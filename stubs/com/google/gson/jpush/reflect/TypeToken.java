// Stands in for com.google.gson.jpush.reflect.TypeToken (the push SDK's renamed copy of Gson,
// served by no registry): captures the type argument of an anonymous subclass.
package com.google.gson.jpush.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
