/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.PreviousMessageListQuery (not
 * served by the registry): each load returns the next 30 older messages of a channel, newest first.
 */
package chatsdk;

public class MessageListQuery {
    private final String channelUrl;
    private long before = Long.MAX_VALUE;

    MessageListQuery(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    /** PreviousMessageListQuery.load(30, true, handler). */
    public void load(ChannelsRequest.ListHandler<ChatMessage> handler) {
        ChannelsRequest.list("channels/" + ChannelsRequest.encode(channelUrl) + "/messages?limit=30&before=" + before, "messages", json -> {
            ChatMessage message = ChatMessage.from(json);
            synchronized (this) {
                before = Math.min(before, message.getId());
            }
            return message;
        }, handler);
    }
}
