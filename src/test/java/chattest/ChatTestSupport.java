/*
 * Gives the chat tests three entry points, each building on the one before. signedIn resets the
 * backend and writes the login, chat token and name to preferences. chatTab launches the dashboard
 * and waits for the channel list, and pinnedChat taps the pinned channel and waits for its
 * messages, so callers always start from loaded screens.
 */
package chattest;

import com.jalridex.hlvt.Modules.home.ChatActivity;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.covid.PrefsManager;
import app.covid.ui.OpenChannelListFragment;
import chat.ChatManager;
import home.HomeTestSupport;
import stubs.backend.BackendServer;
import stubs.chat.ChatServer;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

/** Test helper: the launcher's chat tab for a signed-in user, against the backend stand-in and its chat part. */
final class ChatTestSupport {
    /**
     * Stored as the signed-in user's chat token.
     */
    static final String USER = "device-42";
    /**
     * Stored as the user name; the tests check nicknames in the chat, the member list and the
     * profile against it.
     */
    static final String NAME = "Tess Tester";

    private ChatTestSupport() {
    }

    /** The backend reset to its seed data and a signed-in user whose chat is not connected yet. */
    static ChatServer signedIn() {
        BackendServer backend = TestBackend.start();
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoggedIn(true);
        prefs.setChatToken(USER);
        prefs.setUserName(NAME);
        // This flag is static and outlives a single test, so it is reset here.
        ChatManager.setConnected(false);
        return backend.chat;
    }

    /** The launcher started and its chat tab selected, once the channel list has loaded. */
    static OpenChannelListFragment chatTab() {
        DashBoardTabScreen dashboard = HomeTestSupport.launch();
        // Index 3 is the chat tab.
        dashboard.tabLayout.getTabAt(3).select();
        OpenChannelListFragment tab = Screens.shown(dashboard, OpenChannelListFragment.class);
        // A non-empty adapter means the first page of channels has arrived.
        Await.until(() -> tab.adapter.getItemCount() > 0);
        return tab;
    }

    /** The pinned channel's chat, opened by tapping it on the chat tab, once its messages have loaded. */
    static ChatActivity pinnedChat() {
        OpenChannelListFragment tab = chatTab();
        tab.channelInfoLayout.performClick();
        // The chat is built from the intent the tap started, because Robolectric starts no
        // activity by itself.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted(tab.getActivity())).setup().get();
        Await.until(() -> chat.adapter.getItemCount() > 0);
        return chat;
    }
}
