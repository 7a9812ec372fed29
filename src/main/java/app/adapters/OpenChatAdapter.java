/*
 * Shows chat messages in a RecyclerView using four row layouts: messages from others, the current
 * user's own messages, admin messages and file messages. Every mutator edits items and then calls
 * notifyDataSetChanged, so each change rebinds the whole list. getItemViewType picks a row code
 * from the message class and, for user messages, from the sender's nickname. onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder casts both holder and message to match
 * it. onBindViewHolder also computes a lastDay flag that decides whether a row shows a date
 * header.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import app.covid.PrefsManager;

import chatsdk.AdminMessage;
import chatsdk.ChatMessage;
import chatsdk.FileMessage;
import chatsdk.UserMessage;

import utils.DateUtils;
import utils.FileSizeFormatter;
import utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OpenChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Messages in display order, with index 0 at the top. setItems stores the caller's list by
     * reference, so later prepend, append, remove and replace calls change that same list object.
     */
    public List<ChatMessage> items;
    /**
     * Supplies the current user name that getItemViewType compares against sender nicknames to
     * tell own messages apart.
     */
    public PrefsManager session;
    /**
     * Either listener may be null. Holders check for null before calling through.
     */
    public OnChatActionListener listener;
    public OnItemActionListener longListener;

    /**
     * Starts with an empty list, so getItemCount is 0 until items are added or setItems is called.
     */
    public OpenChatAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        session = PrefsManager.getInstance(this.context);
    }

    /**
     * Inserting at index 0 shifts every existing message down by one. The full rebind also
     * refreshes the neighbouring row's lastDay flag, because that flag depends on the next item.
     */
    public void prependItem(ChatMessage item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void appendItem(ChatMessage item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Only the first message with the id is removed. The break right after remove leaves the
     * for-each before its iterator advances again, which avoids a ConcurrentModificationException.
     * If no message matches, nothing changes and no rebind happens.
     */
    public void removeItemById(long messageId) {
        for (ChatMessage message : items) {
            if (message.getId() == messageId) {
                items.remove(message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setItems(List<ChatMessage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the message with the same id at the same index, so the row keeps its position. Only
     * the first match is replaced. An unknown id is ignored without a rebind.
     */
    public void replaceItem(ChatMessage item) {
        for (int i = 0; i < items.size(); i++) {
            ChatMessage existing = items.get(i);

            if (item.getId() == existing.getId()) {
                items.remove(i);
                items.add(i, item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof UserMessage) {
            if (items.get(position).getSender().getNickname().equalsIgnoreCase(session.getUserName())) {
                return 40;
            } else return 10;
        } else if (items.get(position) instanceof AdminMessage) {
            return 30;
        } else if (items.get(position) instanceof FileMessage) {
            return 20;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessage currentChatMessage = items.get(position);
        // For messages dated Mon, Mon, Tue: position 0 compares with a Monday and stays false,
        // position 1 compares with Tuesday and becomes true, and position 2 is last and becomes
        // true.
        boolean lastDay = false;

        // The date header is shown when the following item is on another day, and for the last item
        if (position < items.size() - 1) {
            ChatMessage nextMessage = items.get(position + 1);
            lastDay = !DateUtils.isSameDay(currentChatMessage.getDate(), nextMessage.getDate());
        } else if (position == items.size() - 1) {
            lastDay = true;
        }

        // The switch uses the code the holder was created with. Each code maps to one holder class
        // in onCreateViewHolder, so the casts match. Admin rows get neither a context nor the
        // long-press listener.
        switch (holder.getItemViewType()) {
            case 10:
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.bind(context, (UserMessage) currentChatMessage, lastDay, listener, longListener, position);
                break;
            case 20:
                FileViewHolder fileViewHolder = (FileViewHolder) holder;
                fileViewHolder.bind(context, (FileMessage) currentChatMessage, lastDay, listener, longListener, position);
                break;
            case 30:
                AdminViewHolder adminViewHolder = (AdminViewHolder) holder;
                adminViewHolder.bind((AdminMessage) currentChatMessage, lastDay, listener);
                break;
            case 40:
                OwnViewHolder ownViewHolder = (OwnViewHolder) holder;
                ownViewHolder.bind(context, (UserMessage) currentChatMessage, lastDay, listener, longListener, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 10) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_open_chat_user, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == 40) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_open_chat_own, parent, false);
            return new OwnViewHolder(view);
        } else if (viewType == 30) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_open_chat_admin, parent, false);
            return new AdminViewHolder(view);
        } else if (viewType == 20) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_open_chat_file, parent, false);
            return new FileViewHolder(view);
        }
        return null;
    }

    /**
     * Setting a listener does not rebind anything. Rows that are already bound only pick it up on
     * their next bind.
     */
    public void setListener(OnChatActionListener listener) {
        this.listener = listener;
    }

    public void setLongListener(OnItemActionListener longListener) {
        this.longListener = longListener;
    }

    /**
     * Long-press callbacks. The user variant also receives the adapter position captured when the
     * row was bound.
     */
    public interface OnItemActionListener {
        void onUserLongClick(UserMessage message, int position);

        void onFileLongClick(FileMessage message);
    }

    public interface OnChatActionListener {
        void onOwnClick(UserMessage message);

        void onUserClick(UserMessage message);

        void onAdminClick(AdminMessage adminMessage);

        void onFileClick(FileMessage message);
    }

    /**
     * Row for messages sent by other users, with a date header framed by two divider views.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileView;

        public TextView nicknameView;
        public TextView messageView;
        public TextView timeView;
        public TextView dateView;

        public View firstDivider;
        public View secondDivider;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.text_open_chat_nickname);
            messageView = itemView.findViewById(R.id.text_open_chat_message);
            timeView = itemView.findViewById(R.id.text_open_chat_time);
            profileView = itemView.findViewById(R.id.image_open_chat_profile);
            dateView = itemView.findViewById(R.id.text_open_chat_date);
            firstDivider = itemView.findViewById(R.id.firstView);
            secondDivider = itemView.findViewById(R.id.secondView);
        }

        /**
         * Rows are recycled, so the header and both dividers are set in both branches, which
         * clears any state a reused view kept from an earlier message. GONE also removes the
         * header's space from the layout.
         */
        public void bind(Context context, UserMessage message, boolean lastDay, @Nullable OnChatActionListener listener, @Nullable OnItemActionListener longListener, int position) {
            message.getSender();

            if (lastDay) {
                dateView.setVisibility(View.VISIBLE);
                firstDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
                dateView.setText(DateUtils.formatDate(message.getDate()));
            } else {
                dateView.setVisibility(View.GONE);
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
            }

            nicknameView.setText(message.getSender().getNickname());
            messageView.setText(message.getText());
            timeView.setText(DateUtils.formatTime(message.getDate()));

            ImageLoader.loadProfile(context, message.getSender().getProfileUrl(), profileView);

            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onUserClick(message);
                    }
                });
            }

            if (longListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Every list change calls notifyDataSetChanged, so rows are rebound and
                        // this captured position is refreshed after each change.
                        longListener.onUserLongClick(message, position);
                        return true;
                    }
                });
            }

            // A tap on the avatar is routed through notifyClick to onOwnClick rather than
            // onUserClick. This listener is attached even when listener is null, because
            // notifyClick checks for null itself.
            profileView.setOnClickListener(view -> {
                notifyClick(listener, message, view);
            });
        }

        private void notifyClick(OnChatActionListener listener, UserMessage message, View view) {
            if (listener != null) {
                listener.onOwnClick(message);
            }
        }
    }

    /**
     * Admin row with text and an optional date header. Its click listener is always attached and
     * checks for null only when tapped.
     */
    public class AdminViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public TextView dateView;

        public AdminViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.text_open_chat_message);
            dateView = itemView.findViewById(R.id.text_open_chat_date);
        }

        public void bind(AdminMessage message, boolean lastDay, OnChatActionListener listener) {
            messageView.setText(message.getText());
            if (lastDay) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(DateUtils.formatDate(message.getDate()));
            } else {
                dateView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdminClick(message);
                    }
                }
            });
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public ImageView profileView;
        public TextView dateView;
        public TextView fileNameView;
        public TextView fileSizeView;
        public ImageView thumbnailView;
        public TextView timeView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.text_open_chat_nickname);
            timeView = itemView.findViewById(R.id.text_open_chat_time);
            profileView = itemView.findViewById(R.id.image_open_chat_profile);
            fileNameView = itemView.findViewById(R.id.text_open_chat_file_name);
            fileSizeView = itemView.findViewById(R.id.text_open_chat_file_size);
            thumbnailView = itemView.findViewById(R.id.image_open_chat_file_thumbnail);
            dateView = itemView.findViewById(R.id.text_open_chat_date);
        }

        /**
         * The date header follows the same lastDay rule as the user rows. File rows have no
         * dividers.
         */
        public void bind(Context context, FileMessage message, boolean lastDay, @Nullable OnChatActionListener listener, @Nullable OnItemActionListener longListener, int position) {
            message.getSender();

            if (lastDay) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(DateUtils.formatDate(message.getDate()));
            } else {
                dateView.setVisibility(View.GONE);
            }

            ImageLoader.loadProfile(context, message.getSender().getProfileUrl(), profileView);
            fileNameView.setText(message.getFileName());
            fileSizeView.setText(FileSizeFormatter.format(message.getFileSize()));
            nicknameView.setText(message.getSender().getNickname());

            // The thumbnail is chosen from the lowercased MIME type: image types load a picture or
            // GIF, video types load a thumbnail or a play icon, and anything else shows the
            // generic file icon. getMimeType must not return null. For example, "image/GIF"
            // lowercases to "image/gif", which matches both the image and gif checks.
            if (message.getMimeType().toLowerCase().startsWith("image")) {
                // This cast needs getAttachments to return an ArrayList instance.
                ArrayList<FileMessage.Attachment> attachments = (ArrayList<FileMessage.Attachment>) message.getAttachments();
                if (attachments.size() > 0) {
                    if (message.getMimeType().toLowerCase().contains("gif")) {
                        // GIFs load from the file URL, with the first attachment's thumbnail URL
                        // passed as the last argument.
                        ImageLoader.loadGif(context, message.getUrl(), thumbnailView, attachments.get(0).getThumbnailUrl());
                    } else {
                        ImageLoader.loadImage(context, attachments.get(0).getThumbnailUrl(), thumbnailView);
                    }
                } else {
                    // With no attachments there is no thumbnail URL, so the file URL itself is
                    // loaded, and the GIF call gets null as its last argument.
                    if (message.getMimeType().toLowerCase().contains("gif")) {
                        ImageLoader.loadGif(context, message.getUrl(), thumbnailView, null);
                    } else {
                        ImageLoader.loadImage(context, message.getUrl(), thumbnailView);
                    }
                }
            }else if (message.getMimeType().toLowerCase().startsWith("video")){
                ArrayList<FileMessage.Attachment> attachments = (ArrayList<FileMessage.Attachment>) message.getAttachments();
                if (attachments.size() > 0) {
                    // Uses the first attachment's thumbnail, with the generic file icon passed as
                    // the placeholder.
                    ImageLoader.loadImageWithPlaceholder(context, attachments.get(0).getThumbnailUrl(), thumbnailView, R.drawable.ic_file_message);
                } else
                    thumbnailView.setImageDrawable((context.getResources().getDrawable(R.drawable.ic_play)));
            }
            else {
                thumbnailView.setImageDrawable((context.getResources().getDrawable(R.drawable.ic_file_message)));
            }

            // Tap and long press are only attached when their listener is non-null.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFileClick(message);
                    }
                });
            }

            if (longListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longListener.onFileLongClick(message);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Row for the current user's own messages. It has the same views as UserViewHolder, but its
     * bind sets no click or long-press handlers.
     */
    public class OwnViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileView;

        public TextView nicknameView;
        public TextView messageView;
        public TextView timeView;

        public TextView dateView;

        public View firstDivider;
        public View secondDivider;

        public OwnViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.text_open_chat_nickname);
            messageView = itemView.findViewById(R.id.text_open_chat_message);
            timeView = itemView.findViewById(R.id.text_open_chat_time);
            profileView = itemView.findViewById(R.id.image_open_chat_profile);
            dateView = itemView.findViewById(R.id.text_open_chat_date);
            firstDivider = itemView.findViewById(R.id.firstView);
            secondDivider = itemView.findViewById(R.id.secondView);
        }

        public void bind(Context context, UserMessage message, boolean lastDay, @Nullable OnChatActionListener listener, @Nullable OnItemActionListener longListener, int position) {
            message.getSender();

            if (lastDay) {
                dateView.setVisibility(View.VISIBLE);
                firstDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
                dateView.setText(DateUtils.formatDate(message.getDate()));
            } else {
                dateView.setVisibility(View.GONE);
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
            }

            nicknameView.setText(message.getSender().getNickname());
            messageView.setText(message.getText());
            timeView.setText(DateUtils.formatTime(message.getDate()));

            ImageLoader.loadProfile(context, message.getSender().getProfileUrl(), profileView);
        }
    }
}
