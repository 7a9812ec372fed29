/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.OpenChannel (not served by the
 * registry): a public channel anyone can enter, read and post in, kept by the chat server
 * (stubs.chat.ChatServer).
 */
package chatsdk;

import com.google.gson.JsonObject;

public class ChatChannel {
    private final String url;
    private final String name;
    private final String coverUrl;
    private final int participantCount;

    ChatChannel(JsonObject json) {
        url = ChannelsRequest.string(json, "channel_url");
        name = ChannelsRequest.string(json, "name");
        coverUrl = ChannelsRequest.string(json, "cover_url");
        participantCount = json.get("participant_count").getAsInt();
    }

    /** OpenChannel.createOpenChannelListQuery(). */
    public static ChannelListQuery createChannelListQuery() {
        return new ChannelListQuery();
    }

    /** OpenChannel.getChannel(url, handler). */
    public static void getChannel(String url, ChannelsRequest.ItemHandler<ChatChannel> handler) {
        ChannelsRequest.call("GET", "channels/" + ChannelsRequest.encode(url), null, ChatChannel::new, handler);
    }

    /** OpenChannel.enter(handler): the current user becomes a participant. */
    public void enter(ChannelsRequest.ResultHandler handler) {
        ChannelsRequest.call("POST", "channels/" + ChannelsRequest.encode(url) + "/enter", null, ChatChannel::new,
                (channel, e) -> handler.onResult(e));
    }

    /** OpenChannel.createPreviousMessageListQuery(): pages of older messages, newest first. */
    public MessageListQuery createPreviousMessageListQuery() {
        return new MessageListQuery(url);
    }

    /** OpenChannel.sendUserMessage(text, handler): the stored message comes back. */
    public void sendUserMessage(String text, ChannelsRequest.ItemHandler<UserMessage> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        ChannelsRequest.call("POST", "channels/" + ChannelsRequest.encode(url) + "/messages", body, UserMessage::new, handler);
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getParticipantCount() {
        return participantCount;
    }
}
