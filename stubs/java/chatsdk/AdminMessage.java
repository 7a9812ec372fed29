/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.AdminMessage (not served by the
 * registry): a text message from the channel's administration, with no sender.
 */
package chatsdk;

import com.google.gson.JsonObject;

public class AdminMessage extends ChatMessage {
    private final String text;

    AdminMessage(JsonObject json) {
        super(json);
        text = ChannelsRequest.string(json, "message");
    }

    /** AdminMessage.getMessage(). */
    public String getText() {
        return text;
    }
}
