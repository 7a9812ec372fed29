/*
 * init sets ChannelsRequest's busy flag to true; the class keeps no state of its own.
 */
package chat;

import chatsdk.ChannelsRequest;

/**
 * The chat's file-pick state. While an outside picker or camera is in front (ProfileActivity), the chat
 * SDK's background detection is off; init() ends any such pick after a (re)connect.
 */
public class PickedFile {
    public static void init() {
        ChannelsRequest.setBusy(true);
    }
}
