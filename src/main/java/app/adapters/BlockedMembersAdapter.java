/*
 * Shows chat users in a list, each row with an optional blocked icon and an optional checkbox, and
 * unblocks the checked users. Rows are filled from `users` through `setUsers` or `addUser`. Each
 * holder wires its checkbox to `onCheckChanged`, which adds or removes the user id in the static
 * `selectedIds` and then calls `listener`. `unblockSelected` sends one unblock request per
 * selected id. Each successful reply removes that user and id, reports the remaining count to the
 * hosting activity and redraws the list. `context` must be a `BlockedMembersListActivity`, and
 * `setListener` must be called before any box is toggled.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.BlockedMembersListActivity;

import chatsdk.ChannelsRequest;
import chatsdk.ChatException;
import chatsdk.ChatUser;
import utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BlockedMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public boolean showBlockedIcon;
    public boolean selectable;
    /**
     * Static, so every adapter instance and every holder share this one list through
     * `getSelectedIds`. Each constructor call replaces it with a new empty list.
     */
    public static List<String> selectedIds;
    public List<ChatUser> users;
    public OnUserCheckedListener listener;
    /**
     * Only the most recently created holder gets a `setSelectable` change pushed to it directly.
     * Other holders keep the `selectableEnabled` value they were created with, because `bind`
     * never reads the adapter's `selectable`.
     */
    public SelectableUserViewHolder lastViewHolder;

    public BlockedMembersAdapter(Context context, boolean showBlockedIcon, boolean selectable) {
        this.context = context;
        users = new ArrayList<>();
        selectedIds = new ArrayList<>();
        this.showBlockedIcon = showBlockedIcon;
        this.selectable = selectable;
    }

    /**
     * Each add triggers a full rebind of every row.
     */
    public void addUser(ChatUser user) {
        users.add(user);
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (lastViewHolder != null) {
            lastViewHolder.setSelectable(selectable);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference, so the removals in `unblockSelected` also change the
     * caller's list.
     */
    public void setUsers(List<ChatUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Matches by user id, so two `ChatUser` objects with the same id share one checked state.
     */
    public boolean isSelected(ChatUser user) {
        return selectedIds.contains(user.getUserId());
    }

    /**
     * The requests run independently, and each callback handles only its own id.
     */
    public void unblockSelected() {
        for (String id : selectedIds) {
            ChannelsRequest.unblockUser(id, new ChannelsRequest.UnblockHandler() {
                @Override
                public void onResult(ChatException e) {

                    // On failure the user stays in the list and the id stays selected, so a later
                    // call retries it.
                    if (e != null) {
                        // Error.
                        return;
                    }
                    // Linear search that removes only the first user whose id matches, then stops.
                    int userCount = users.size();
                    for (int i = 0; i < userCount; i++) {
                        ChatUser u = users.get(i);
                        if (id.equals(u.getUserId())) {
                            users.remove(i);
                            break;
                        }
                    }

                    // `remove(Object)` drops one occurrence of the id. The count passed to the
                    // activity is the size left after this reply.
                    selectedIds.remove(id);
                    ((BlockedMembersListActivity) context).onSelectedCountChanged(selectedIds.size());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The checked state is read from `selectedIds` on every bind, so redrawn rows show the current
     * selection.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectableUserViewHolder) holder).bind(context, users.get(position), isSelected(users.get(position)), listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_selectable_user, parent, false);
        return lastViewHolder = new SelectableUserViewHolder(itemView, showBlockedIcon, selectable);
    }

    public void setListener(OnUserCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnUserCheckedListener {
        void onUserChecked(ChatUser user, boolean isChecked);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public class SelectableUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public ImageView profileView;
        public ImageView blockedIcon;
        public CheckBox checkBox;

        public boolean blockedIconVisible;
        public boolean selectableEnabled;

        public SelectableUserViewHolder(View itemView, boolean showBlockedIcon, boolean showCheckBox) {
            super(itemView);
            // Holders are never reused for other positions, so each one keeps the flags it
            // received at creation.
            setIsRecyclable(false);

            blockedIconVisible = showBlockedIcon;
            selectableEnabled = showCheckBox;

            nicknameView = itemView.findViewById(R.id.text_selectable_user_list_nickname);
            profileView = itemView.findViewById(R.id.image_selectable_user_list_profile);
            blockedIcon = itemView.findViewById(R.id.image_user_list_blocked);
            checkBox = itemView.findViewById(R.id.checkbox_selectable_user_list);
        }

        public final void bind(Context context, final ChatUser user, boolean isChecked, final OnUserCheckedListener listener) {
            nicknameView.setText(user.getNickname());
            ImageLoader.loadImage(context, user.getProfileUrl(), profileView);

            if (blockedIconVisible) {
                blockedIcon.setVisibility(View.VISIBLE);
            } else {
                blockedIcon.setVisibility(View.GONE);
            }

            if (selectableEnabled) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // `setChecked` runs before the listener below is replaced. On a rebind, a state change
            // here fires the listener attached by the previous bind.
            if (isChecked) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // A row click toggles the checkbox, which in turn fires `onCheckChanged`. No row click
            // listener is attached when selection is off at bind time.
            if (selectableEnabled) {
                itemView.setOnClickListener(v -> SelectableUserViewHolder.this.onItemClick(v));
            }

            checkBox.setOnCheckedChangeListener((buttonView, isChecked1) -> onCheckChanged(listener, user, buttonView, isChecked1));
        }

        public void setSelectable(boolean selectable) {
            this.selectableEnabled = selectable;
        }


        /**
         * Re-checks the flag because `setSelectable` can turn it off after the click listener was
         * attached.
         */
        private void onItemClick(View v) {
            if (selectableEnabled) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }

        /**
         * `listener` is called without a null check, so it must already be set.
         */
        private void onCheckChanged(OnUserCheckedListener listener, ChatUser user, CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                getSelectedIds().add(user.getUserId());
            } else {
                getSelectedIds().remove(user.getUserId());
            }
            listener.onUserChecked(user, isChecked);
        }
    }


    /**
     * Returns the live shared list, so callers see and change the same ids the holders update.
     */
    public static List<String> getSelectedIds() {
        return selectedIds;
    }

}
