// Stands in for cn.jpush.im.proto.chat.Type15Payload (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): a payload whose fields no caller reads or writes.
package cn.jpush.im.proto.chat;

import java.io.Serializable;

public final class Type15Payload implements Serializable {
}
