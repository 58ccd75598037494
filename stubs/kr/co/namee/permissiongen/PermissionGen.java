// Stands in for kr.co.namee.permissiongen.PermissionGen (PermissionGen library, served by no
// registry): a small working replacement. It asks Android for the permissions not yet granted and,
// by the answer, calls the object's no-argument method annotated @PermissionSuccess or
// @PermissionFail with the same request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private PermissionGen() {
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        requestPermissions(activity, activity, requestCode, permissions);
    }

    public static void needPermission(Fragment fragment, int requestCode, String[] permissions) {
        requestPermissions(fragment, fragment.getActivity(), requestCode, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        requestResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        requestResult(fragment, requestCode, grantResults);
    }

    private static void requestPermissions(Object object, Context context, int requestCode, String[] permissions) {
        // Below Android 6.0 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < 23) {
            executeMethod(object, PermissionSuccess.class, requestCode);
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            executeMethod(object, PermissionSuccess.class, requestCode);
        } else if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, denied.toArray(new String[0]), requestCode);
        } else {
            ((Fragment) object).requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * An empty grantResults calls the fail method here; PermissionGen's own loop finds no denied
     * entry in it and calls the success method.
     */
    private static void requestResult(Object object, int requestCode, int[] grantResults) {
        // An empty result means the request was interrupted, which Android says to treat as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        executeMethod(object, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    /** Calls the first method (from the object's class up through its superclasses) annotated for requestCode. */
    private static void executeMethod(Object object, Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(annotation);
                if (a == null || method.getParameterTypes().length != 0) {
                    continue;
                }
                int code = (a instanceof PermissionSuccess) ? ((PermissionSuccess) a).requestCode() : ((PermissionFail) a).requestCode();
                if (code != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
                return;
            }
        }
    }
}
