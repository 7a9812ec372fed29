/*
 * Drives the launcher's chat tab against the test backend. Signed in, the tab pins one COVID-19
 * channel in a header, lists the other channels in pages, loads the next page on scroll, and opens
 * the chat or the profile on a tap. Signed out, choosing the tab starts sign-in and the selection
 * returns to the first tab.
 */
package chattest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.authentication.SignInActivity;
import com.jalridex.hlvt.Modules.home.ChatActivity;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;
import com.jalridex.hlvt.Modules.home.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.covid.ui.OpenChannelListFragment;
import chatsdk.ChannelListQuery;
import home.HomeTestSupport;
import testsupport.Await;
import testsupport.TestBackend;
import testsupport.Screens;

/** The launcher's chat tab. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    @Test
    public void signedInTheChatTabPinsCovidAndPagesTheRest() {
        // a second "COVID-19" channel, listed right after the first one (the last one found is pinned)
        String pinned = ChatTestSupport.signedIn().addChannel("COVID-19");
        OpenChannelListFragment tab = ChatTestSupport.chatTab();

        // The pinned header becomes visible only after the channel list has been queried.
        Await.until(() -> tab.channelInfoLayout.getVisibility() == View.VISIBLE);
        assertEquals("COVID-19", tab.channelNameView.getText().toString());
        // the first page of ten, without either COVID-19 channel
        assertEquals(8, tab.adapter.getItemCount());
        // Kept so the check below can confirm that reaching the end reuses this query instead of
        // starting a new one.
        ChannelListQuery query = tab.channelQuery;

        // Scrolling to the last of the 8 rows triggers the next page.
        tab.recyclerView.smoothScrollToPosition(7);
        // 12 means the second page added 4 more rows.
        Await.until(() -> Screens.frame() && tab.adapter.getItemCount() == 12);
        // No page shows a COVID-19 channel, in any letter case.
        tab.adapter.channels.forEach(channel -> assertFalse(channel.getName().equalsIgnoreCase("covid-19")));
        // loading ended: no new query was started
        assertSame(query, tab.channelQuery);

        tab.channelInfoLayout.performClick();
        Intent chat = Screens.nextStarted(tab.getActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The extra is the URL of the channel this test added.
        assertEquals(pinned, chat.getStringExtra("CHANNEL_URL"));

        tab.getView().findViewById(R.id.ivMenu).performClick();
        assertEquals(ProfileActivity.class.getName(), Screens.nextStarted(tab.getActivity()).getComponent().getClassName());
    }

    @Test
    public void signedOutTheChatTabAsksToSignIn() {
        TestBackend.start();
        DashBoardTabScreen dashboard = HomeTestSupport.launch();
        // Tab index 3 is the chat tab.
        dashboard.tabLayout.getTabAt(3).select();
        assertEquals(SignInActivity.class.getName(), Screens.nextStarted(dashboard).getComponent().getClassName());
        // The selection falls back to tab 0 instead of staying on the chat tab.
        assertEquals(0, dashboard.tabLayout.getSelectedTabPosition());
    }
}
