// Stands in for cn.jpush.im.proto.chat.Type16Payload (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): a payload whose fields no caller reads or writes.
package cn.jpush.im.proto.chat;

import java.io.Serializable;

public final class Type16Payload implements Serializable {
}
