/*
 * Binds a list of chat members to rows that show each member's nickname and profile picture. The
 * checkbox is shown only when the adapter was built as selectable. setMembers swaps in a whole new
 * list and redraws every row, and the list starts empty, so nothing shows before the first call.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import chatsdk.Member;
import utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one chat channel: avatar and nickname, with a checkbox when selectable.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> {
    public Context context;
    public boolean selectable;
    /**
     * Starts empty, so getItemCount is 0 until setMembers replaces this reference.
     */
    public List<Member> members = new ArrayList<>();

    public MembersAdapter(Context context, String channelUrl, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
        // Every row is redrawn, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_selectable_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Member member = members.get(position);
        holder.nicknameView.setText(member.getNickname());
        ImageLoader.loadProfile(context, member.getProfileUrl(), holder.profileView);
        // Hidden on every bind, so a recycled row never shows this icon.
        holder.blockedIcon.setVisibility(View.GONE);
        // Read from the flag on each bind, so a later change to selectable affects only rows bound
        // after it.
        holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Finds the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public ImageView profileView;
        public ImageView blockedIcon;
        public CheckBox checkBox;

        public MemberViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.text_selectable_user_list_nickname);
            profileView = itemView.findViewById(R.id.image_selectable_user_list_profile);
            blockedIcon = itemView.findViewById(R.id.image_user_list_blocked);
            checkBox = itemView.findViewById(R.id.checkbox_selectable_user_list);
        }
    }
}
