// Stands in for io.rong.imlib.model.Conversation (RongCloud IM SDK, served by no registry): a
// plain stand-in with only the conversation type the app names.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
