/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.GroupChannel (not served by the
 * registry): a channel seen through its members, kept by the chat server (stubs.chat.ChatServer).
 */
package chatsdk;

import com.google.gson.JsonObject;

public class GroupChannel {
    private final String url;

    GroupChannel(JsonObject json) {
        url = ChannelsRequest.string(json, "channel_url");
    }

    /** GroupChannel.getChannel(url, handler). */
    public static void getChannel(String url, ChannelsRequest.ItemHandler<GroupChannel> handler) {
        ChannelsRequest.call("GET", "channels/" + ChannelsRequest.encode(url), null, GroupChannel::new, handler);
    }

    /** GroupChannel.createMemberListQuery(). */
    public MemberListQuery getMemberListQuery() {
        return new MemberListQuery(url);
    }
}
