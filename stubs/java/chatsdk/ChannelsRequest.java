/*
 * Stand-in for the SendBird Android Chat SDK v3 (com.sendbird.sdk:sendbird-android-sdk, not served by
 * the registry): this class replaces com.sendbird.android.SendBird, the static entry point (connect,
 * current user, user info and profile image updates, blocking, disconnect), under the name the app
 * calls it by. It talks JSON over HTTP to the chat part of the backend stand-in (stubs.chat.ChatServer)
 * at the system property "chat.base.url" (default: the "api.base.url" property, else
 * https://api.service.example/) + "chat/". Requests run on one background thread; every callback runs
 * on the main thread, as in the SDK.
 */
package chatsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ChannelsRequest {

    /** SendBird's CompletionHandler / UserInfoUpdateHandler / UserBlockHandler: e is null on success. */
    public interface ResultHandler {
        void onResult(ChatException e);
    }

    /** SendBird's UserUnblockHandler. */
    public interface UnblockHandler extends ResultHandler {
    }

    /** SendBird's DisconnectHandler. */
    public interface DisconnectHandler {
        void onDisconnected();
    }

    /** SendBird's single-result handlers (ConnectHandler, GetChannelHandler, SendUserMessageHandler). */
    public interface ItemHandler<T> {
        void onResult(T item, ChatException e);
    }

    /** SendBird's list query result handlers. */
    public interface ListHandler<T> {
        void onResult(List<T> list, ChatException e);
    }

    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();
    private static volatile ChatUser currentUser;
    private static volatile String sessionKey;

    /** SendBird.connect(userId, handler): the user is created on first connect. */
    public static void loginChat(String userId, ItemHandler<ChatUser> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        call("POST", "connect", body, json -> {
            sessionKey = json.get("session_key").getAsString();
            return currentUser = new ChatUser(json.getAsJsonObject("user"));
        }, handler);
    }

    /** SendBird.getCurrentUser(): null until connected. */
    public static ChatUser getCurrentUser() {
        return currentUser;
    }

    /** SendBird.disconnect(handler): ends the session on the server and forgets the user. */
    public static void disconnect(DisconnectHandler handler) {
        String key = sessionKey;
        currentUser = null;
        sessionKey = null;
        NETWORK.execute(() -> {
            try {
                request("POST", "disconnect", key, null, null);
            } catch (ChatException ignored) {
                // the session is gone locally either way
            }
            main(handler::onDisconnected);
        });
    }

    /** SendBird.setAutoBackgroundDetection(enabled), which the stand-in ignores. */
    public static void setBusy(boolean enabled) {
    }

    /** SendBird.updateCurrentUserInfo(nickname, profileUrl, handler); a null profileUrl keeps the old one. */
    public static void registerPushToken(String nickname, String profileUrl, ResultHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("nickname", nickname);
        body.addProperty("profile_url", profileUrl);
        call("PUT", "me", body, json -> currentUser = new ChatUser(json), (user, e) -> handler.onResult(e));
    }

    /** SendBird.updateCurrentUserInfoWithProfileImage(nickname, file, handler). */
    public static void uploadImage(String nickname, File file, ResultHandler handler) {
        NETWORK.execute(() -> {
            ChatException error = null;
            try {
                byte[] image = Files.readAllBytes(file.toPath());
                currentUser = new ChatUser(request("POST", "me/profile_image?nickname=" + encode(nickname), sessionKey, image, "image/jpeg"));
            } catch (IOException e) {
                error = new ChatException(800110, "Cannot read " + file + ": " + e.getMessage());
            } catch (ChatException e) {
                error = e;
            }
            ChatException result = error;
            main(() -> handler.onResult(result));
        });
    }

    /** SendBird.blockUserWithUserId(userId, handler). */
    public static void blockUser(String userId, ResultHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        call("POST", "me/blocks", body, json -> json, (json, e) -> handler.onResult(e));
    }

    /** SendBird.unblockUserWithUserId(userId, handler). */
    public static void unblockUser(String userId, UnblockHandler handler) {
        call("DELETE", "me/blocks/" + encode(userId), null, json -> json, (json, e) -> handler.onResult(e));
    }

    /** SendBird.createBlockedUserListQuery().next(handler): every user the current user blocked. */
    public static void getBlockedUsers(ListHandler<ChatUser> handler) {
        list("me/blocks", "users", ChatUser::new, handler);
    }

    // ---- transport, shared by the other stand-in classes ----

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Sends the request in the background and hands the parsed answer (or the error) to the handler on the main thread. */
    static <T> void call(String method, String path, JsonObject body, Function<JsonObject, T> parse, ItemHandler<T> handler) {
        String key = sessionKey;
        NETWORK.execute(() -> {
            T result = null;
            ChatException error = null;
            try {
                result = parse.apply(request(method, path, key, body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8), "application/json"));
            } catch (ChatException e) {
                error = e;
            }
            T item = result;
            ChatException failure = error;
            main(() -> handler.onResult(item, failure));
        });
    }

    /** A GET whose answer holds an array under the key; the handler gets a mutable list. */
    static <T> void list(String path, String key, Function<JsonObject, T> parse, ListHandler<T> handler) {
        call("GET", path, null, json -> {
            List<T> items = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray(key)) {
                items.add(parse.apply(element.getAsJsonObject()));
            }
            return items;
        }, handler::onResult);
    }

    static JsonObject request(String method, String path, String key, byte[] body, String contentType) throws ChatException {
        String base = System.getProperty("chat.base.url", System.getProperty("api.base.url", "https://api.service.example/"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "chat/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(30_000);
            if (key != null) {
                connection.setRequestProperty("Session-Key", key);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            JsonObject json = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            if (code >= 400 || (json.has("error") && json.get("error").getAsBoolean())) {
                throw new ChatException(json.has("code") ? json.get("code").getAsInt() : code,
                        json.has("message") ? json.get("message").getAsString() : "HTTP " + code);
            }
            return json;
        } catch (IOException | RuntimeException e) {
            throw new ChatException(800120, "Connection error: " + e);
        }
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
