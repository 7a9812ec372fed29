/*
 * Lists chat channels, binding each row's name, participant count, cover image, a decorator color
 * chosen by position, and optional tap and long-press callbacks. `addChannel` re-sorts the whole
 * list by name after every insert. `setChannels` keeps the given order until the next
 * `addChannel`, which then sorts that same list in place.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import chatsdk.ChatChannel;
import utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ChatChannel> channels;
    public OnChannelClickListener clickListener;
    public OnChannelLongClickListener longClickListener;


    public OpenChannelAdapter(Context context) {
        this.context = context;
        channels = new ArrayList<>();
    }

    /**
     * The full list is sorted on each add, costing O(n log n) per insert.
     */
    public void addChannel(ChatChannel channel) {
        channels.add(channel);
        Collections.sort(channels, (o1, o2) -> compareByName(o1, o2));
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_open_channel, parent, false);
        return new ChannelViewHolder(itemView);
    }

    /**
     * `String.compareTo` is case-sensitive and compares code points, so "Zeta" sorts before
     * "alpha". A null name throws `NullPointerException`.
     */
    public static int compareByName(ChatChannel channel1, ChatChannel channel2) {
        return channel1.getName().compareTo(channel2.getName());
    }

    /**
     * Stores the caller's list reference, so a later `addChannel` adds to and sorts the caller's
     * list too.
     */
    public void setChannels(List<ChatChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public void setClickListener(OnChannelClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnChannelLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelViewHolder) holder).bind(context, channels.get(position), position, clickListener, longClickListener);
    }

    public interface OnChannelClickListener {
        void onChannelClick(ChatChannel channel);
    }

    public interface OnChannelLongClickListener {
        void onChannelLongClick(ChatChannel channel);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView participantCountView;
        public ImageView decoratorView;

        public AppCompatImageView profileView;

        /**
         * ARGB hex strings; a row uses `colors[position % 5]`, so position 7 gets index 2,
         * "#ff805aff".
         */
        public String[] colors = new String[]{ "#ff2de3e1", "#ff35a3fb", "#ff805aff", "#ffcf47fb", "#ffe248c3" };

        public ChannelViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.text_open_channel_list_name);
            participantCountView = itemView.findViewById(R.id.text_open_channel_list_participant_count);
            decoratorView = itemView.findViewById(R.id.image_open_channel_list_decorator);

            profileView = itemView.findViewById(R.id.image_open_chat_profile);
        }

        public void bind(Context context, ChatChannel channel, int position, @Nullable OnChannelClickListener clickListener,
                  @Nullable OnChannelLongClickListener longClickListener) {
            nameView.setText(channel.getName());

            // Formats the `open_channel_list_participant_count` string resource with the channel's
            // participant count.
            String countText = String.format(context.getResources().getString(R.string.open_channel_list_participant_count), channel.getParticipantCount());
            participantCountView.setText(countText);

            // The color follows the row position, not the channel, so a channel's color changes
            // when sorting moves it.
            decoratorView.setBackgroundColor(Color.parseColor(colors[position % colors.length]));

            // A listener is attached only when one is passed. A reused holder keeps a listener
            // from an earlier bind if a later bind passes null.
            if (clickListener != null) {
                itemView.setOnClickListener(v -> clickListener.onChannelClick(channel));
            }

            if (longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onChannelLongClick(channel);
                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });
            }
            ImageLoader.loadImage(context, channel.getCoverUrl(), profileView);
        }
    }
}
