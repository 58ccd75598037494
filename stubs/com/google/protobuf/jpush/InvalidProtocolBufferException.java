// Stands in for com.google.protobuf.jpush.InvalidProtocolBufferException (the push SDK's renamed
// protobuf exception, served by no registry): thrown when bytes are not a message.
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
