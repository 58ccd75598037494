// Stands in for cn.jpush.proto.common.commands.CommandParser (the push SDK's parser of the bytes
// its connection receives, served by no registry). The wire format here is Java serialization of
// the command (toBytes writes it); bytes that are no command parse to one with errorCode -1.
package cn.jpush.proto.common.commands;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CommandParser {
    private CommandParser() {
    }

    public static ProtoCommand parse(byte[] data) {
        try {
            return (ProtoCommand) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            ProtoCommand failed = new ProtoCommand(new BaseCommand.Head(0, 0));
            failed.errorCode = -1;
            return failed;
        }
    }

    public static byte[] toBytes(ProtoCommand command) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(command);
            oos.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
