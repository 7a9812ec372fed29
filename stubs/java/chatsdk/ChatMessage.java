/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.BaseMessage (not served by the
 * registry): a stored channel message; the chat server's "type" picks the subclass (MESG user message,
 * ADMM admin message, FILE file message).
 */
package chatsdk;

import com.google.gson.JsonObject;

public abstract class ChatMessage {
    private final long id;
    private final long date;
    private final ChatUser sender;

    ChatMessage(JsonObject json) {
        id = json.get("message_id").getAsLong();
        date = json.get("created_at").getAsLong();
        sender = json.has("user") ? new ChatUser(json.getAsJsonObject("user")) : null;
    }

    static ChatMessage from(JsonObject json) {
        switch (ChannelsRequest.string(json, "type")) {
            case "ADMM":
                return new AdminMessage(json);
            case "FILE":
                return new FileMessage(json);
            default:
                return new UserMessage(json);
        }
    }

    /** BaseMessage.getMessageId(). */
    public long getId() {
        return id;
    }

    /** BaseMessage.getCreatedAt(), in milliseconds. */
    public long getDate() {
        return date;
    }

    /** The sender (UserMessage/FileMessage.getSender()); null for an admin message. */
    public ChatUser getSender() {
        return sender;
    }
}
