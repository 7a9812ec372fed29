/*
 * Stand-in for the SendBird Android Chat SDK v3's com.sendbird.android.SendBirdException (not served
 * by the registry): an error code and message from the chat server or the connection.
 */
package chatsdk;

public class ChatException extends Exception {
    private final int code;

    public ChatException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
