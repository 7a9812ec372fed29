/*
 * Feeds a RecyclerView in one of three modes fixed at construction: mode 3 shows feed activities
 * as posts, mode 4 shows image URLs that each have a close button, and mode 5 shows the same URLs
 * as plain images. The owner sets three flags through setLoaded, setEmpty and setLoading, and
 * getItemCount and getItemViewType read them to add one trailing row and to choose between post,
 * progress, empty and retry rows. onCreateViewHolder turns that row type into a holder,
 * onBindViewHolder fills it, and each holder reports taps back through the shared ClickListeners.
 */
package app.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalridex.hlcvt.R;

import io.getstream.core.models.EnrichedActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import drawables.CircularLoadingDrawable;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import app.covid.CovidStats;
import theme.ColorPalette;

public class ForumPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder. They are
     * final fields with constant initializers, so they count as constants and can serve as case
     * labels.
     */
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_EMPTY = 2;
    public final int TYPE_RETRY = 3;

    /**
     * Content row types, one per mode: posts for mode 3, removable images for mode 4 and plain
     * images for mode 5.
     */
    public final int TYPE_POST = 7;
    public final int TYPE_POST_IMAGE = 8;
    public final int TYPE_SINGLE_IMAGE = 9;

    /**
     * loaded gates the rest: while it is false every row is a retry row. Once it is true, empty or
     * loading adds one row past the data.
     */
    private boolean empty = false, loaded = false, loading = false;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Data for post mode; it stays null when the URL constructor is used.
     */
    private ArrayList<EnrichedActivity> activities;
    private ArrayList<URL> urls;
    private final ClickListeners listener;
    /**
     * Mode chosen at construction. It is separate from the row type that RecyclerView passes to
     * onCreateViewHolder.
     */
    private final int viewType;


    /**
     * Activity constructor: urls stays null, so this suits mode 3, which counts and binds only
     * from activities.
     */
    public ForumPostAdapter(Context context, ClickListeners listener, ArrayList<EnrichedActivity> activities, int type) {
        this.context = context;
        this.activities = activities;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.viewType = type;
    }

    @Override
    public int getItemCount() {
        // One extra row is reserved whenever empty or loading is set, to hold the empty or
        // progress row. Example: 4 activities with loading set give 5 rows, and with neither flag
        // set they give 4. Modes 4 and 5 count urls the same way.
        if (viewType == 3) {
            //forum
            return !empty && !loading ? activities.size() : activities.size() + 1;
        } else if (viewType == 4) {
            return !empty && !loading ? urls.size() : urls.size() + 1;
        } else if (viewType == 5) {
            return !empty && !loading ? urls.size() : urls.size() + 1;
        } else
            return !empty && !loading ? activities.size() : activities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int view_type_item = 0;

        // Until setLoaded(true), every position is TYPE_RETRY, the retry screen. After that, rows
        // past the end are TYPE_EMPTY if empty is set, or TYPE_PROGRESS if only loading is set.
        // Empty wins when both are set. Modes other than 3, 4 and 5 get 0.
        if (viewType == 3) {
            // Worked case: with 2 activities and both loaded and loading set, positions 0 and 1
            // are TYPE_POST and position 2 is TYPE_PROGRESS.
            view_type_item = loaded ? empty && position >= activities.size() ? TYPE_EMPTY : loading && position >= activities.size() ? TYPE_PROGRESS : TYPE_POST : TYPE_RETRY;
        } else if (viewType == 4) {
            view_type_item = loaded ? empty && position >= urls.size() ? TYPE_EMPTY : loading && position >= urls.size() ? TYPE_PROGRESS : TYPE_POST_IMAGE : TYPE_RETRY;
        }

        if (viewType == 5) {
            view_type_item = loaded ? empty && position >= urls.size() ? TYPE_EMPTY : loading && position >= urls.size() ? TYPE_PROGRESS : TYPE_SINGLE_IMAGE : TYPE_RETRY;
        }

        return view_type_item;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressHolder) {
            // A new drawable is built on every bind, sized 100 by 100 pixels and tinted with the
            // first palette colour, then set as the bar's indeterminate drawable.
            CircularLoadingDrawable loadingDrawable = new CircularLoadingDrawable();
            loadingDrawable.setBounds(0, 0, 100, 100);
            loadingDrawable.setColor(ColorPalette.colors[0]);
            ((ProgressHolder) holder).progressBar.setIndeterminateDrawable(loadingDrawable);
        } else if (holder instanceof EmptyHolder) {
            // the empty layout needs no binding
        } else if (holder instanceof PostHolder) {
            // Position maps straight to the activity index. The trailing extra row never reaches
            // this branch, because it is bound as a progress or empty holder.
            final EnrichedActivity activity = activities.get(position);

            String name = activity.getActor().get("name");

            ((PostHolder) holder).getUsername().setText(name);
            ((PostHolder) holder).getDate().setText(CovidStats.formatUpdatedTime(activity.getTime().toString()));

            // An object ID starting with http is treated as an image link: the post text comes
            // from the extra text field (blank if absent), and the link is loaded into the
            // description image. Otherwise the ID itself is shown as the text and the image is
            // hidden, so a recycled row does not keep an old picture.
            if (!TextUtils.isEmpty(activity.getObject().getID()) && (activity.getObject().getID().startsWith("http") || activity.getObject().getID().startsWith("https"))) {
                ((PostHolder) holder).getDescription().setText(activity.getExtra().getOrDefault("text", "").toString());
                ((PostHolder) holder).getDescriptionImage().setVisibility(View.VISIBLE);
                ((PostHolder) holder).getDescription().setVisibility(View.VISIBLE);

                Glide.with(context).load(activity.getObject().getID()).into(((PostHolder) holder).getDescriptionImage());
                ((PostHolder) holder).getDescriptionImage().setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured at bind time, so the callback reports the
                                // index the row had when it was bound, together with the image
                                // link and 0.
                                listener.onDeleteClicked(activity.getObject().getID(), position, 0);
                            }
                        }

                );
            } else {
                ((PostHolder) holder).getDescription().setVisibility(View.VISIBLE);
                ((PostHolder) holder).getDescription().setText(activity.getObject().getID());
                ((PostHolder) holder).getDescriptionImage().setVisibility(View.GONE);
            }

            // The reply count is the number of latest comment reactions, and an absent key counts
            // as zero. Example: three comment entries show 3. Likes below are counted the same
            // way.
            List<?> commentPost = activity.getLatestReactions().getOrDefault("comment", new ArrayList<>());
            if (commentPost.size() == 0)
                ((PostHolder) holder).getReplyCount().setText("0");
            else
                ((PostHolder) holder).getReplyCount().setText(commentPost.size() + "");

            List<?> favPost = activity.getLatestReactions().getOrDefault("like", new ArrayList<>());
            if (favPost.size() == 0)
                ((PostHolder) holder).getFavCount().setText("0");
            else
                ((PostHolder) holder).getFavCount().setText(favPost.size() + "");

            // The heart switches to the selected drawable when the viewer's own reactions include
            // at least one like.
            List<?> ownFavPost = activity.getOwnReactions().getOrDefault("like", new ArrayList<>());
            if (ownFavPost.size() == 0)
                ((PostHolder) holder).getFavIcon().setImageResource(R.drawable.heart);
            else
                ((PostHolder) holder).getFavIcon().setImageResource(R.drawable.heart_selected);

            URL url = null;
            try {
                // If the profile URL is missing or malformed, the exception is logged and the
                // placeholder is shown, so a recycled view does not keep another poster's avatar.
                url = new URL((String) activity.getActor().get("profileImage"));

                Glide.with(context).load(url).into(((PostHolder) holder).getAvatar());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Glide.with(context).load(R.drawable.ic_baseline_person_24).into(((PostHolder) holder).getAvatar());
            }


            // Only posts whose extra data holds an attachments map get the photo strip. Otherwise
            // the strip is hidden, so a recycled row shows no stale images.
            if (!activity.getExtra().isEmpty() && activity.getExtra().containsKey("attachments")) {
                Map<String, Object> attachments = (Map<String, Object>) activity.getExtra().getOrDefault("attachments", new HashMap<>());
                ArrayList<URL> stringArrayList = new ArrayList<>();
                ArrayList<URL> images = new ArrayList<>();
                ArrayList<String> imageUrls = (ArrayList<String>) attachments.get("images");
                if (imageUrls != null) {
                    // Each string is parsed into a URL, and a malformed one is logged and dropped.
                    // Example: three strings with one bad give two images.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        try {
                            images.add(new URL(imageUrls.get(i)));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A new horizontal layout manager and PostImagesAdapter are attached on every
                // bind, so the strip always shows this post's list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
                ((PostHolder) holder).getPhotos().setLayoutManager(layoutManager);
                PostImagesAdapter adapter = new PostImagesAdapter(context, images, listener);
                ((PostHolder) holder).getPhotos().setAdapter(adapter);
                ((PostHolder) holder).getPhotos().setVisibility(View.VISIBLE);
            } else
                ((PostHolder) holder).getPhotos().setVisibility(View.GONE);

        } else if (holder instanceof PostImageHolder) {
            // In the image modes the row index is the URL index.
            URL url = urls.get(position);
            Glide.with(context).load(url).into(((PostImageHolder) holder).getImage());
        } else if (holder instanceof SingleImageHolder) {
            URL url = urls.get(position);
            Glide.with(context).load(url).into(((SingleImageHolder) holder).getImage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the progress row uses this parent-context inflater; the other rows use the one
        // built from the constructor's context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PROGRESS:
                @SuppressLint("InflateParams") ViewGroup progressView = (ViewGroup) inflater.inflate(R.layout.progress_item, parent, false);
                return new ProgressHolder(progressView);
            case TYPE_EMPTY:
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.medical_records_empty_layout, parent, false);
                if (view != null) {
                    return new EmptyHolder(view);
                }
                // falls through to the next layout when inflation gave nothing
            case TYPE_RETRY:
                view = (ViewGroup) this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                if (view != null) {
                    return new RetryHolder(view);
                }
            // Each case tries its own layout and drops into the next case only when inflation
            // returned null.
            case TYPE_POST:
                view = (ViewGroup) this.inflater.inflate(R.layout.forum_item_inside, parent, false);
                if (view != null) {
                    return new PostHolder(view);
                }
            case TYPE_POST_IMAGE:
                view = (ViewGroup) this.inflater.inflate(R.layout.post_images_item, parent, false);
                if (view != null) {
                    return new PostImageHolder(view);
                }
            case TYPE_SINGLE_IMAGE:
                view = (ViewGroup) this.inflater.inflate(R.layout.post_images_display_item, parent, false);
                if (view != null) {
                    return new SingleImageHolder(view);
                }
        }
        return null;
    }

    /**
     * The setters only store the flag. Nothing here notifies the RecyclerView, so the owner has to
     * trigger a refresh before the row count or row types change on screen.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Static holders keep views only. The inner holders below are non-static so that their click
     * handlers can reach listener and the data lists.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;

        public EmptyHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
            text = v.findViewById(R.id.textView);

        }
    }

    /**
     * URL constructor for modes 4 and 5: activities stays null, and those modes count and bind
     * only from urls.
     */
    public ForumPostAdapter(Context context, ArrayList<URL> urls, ClickListeners listener, int type) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.viewType = type;
    }

    /**
     * Holds one post row's views. The row itself and the heart icon both use this holder as their
     * click listener, so both send code 1002 with the activity and its absolute position.
     */
    public class PostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView avatar;
        private final TextView description, favCount, username, replyCount, date;
        private final AppCompatImageView favIcon, replyIcon;
        private final RecyclerView photos;
        private final AppCompatImageView descriptionImage;


        public PostHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.ivProfile);
            description = view.findViewById(R.id.tvDescription);
            favCount = view.findViewById(R.id.tvFav);
            favIcon = view.findViewById(R.id.ivFav);
            username = view.findViewById(R.id.tvUsername);
            replyCount = view.findViewById(R.id.tvReply);
            replyIcon = view.findViewById(R.id.ivReply);
            date = view.findViewById(R.id.tvDate);
            view.setOnClickListener(this);
            favIcon.setOnClickListener(this);
            photos = view.findViewById(R.id.rvPhotos);
            descriptionImage = view.findViewById(R.id.ivDescription);
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getDescription() {
            return description;
        }

        public TextView getFavCount() {
            return favCount;
        }

        public AppCompatImageView getFavIcon() {
            return favIcon;
        }

        public TextView getReplyCount() {
            return replyCount;
        }

        public TextView getDate() {
            return date;
        }

        public TextView getUsername() {
            return username;
        }

        public RecyclerView getPhotos() {
            return photos;
        }

        public AppCompatImageView getDescriptionImage() {
            return descriptionImage;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) is reported while a row is being removed or is not yet laid out;
            // skipping it keeps the list from being indexed with -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(activities.get(getAdapterPosition()), 1002, getAbsoluteAdapterPosition());
            }
        }
    }

    /**
     * Only the image and the close button register this listener. The image sends code 101 and the
     * close button sends 103, each with the URL at the row's position.
     */
    public class PostImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView image, closeButton;

        public PostImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            image.setOnClickListener(this);
            closeButton = view.findViewById(R.id.ivClose);
            closeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            if (view.getId() == R.id.ivImage) {
                listener.onItemClick(urls.get(getAdapterPosition()), 101, getAdapterPosition());
            } else if (view.getId() == R.id.ivClose) {
                listener.onItemClick(urls.get(getAdapterPosition()), 103, getAdapterPosition());
            } else
                listener.onItemClick(activities.get(getAdapterPosition()), 102, getAdapterPosition());
        }

        public AppCompatImageView getImage() {
            return image;
        }
    }

    /**
     * Tapping the image sends code 106 with the row's URL.
     */
    public class SingleImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView image;

        public SingleImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            if (view.getId() == R.id.ivImage) {
                listener.onItemClick(urls.get(getAdapterPosition()), 106, getAdapterPosition());
            }
        }

        public AppCompatImageView getImage() {
            return image;
        }
    }

    /**
     * Retry button taps pass the row position to retrieveInternet so that the owner can reload.
     */
    public class RetryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RetryHolder(View v) {
            super(v);
            v.findViewById(R.id.retry).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.retry) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.retrieveInternet(getAdapterPosition());
                }
            }
        }
    }

}
