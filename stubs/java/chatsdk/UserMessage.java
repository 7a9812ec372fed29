/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.UserMessage (not served by the
 * registry): a text message from a user.
 */
package chatsdk;

import com.google.gson.JsonObject;

public class UserMessage extends ChatMessage {
    private final String text;

    UserMessage(JsonObject json) {
        super(json);
        text = ChannelsRequest.string(json, "message");
    }

    /** UserMessage.getMessage(). */
    public String getText() {
        return text;
    }
}
