/*
 * Keeps handlers keyed by id in insertion order, so re-adding an id replaces that screen's
 * handler. The handlers are notified after each successful login callback.
 */
package chat;

import java.util.LinkedHashMap;
import java.util.Map;

import chatsdk.ChannelsRequest;
import chatsdk.ChatException;
import chatsdk.ChatUser;

/**
 * Connects the chat and tells the registered screens: a handler added while connected is called at
 * once (false); every later successful connect calls all handlers (true, reconnected).
 */
public class ConnectionManager {

    public interface ConnectionHandler {
        void onConnected(boolean reconnect);
    }

    private static final Map<String, ConnectionHandler> handlers = new LinkedHashMap<>();

    public static void connect(String userId, ChannelsRequest.ItemHandler<ChatUser> handler) {
        ChannelsRequest.loginChat(userId, (user, e) -> {
            // The caller's handler runs first, before any connection handler, and it also runs on
            // failure.
            handler.onResult(user, e);
            if (e == null) {
                // Iterates over a copy, so a handler may add or remove handlers while it is being
                // called.
                for (ConnectionHandler connectionHandler : handlers.values().toArray(new ConnectionHandler[0])) {
                    connectionHandler.onConnected(true);
                }
            }
        });
    }

    public static void addConnectionHandler(String id, ConnectionHandler handler) {
        handlers.put(id, handler);
        // Having a current user counts as connected.
        if (ChannelsRequest.getCurrentUser() != null) {
            handler.onConnected(false);
        }
    }

    public static void removeConnectionHandler(String id) {
        handlers.remove(id);
    }
}
