/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.OpenChannelListQuery (not
 * served by the registry): pages through the open channels, ten at a time; after the last page it
 * returns empty lists.
 */
package chatsdk;

public class ChannelListQuery {
    private String token = "";
    private boolean hasNext = true;

    ChannelListQuery() {
    }

    public synchronized void next(ChannelsRequest.ListHandler<ChatChannel> handler) {
        if (!hasNext) {
            ChannelsRequest.main(() -> handler.onResult(new java.util.ArrayList<>(), null));
            return;
        }
        ChannelsRequest.call("GET", "open_channels?limit=10&token=" + ChannelsRequest.encode(token), null, json -> {
            synchronized (this) {
                token = ChannelsRequest.string(json, "next");
                hasNext = !token.isEmpty();
            }
            java.util.List<ChatChannel> channels = new java.util.ArrayList<>();
            json.getAsJsonArray("channels").forEach(channel -> channels.add(new ChatChannel(channel.getAsJsonObject())));
            return channels;
        }, handler::onResult);
    }
}
