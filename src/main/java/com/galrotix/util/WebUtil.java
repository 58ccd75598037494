package com.galrotix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebUtil
{
    /**
     * URLエンコード<br>
     *
     * @param sStr String エンコード対象の文字列
     * @param sEnc String エンコード
     * @return String エンコードされた文字列
     */
    public static final String UrlEncoder(String sStr , String sEnc)
    {
        // Returns an empty string, never null, when either argument is null or the charset is
        // unsupported. Callers cannot tell an empty input apart from a failure.
        String sReturnCode = "";

        if ((sStr != null) && (sEnc!=null))
        {
            try {
                sReturnCode = URLEncoder.encode(sStr , sEnc);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return sReturnCode;
    }

    /**
     * URLエンコード<br>
     *
     * @param sStr String エンコード対象の文字列
     * @return String エンコードされた文字列
     */
    public static final String UrlEncoder(String sStr)
    {
        return UrlEncoder(sStr, "UTF-8");
    }

    /**
     * URLデコード<br>
     *
     * @param sStr String デコード対象の文字列
     * @return String デコードされた文字列
     */
    public static final String UrlDecoder(String sStr)
    {
        return UrlDecoder(sStr, "UTF-8");
    }

    /**
     * URLデコード<br>
     *
     * @param sStr String デコード対象の文字列
     * @param sEnc String エンコード
     * @return String デコードされた文字列
     */
    public static final String UrlDecoder(String sStr , String sEnc)
    {
        String sReturnCode = "";

        // Unlike the encoder there is no null check, so a null sStr throws. An unsupported charset
        // yields "". A malformed escape such as "%G1" throws IllegalArgumentException, which this
        // method does not catch.
        try {
            sReturnCode = URLDecoder.decode(sStr , sEnc);
        } catch (UnsupportedEncodingException e) {
        }

        return sReturnCode;
    }
}
