// Stands in for com.google.protobuf.jpush.ByteString (the push SDK's renamed copy of protobuf's
// ByteString, served by no registry): an immutable run of bytes that keeps what it is given.
package com.google.protobuf.jpush;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteString implements Serializable {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(UTF_8));
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public String toStringUtf8() {
        return new String(bytes, UTF_8);
    }

    /** The SDK's renamed toStringUtf8(). */
    public String b() {
        return toStringUtf8();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    /**
     * Gives the text here; protobuf's ByteString.toString gives a size summary, not the content.
     */
    @Override
    public String toString() {
        return toStringUtf8();
    }
}
