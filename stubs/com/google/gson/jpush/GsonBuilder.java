// Stands in for com.google.gson.jpush.GsonBuilder (the push SDK's renamed copy of Gson, served by
// no registry): hands on to the served com.google.gson.GsonBuilder. The renamed a() keeps only the
// fields marked with the SDK's @Expose, b() creates the Gson; the SDK's @SerializedName names fields.
package com.google.gson.jpush;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.jpush.annotations.Expose;
import com.google.gson.jpush.annotations.SerializedName;

import java.lang.reflect.Field;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    SerializedName name = f.getAnnotation(SerializedName.class);
                    return name != null ? name.value() : f.getName();
                }
            });

    /** excludeFieldsWithoutExposeAnnotation(), for the SDK's @Expose. */
    public GsonBuilder a() {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getAnnotation(Expose.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        });
        return this;
    }

    /** create() */
    public Gson b() {
        return new Gson(builder.create());
    }
}
