package com.galrotix.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 资源工具
 */
public class ResourceUtils {

    /**
     * 取资源（如 dimen）在xml中定义的数值本身，不按单位换算，
     * 例如 &lt;dimen name="px30"&gt;15dp&lt;/dimen&gt; 得到 15；调用处再用 Common.dip2px 换算为像素。
     */
    public static float getXmlDef(Context context, int id) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        // complexToFloat drops the unit, so 15dp and 15sp both give 15. The resource must be a
        // dimension.
        return TypedValue.complexToFloat(value.data);
    }
}
