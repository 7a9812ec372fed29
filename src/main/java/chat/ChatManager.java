package chat;

/**
 * The app's chat state: whether the chat is connected, and the name last registered with the chat
 * server for this device.
 */
public class ChatManager {
    private static boolean connected;
    private static String pushToken;

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        ChatManager.connected = connected;
    }

    public static void setPushToken(String pushToken) {
        ChatManager.pushToken = pushToken;
    }
}
