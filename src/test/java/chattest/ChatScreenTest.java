/*
 * Opens the pinned channel's chat and checks it and the screens it leads to. The first test checks
 * that loaded messages use three view types, that each day gets one date header, and that a sent
 * message lands at position 0 with its own type and is read back by a new screen. The others open
 * the member list with the signed-in user first, then block two senders from their messages and
 * unblock one from the blocked list.
 */
package chattest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.BlockedMembersListActivity;
import com.jalridex.hlvt.Modules.home.ChatActivity;
import com.jalridex.hlvt.Modules.home.MemberListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import app.adapters.BlockedMembersAdapter;
import app.adapters.OpenChatAdapter;
import chatsdk.ChatMessage;
import chatsdk.UserMessage;
import testsupport.Await;
import testsupport.Screens;

/** A channel's chat, its members and the blocked users. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    /**
     * Taps the given view in the chat and returns the intent the tap started, or null if it
     * started none.
     */
    private static Intent nextStarted(ChatActivity chat, int button) {
        chat.findViewById(button).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void messagesShowByKindAndDayAndASentOneIsKept() {
        ChatTestSupport.signedIn();
        ChatActivity chat = ChatTestSupport.pinnedChat();
        OpenChatAdapter adapter = chat.adapter;
        assertEquals("COVID-19", chat.titleView.getText().toString());
        // The seed data gives this channel 8 messages.
        assertEquals(8, adapter.getItemCount());
        Set<Integer> types = new HashSet<>();
        Set<Integer> days = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(adapter.items.get(i).getDate());
            // A day of year never exceeds 366, so multiplying the year by 1000 keeps keys from
            // different years apart.
            days.add(day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR));
        }
        // The seed messages use three view types: 10, 20 and 30.
        assertEquals(Set.of(10, 20, 30), types);
        // one date header a day
        Screens.layout(chat.recyclerView);
        int headers = 0;
        for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
            // A row counts as a header when its date view is visible.
            headers += chat.recyclerView.getChildAt(i).findViewById(R.id.text_open_chat_date).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // One visible header per distinct day means only one row of each day shows its date.
        assertEquals(days.size(), headers);

        chat.messageEdit.setText("Stay safe, everyone");
        chat.findViewById(R.id.button_open_channel_chat_send).performClick();
        // The count rises to 9 once the sent message reaches the adapter.
        Await.until(() -> adapter.getItemCount() == 9);
        // The new message sits at position 0, so the list runs newest first, and type 40 differs
        // from all three received types.
        assertEquals(40, adapter.getItemViewType(0));
        // The input box is emptied after sending.
        assertEquals("", chat.messageEdit.getText().toString());

        // read back from the server by a new screen
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        Await.until(() -> again.adapter.getItemCount() == 9);
        ChatMessage first = again.adapter.items.get(0);
        // Position 0 holds the sent text, and its sender has the signed-in user's nickname.
        assertEquals("Stay safe, everyone", ((UserMessage) first).getText());
        assertEquals(ChatTestSupport.NAME, first.getSender().getNickname());
    }

    @Test
    public void membersListTheCurrentUserFirst() {
        ChatTestSupport.signedIn();
        // Tapping the members view starts MemberListActivity.
        Intent next = nextStarted(ChatTestSupport.pinnedChat(), R.id.tvMembers);
        assertEquals(MemberListActivity.class.getName(), next.getComponent().getClassName());

        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, next).setup().get();
        // The channel has 5 members, and the signed-in user is one of them.
        Await.until(() -> members.memberAdapter.getItemCount() == 5);
        assertEquals(ChatTestSupport.NAME, members.memberAdapter.members.get(0).getNickname());
    }

    @Test
    public void blockedUsersAreListedAndTheCheckedOnesUnblocked() {
        ChatTestSupport.signedIn();
        ChatActivity chat = ChatTestSupport.pinnedChat();
        // Laid out so the view holders for positions 0 and 1 exist and can be tapped.
        Screens.layout(chat.recyclerView);
        String[] names = {"Ben Osei", "Anna Keller"};   // the two latest messages
        for (int position = 0; position < 2; position++) {
            // Tapping a message opens a dialog, and its positive button blocks that message's
            // sender.
            chat.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String blockedText = names[position] + " is blocked";
            // The toast naming the sender is awaited because the block finishes later.
            Await.until(() -> blockedText.equals(ShadowToast.getTextOfLatestToast()));
        }

        // The blocked list opens from the chat's blocked-users view.
        BlockedMembersListActivity blocked = Robolectric.buildActivity(BlockedMembersListActivity.class, nextStarted(chat, R.id.tvBlocked)).setup().get();
        Await.until(() -> blocked.adapter.getItemCount() == 2);
        RecyclerView list = blocked.findViewById(R.id.recycler_blocked_members);
        Screens.layout(list);
        ((BlockedMembersAdapter.SelectableUserViewHolder) list.findViewHolderForAdapterPosition(0)).checkBox.performClick();
        Button unblock = blocked.unblockButton;
        // Checking one row enables the button and shows the checked count in its label.
        Await.until(() -> unblock.isEnabled());
        assertEquals("Unblock (1)", unblock.getText().toString());

        unblock.performClick();
        // Unblocking removes the checked user, leaving the second blocked sender.
        Await.until(() -> blocked.adapter.getItemCount() == 1);
        assertEquals("Anna Keller", blocked.adapter.users.get(0).getNickname());
        // After the unblock, the label count and the enabled state reset, and the static selection
        // set is empty.
        assertEquals("Unblock (0)", unblock.getText().toString());
        assertFalse(unblock.isEnabled());
        assertTrue(BlockedMembersAdapter.getSelectedIds().isEmpty());
    }
}
