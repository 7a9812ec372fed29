/*
 * Shows a list of Stream reactions (comments) in a RecyclerView, optionally followed by one extra
 * row for an empty state or a loading spinner. getItemCount and getItemViewType read the three
 * flags to decide how many rows exist and what each one is. onCreateViewHolder maps the type to a
 * layout and holder, and onBindViewHolder fills it. For comment rows, the stored FORUM_USER_ID
 * preference decides whether the row gets owner controls or ban/flag buttons. Clicks are passed
 * back to the ClickListeners as the clicked reaction plus a numeric action code.
 */
package app.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import drawables.CircularLoadingDrawable;

import com.bumptech.glide.Glide;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Utils.swipeitem.SwipeLayout;

import io.getstream.core.models.Reaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;

import app.covid.CovidStats;
import app.covid.PrefsManager;

import theme.ColorPalette;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions index straight into this list, which the caller supplies and may change; the extra
     * footer row is any position at or past its size.
     */
    public final ArrayList<Reaction> reactions;
    public final LayoutInflater inflater;
    public final Context context;
    public final ClickListeners listener;
    /**
     * Only 1, 2, 7 and 8 come out of getItemViewType when custom view types are on; 3 is returned
     * for every row when they are off.
     */
    public final int VIEW_TYPE_PROGRESS = 1;
    public final int VIEW_TYPE_EMPTY = 2;
    public final int VIEW_TYPE_COMMENT = 3;
    public final int VIEW_TYPE_COMMENT_ACTIONS = 7;
    public final int VIEW_TYPE_COMMENT_PLAIN = 8;
    /**
     * These flags are read on each getItemCount and getItemViewType call, so changing them alters
     * the row count and row types from the next layout on.
     */
    public boolean hasEmptyState = false;
    public boolean hasCustomViewTypes = false;
    public boolean hasLoadingFooter = false;
    /**
     * A viewMode of 3 selects VIEW_TYPE_COMMENT_ACTIONS for reaction rows; any other value selects
     * VIEW_TYPE_COMMENT_PLAIN.
     */
    public final int viewMode;

    public CommentAdapter(Context context, ClickListeners listener, ArrayList<Reaction> reactions, int viewMode) {
        this.context = context;
        this.reactions = reactions;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.viewMode = viewMode;
    }

    public void setHasCustomViewTypes(boolean hasCustomViewTypes) {
        this.hasCustomViewTypes = hasCustomViewTypes;
    }

    public void setHasEmptyState(boolean hasEmptyState) {
        this.hasEmptyState = hasEmptyState;
    }

    public void setHasLoadingFooter(boolean hasLoadingFooter) {
        this.hasLoadingFooter = hasLoadingFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // With custom view types off, every position reports VIEW_TYPE_COMMENT, which
        // onCreateViewHolder maps to the no_internet layout and a RetryViewHolder.
        if (!hasCustomViewTypes) {
            return VIEW_TYPE_COMMENT;
        }

        // The empty check runs first, so with 5 reactions and both flags set there are 6 rows and
        // position 5 becomes the empty row, not the spinner.
        if (hasEmptyState && position >= reactions.size()) {
            return VIEW_TYPE_EMPTY;
        }
        if (hasLoadingFooter && position >= reactions.size()) {
            return VIEW_TYPE_PROGRESS;
        }
        // Reaction rows depend only on viewMode; both types inflate the comment layout.
        return viewMode == 3 ? VIEW_TYPE_COMMENT_ACTIONS : VIEW_TYPE_COMMENT_PLAIN;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new 100x100 spinner drawable in the first palette colour is built on each bind of the
        // progress row.
        if (holder instanceof ProgressViewHolder) {
            CircularLoadingDrawable progressDrawable = new CircularLoadingDrawable();
            progressDrawable.setBounds(0, 0, 100, 100);
            progressDrawable.setColor(ColorPalette.colors[0]);
            ((ProgressViewHolder) holder).progressBar.setIndeterminateDrawable(progressDrawable);
        } else if (holder instanceof EmptyViewHolder) {
        } else if (holder instanceof CommentViewHolder) {
            boolean liked = false;
            try {
                Reaction reaction = reactions.get(position);
                // updated_at must match this millisecond ISO pattern read as GMT; if it does not,
                // ParseException jumps to the catch, and the rest of this row keeps whatever a
                // recycled holder showed before.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date dateObj = simpleDateFormat.parse(reaction.getExtra().get("updated_at").toString());
                String date = "";
                if (dateObj != null) {
                    // Date.toString renders the parsed instant in the device's default zone, and
                    // that text is what CovidStats.formatUpdatedTime receives.
                    date = CovidStats.formatUpdatedTime(dateObj.toString());
                }
                ((CommentViewHolder) holder).dateView.setText(date);
                String id = reaction.getUserData().getID();
                String currentUser = PrefsManager.getInstance(context).getValue("FORUM_USER_ID", "");
                String name = "";
                // The author ID is compared case-insensitively with the stored ID, which defaults
                // to an empty string. Both branches set the swipe, ban and flag state, so a
                // recycled holder never keeps another user's controls.
                if (reaction.getUserID().equalsIgnoreCase(currentUser)) {
                    String userName = reaction.getUserData().getData().get("name").toString();
                    if (userName.contains(" ")) {
                        userName = userName.substring(0, userName.indexOf(" "));
                        System.out.println(userName);
                    }
                    // The full name value is what gets displayed; the first-word userName above
                    // only goes to standard output.
                    name = reaction.getUserData().getData().get("name").toString();
                    ((CommentViewHolder) holder).swipeLayout.setRightSwipeEnabled(true);
                    ((CommentViewHolder) holder).banUserButton.setVisibility(View.GONE);
                    ((CommentViewHolder) holder).flagButton.setVisibility(View.GONE);

                } else {
                    String userName = reaction.getUserData().getData().get("name").toString();
                    if (userName.contains(" ")) {
                        userName = userName.substring(0, userName.indexOf(" "));
                        System.out.println(userName);
                    }
                    name = reaction.getUserData().getData().get("name").toString();
                    ((CommentViewHolder) holder).swipeLayout.setRightSwipeEnabled(false);
                    ((CommentViewHolder) holder).banUserButton.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) holder).flagButton.setVisibility(View.VISIBLE);
                }
                ((CommentViewHolder) holder).nameView.setText(name);

                // The comment text is shown only when activity data holds a non-empty "text";
                // otherwise the field is cleared so a recycled row does not keep earlier text.
                if (reaction.getActivityData() != null && reaction.getActivityData().get("text") != null && !TextUtils.isEmpty(reaction.getActivityData().getOrDefault("text", "").toString())) {
                    ((CommentViewHolder) holder).descriptionView.setText(reaction.getActivityData().getOrDefault("text", "").toString());
                } else {
                    ((CommentViewHolder) holder).descriptionView.setText("");
                }


                // The "like" children are read as a List<Reaction>; a missing key counts as zero,
                // but a value of another type throws ClassCastException, which is not caught here.
                int fav = reaction.getLatestChildren().getOrDefault("like", new ArrayList<Reaction>()).size();
                // A count of zero shows a single space rather than "0"; three like children show
                // "3".
                if (fav == 0) {
                    ((CommentViewHolder) holder).favCountView.setText(" ");
                } else {
                    ((CommentViewHolder) holder).favCountView.setText("" + reaction.getLatestChildren().getOrDefault("like", new ArrayList<Reaction>()).size());
                }
                // Rows without a profileImage URL load the person icon instead, so the image view
                // is always given a new Glide request and never keeps a previous row's avatar.
                if (!TextUtils.isEmpty(reaction.getUserData().getData().getOrDefault("profileImage", "").toString())) {
                    Glide.with(context).load(reaction.getUserData().getData().getOrDefault("profileImage", "")).into(((CommentViewHolder) holder).profileImage);
                } else {
                    Glide.with(context).load(R.drawable.ic_baseline_person_24).into(((CommentViewHolder) holder).profileImage);
                }

                // The row counts as liked if any like child's user ID matches the current user
                // case-insensitively, and that choice selects the filled or empty heart.
                for (Reaction r : reaction.getLatestChildren().getOrDefault("like", new ArrayList<Reaction>())) {
                    if (r.getUserID().equalsIgnoreCase(PrefsManager.getInstance(context).getValue("FORUM_USER_ID", ""))) {
                        liked = true;
                    }
                }
                if (liked) {
                    ((CommentViewHolder) holder).favButton.setImageResource(R.drawable.heart_selected);
                } else {
                    ((CommentViewHolder) holder).favButton.setImageResource(R.drawable.heart);
                }
            } catch (ParseException e) {
                // Only date parse failures are caught here; a missing updated_at, user data or
                // name entry raises an unchecked exception out of the bind.
                e.printStackTrace();
            }
        } else if (holder instanceof ImageViewHolder) {
            // Each level from reaction down to the profileImage entry is null-checked before
            // loading, and any gap falls back to the person icon.
            Reaction reaction = reactions.get(position);
            if (reaction != null &&
                    reaction.getUserData() != null &&
                    reaction.getUserData().getData() != null &&
                    reaction.getUserData().getData().get("profileImage") != null && !TextUtils.isEmpty(reaction.getUserData().getData().getOrDefault("profileImage", "").toString())) {
                Glide.with(context).load(reaction.getUserData().getData().getOrDefault("profileImage", "").toString()).into(((ImageViewHolder) holder).avatarView);
            } else {
                Glide.with(context).load(R.drawable.ic_baseline_person_24).into(((ImageViewHolder) holder).avatarView);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This parent-context inflater serves only the progress row; the other cases use the
        // adapter's inflater built from the constructor context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup view = null;
        RecyclerView.ViewHolder viewHolder = null;

        // When inflation yields no view, the next layout in line is tried
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                view = (ViewGroup) inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new ProgressViewHolder(view);
                break;

            // With a non-null view, each case breaks after creating its holder; a null view falls
            // through to the next case's layout.
            case VIEW_TYPE_EMPTY:
                view = (ViewGroup) this.inflater.inflate(R.layout.medical_records_empty_layout, parent, false);
                if (view != null) {
                    viewHolder = new EmptyViewHolder(view);
                    break;
                }
            case VIEW_TYPE_COMMENT:
                view = (ViewGroup) this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                if (view != null) {
                    viewHolder = new RetryViewHolder(view);
                    break;
                }
            // Both reaction view types share the comment_item layout and CommentViewHolder, so
            // viewMode changes the type number but not the layout.
            case VIEW_TYPE_COMMENT_ACTIONS:
            case VIEW_TYPE_COMMENT_PLAIN:
                view = (ViewGroup) this.inflater.inflate(R.layout.comment_item, parent, false);
                if (view != null) {
                    viewHolder = new CommentViewHolder(view);
                }
                break;
            // Any other view type leaves viewHolder null, and null is returned.
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Either flag adds exactly one row: 4 reactions with a loading footer give 5 rows, and
        // position 4 is the spinner.
        return !hasEmptyState && !hasLoadingFooter ? reactions.size() : reactions.size() + 1;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Binding leaves this holder untouched, so the empty row shows the layout as inflated.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public EmptyViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView);
            textView = v.findViewById(R.id.textView);
        }
    }

    /**
     * The retry button reports its current adapter position to retrieveInternet. NO_POSITION,
     * which RecyclerView uses for rows removed but not yet laid out, is filtered out.
     */
    public class RetryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RetryViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.retry).setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.retry:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.retrieveInternet(getAdapterPosition());
                    break;


                default:
                    break;
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView avatarView;

        protected ImageViewHolder() {
            super(null);

        }
    }

    /**
     * The views are looked up once per holder, and the four clickable ones share this holder as
     * their listener. A click is routed by view ID to onItemClick with a code: 101 for favourite,
     * 103 for ban, 203 for flag, 104 for the bottom wrapper and 102 for anything else.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CardView imageCard;
        public final TextView nameView;
        public final TextView descriptionView;
        public final TextView dateView;
        public final TextView favCountView;
        public final ImageView banUserButton;
        public final AppCompatImageView favButton;
        public final AppCompatImageView profileImage;
        public final SwipeLayout swipeLayout;
        public final AppCompatImageView flagButton;
        public final LinearLayout bottomWrapper;

        /**
         * Every ID is expected in comment_item; if one of the four clickable views is missing,
         * setting its listener throws a NullPointerException during holder creation.
         */
        public CommentViewHolder(View v) {
            super(v);
            imageCard = v.findViewById(R.id.cvCommentImage);
            nameView = v.findViewById(R.id.tvCommentName);
            descriptionView = v.findViewById(R.id.tvCommentDescription);
            dateView = v.findViewById(R.id.tvCommentDate);
            favCountView = v.findViewById(R.id.tvCommentFav);
            banUserButton = v.findViewById(R.id.ivBanUser);
            banUserButton.setOnClickListener(this);
            favButton = v.findViewById(R.id.ivCommentFav);
            favButton.setOnClickListener(this);
            profileImage = v.findViewById(R.id.ivCommentImage);
            swipeLayout = v.findViewById(R.id.swipe);
            flagButton = v.findViewById(R.id.ivCommentFlag);
            flagButton.setOnClickListener(this);
            bottomWrapper = v.findViewById(R.id.bottom_wrapper_2);
            bottomWrapper.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // The reaction is looked up by the position at click time, so after the list shifts
            // the listener gets the reaction now at that position.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {


                switch (view.getId()) {
                    case R.id.ivCommentFav:
                        listener.onItemClick(reactions.get(getAdapterPosition()), 101, null);
                        break;

                    case R.id.ivBanUser:
                        listener.onItemClick(reactions.get(getAdapterPosition()), 103, null);
                        break;
                    case R.id.ivCommentFlag:
                        listener.onItemClick(reactions.get(getAdapterPosition()), 203, null);
                        break;
                    case R.id.bottom_wrapper_2:
                        listener.onItemClick(reactions.get(getAdapterPosition()), 104, null);
                        break;

                    default:
                        listener.onItemClick(reactions.get(getAdapterPosition()), 102, null);

                }
            }
        }
    }
}
