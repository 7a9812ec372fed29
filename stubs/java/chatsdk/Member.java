/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.Member (not served by the
 * registry): a user who is a member of a group channel.
 */
package chatsdk;

import com.google.gson.JsonObject;

public class Member extends ChatUser {
    Member(JsonObject json) {
        super(json);
    }
}
