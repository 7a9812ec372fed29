package chattest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.ChatActivity;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.covid.PrefsManager;
import app.covid.ui.OpenChannelListFragment;
import chat.ChatManager;
import stubs.backend.BackendServer;
import stubs.chat.ChatServer;
import testsupport.Await;
import testsupport.TestBackend;

/** Test helper: the launcher's chat tab for a signed-in user, against the backend stand-in and its chat part. */
final class ChatTestSupport {
    static final String USER = "device-42";
    static final String NAME = "Tess Tester";

    private ChatTestSupport() {
    }

    /** The backend reset to its seed data and a signed-in user whose chat is not connected yet. */
    static ChatServer signedIn() {
        BackendServer backend = TestBackend.start();
        PrefsManager.instance = null;
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoggedIn(true);
        prefs.setChatToken(USER);
        prefs.setUserName(NAME);
        ChatManager.setConnected(false);
        return ChatServer.of(backend);
    }

    /** The launcher started and its chat tab selected, once the channel list has loaded. */
    static OpenChannelListFragment chatTab() {
        PrefsManager.instance = null;
        DashBoardTabScreen dashboard = Robolectric.buildActivity(DashBoardTabScreen.class).setup().get();
        dashboard.tabLayout.getTabAt(3).select();
        Await.until(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof OpenChannelListFragment
                && ((OpenChannelListFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout)).adapter.getItemCount() > 0);
        return (OpenChannelListFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The next activity started for a result, past the launcher's permission requests. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].intent.getAction()));
        return next[0];
    }

    /** The pinned channel's chat, opened by tapping it on the chat tab, once its messages have loaded. */
    static ChatActivity pinnedChat() {
        OpenChannelListFragment tab = chatTab();
        tab.channelInfoLayout.performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextForResult(tab.getActivity()).intent).setup().get();
        Await.until(() -> chat.adapter.getItemCount() > 0);
        return chat;
    }


}
