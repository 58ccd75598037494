// Stands in for kr.co.namee.permissiongen.PermissionFail (PermissionGen library, served by no
// registry): marks the no-argument method that runs when a permission of requestCode is denied.
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
