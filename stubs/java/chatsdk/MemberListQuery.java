/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.GroupChannelMemberListQuery
 * (not served by the registry): the members of one channel.
 */
package chatsdk;

public class MemberListQuery {
    private final String channelUrl;

    MemberListQuery(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    /** GroupChannelMemberListQuery.next(handler). */
    public void load(ChannelsRequest.ListHandler<Member> handler) {
        ChannelsRequest.list("channels/" + ChannelsRequest.encode(channelUrl) + "/members", "members", Member::new, handler);
    }
}
