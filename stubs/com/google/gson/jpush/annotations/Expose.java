// Stands in for com.google.gson.jpush.annotations.Expose (the push SDK's renamed copy of Gson,
// served by no registry): marks the fields that GsonBuilder.a() keeps.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
}
