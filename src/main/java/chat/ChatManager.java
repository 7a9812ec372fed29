/*
 * A static flag shared across the process: the last call to setConnected decides what isConnected
 * returns, and it starts false.
 */
package chat;

/**
 * The app's chat state: whether the chat is connected.
 */
public class ChatManager {
    private static boolean connected;

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        ChatManager.connected = connected;
    }

    /** Nothing reads the name registered for this device back, so it is not kept. */
    public static void setPushToken(String pushToken) {
    }
}
