/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.User (not served by the
 * registry): a chat user as the chat server (stubs.chat.ChatServer) describes it.
 */
package chatsdk;

import com.google.gson.JsonObject;

public class ChatUser {
    private final String userId;
    private final String nickname;
    private final String profileUrl;

    ChatUser(JsonObject json) {
        userId = ChannelsRequest.string(json, "user_id");
        nickname = ChannelsRequest.string(json, "nickname");
        profileUrl = ChannelsRequest.string(json, "profile_url");
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
