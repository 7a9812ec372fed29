/*
 * Drives a news feed list from `articles` for two kinds of source, selected by `sourceType` 3 or
 * 4; any other section shows nothing. `getItemCount` adds one trailing row when the empty or
 * progress flag is on. `getItemViewType` maps each position to a layout, and `onCreateViewHolder`
 * inflates the matching holder. Until `setItemTypesEnabled(true)`, every row uses the retry
 * layout, whose button reports its position through `listener.retrieveInternet`. The three setters
 * only store their flag, so the caller must notify the adapter afterwards. Article taps pass the
 * tapped article to `listener.onItemClick` with code 102.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.Article;

import drawables.CircularLoadingDrawable;
import theme.ColorPalette;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids used by `getItemViewType` and `onCreateViewHolder`. For other sections the row
     * count is 0, so the 0 type from `getItemViewType` never reaches `onCreateViewHolder`.
     */
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_EMPTY = 2;
    public final int TYPE_RETRY = 3;
    public final int TYPE_ARTICLE = 7;

    public Context context;
    public ArrayList<Article> articles;
    public LayoutInflater inflater;
    public ClickListeners listener;
    /**
     * Chooses which article fields `onBindViewHolder` uses: 3 for source name, parsed date and
     * `getUrlToImage`, 4 for author and `getmImage`.
     */
    public int sourceType;

    /**
     * Set through the setters at the bottom, none of which notifies the adapter.
     */
    public boolean emptyVisible = false;
    public boolean itemTypesEnabled = false;
    public boolean progressVisible = false;

    public NewsFeedAdapter(Context context, ClickListeners listener, ArrayList<Article> articles, int section) {
        this.context = context;
        this.articles = articles;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        // only sections 3 and 4 show items
        sourceType = section;

    }

    @Override
    public int getItemCount() {
        // Example: 5 articles with `progressVisible` on give 6 rows, and the extra row sits at
        // position 5.
        if (sourceType == 3 || sourceType == 4) {
            if (emptyVisible || progressVisible) {
                return articles.size() + 1;
            }
            return articles.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (itemTypesEnabled) {
            if (sourceType == 3 || sourceType == 4) {
                // Only the one extra row at position `articles.size()` can be empty or progress.
                // If both flags are set, the empty layout wins.
                if (emptyVisible && position >= articles.size()) {
                    return TYPE_EMPTY;
                } else if (progressVisible && position >= articles.size()) {
                    return TYPE_PROGRESS;
                }
                return TYPE_ARTICLE;
            } else {
                return 0;
            }
        }
        // until item types are enabled every row uses the retry layout
        return TYPE_RETRY;
    }


    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Binding branches on the holder's class. A retry holder falls through every branch and is
        // left as inflated.
        if (viewHolder instanceof ProgressViewHolder) {
            // A new spinner drawable is made on each bind: 100 by 100 pixels, tinted with the
            // first palette color.
            CircularLoadingDrawable circularLoadingDrawable = new CircularLoadingDrawable();
            circularLoadingDrawable.setBounds(0, 0, 100, 100);
            circularLoadingDrawable.setColor(ColorPalette.colors[0]);
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminateDrawable(circularLoadingDrawable);
        } else if (viewHolder instanceof EmptyViewHolder) {

        } else if (viewHolder instanceof ArticleViewHolder) {

            // Article rows always occupy positions 0 to size-1, because the extra row, when
            // present, is last.
            Article article = articles.get(i);
            if (sourceType == 3) {
                ((ArticleViewHolder) viewHolder).getTitleView().setText(article.getSource().getName());

                String date = null;
                // A publishedAt that fails to parse hides the date view; the image loads either way.
                try {
                    date = article.getPublishedAt();
                    // Expects a UTC timestamp with a literal Z, such as "2020-04-01T14:30:00Z". In
                    // a UTC+2 zone this shows "16:30 on April 01, 2020". A null value also throws
                    // inside `parse` and is handled by the catch.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date dateTime = sdf.parse(date);

                    // The date formatter uses the device's default zone implicitly, so the date
                    // and the time shown below agree.
                    String formattedDate = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(dateTime.getTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    date = dateFormat.format(dateTime.getTime());
                    String time = date + " on " + formattedDate;
                    ((ArticleViewHolder) viewHolder).getDateView().setText(time);
                    ((ArticleViewHolder) viewHolder).getDateView().setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((ArticleViewHolder) viewHolder).getDateView().setVisibility(View.INVISIBLE);
                }
                Glide.with(context)
                        .load(article.getUrlToImage())
                        .placeholder(R.drawable.logo_green)
                        .into(((ArticleViewHolder) viewHolder).getImageView());
            }
            // For section 4 the date view is made `INVISIBLE` rather than `GONE`, so the row keeps
            // its layout space.
            if (sourceType == 4) {
                ((ArticleViewHolder) viewHolder).getTitleView().setText(article.getAuthor());
                Glide.with(context)
                        .load(article.getmImage())
                        .placeholder(R.drawable.logo_green)
                        .into(((ArticleViewHolder) viewHolder).getImageView());
                ((ArticleViewHolder) viewHolder).getDateView().setVisibility(View.INVISIBLE);
            }
            ((ArticleViewHolder) viewHolder).getDescriptionView().setText(article.getTitle());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // The empty, retry and article cases fall through to the next case if the inflated view is
        // null. The progress case uses the parent's inflater, while the others use the one built
        // from the constructor's context.
        switch (i) {
            case TYPE_PROGRESS: {
                ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.progress_item, viewGroup, false);
                return new NewsFeedAdapter.ProgressViewHolder(view);
            }
            case TYPE_EMPTY: {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.medical_records_empty_layout, viewGroup, false);
                if (view != null) {
                    return new NewsFeedAdapter.EmptyViewHolder(view);
                }
            }
            case TYPE_RETRY: {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.no_internet_activity, viewGroup, false);
                if (view != null) {
                    return new NewsFeedAdapter.RetryViewHolder(view);
                }
            }
            case TYPE_ARTICLE: {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.feeds_items, viewGroup, false);
                if (view != null) {
                    return new NewsFeedAdapter.ArticleViewHolder(view);
                }
            }
            // Any type outside the four constants gets no holder.
            default:
                return null;
        }
    }

    /**
     * Nothing is bound to this holder; it shows the empty layout exactly as inflated.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView emptyImage;
        public TextView emptyText;


        public EmptyViewHolder(View view) {
            super(view);
            emptyImage = view.findViewById(R.id.imageView);
            emptyText = view.findViewById(R.id.textView);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * The whole row is clickable. A tap passes the article at the holder's current position, not
     * the one it was bound with.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView descriptionView;
        public TextView titleView;
        public TextView dateView;
        public AppCompatImageView imageView;

        public ArticleViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            descriptionView = view.findViewById(R.id.tvDescription);
            titleView = view.findViewById(R.id.tvTitle);
            dateView = view.findViewById(R.id.tvDate);
            imageView = view.findViewById(R.id.ivImage);
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDateView() {
            return dateView;
        }

        public AppCompatImageView getImageView() {
            return imageView;
        }

        @Override
        public void onClick(View view) {
            // `NO_POSITION` occurs while the row is being removed or layout is pending; taps in
            // that state are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(articles.get(getAdapterPosition()), 102, null);
            }
        }
    }

    public class RetryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RetryViewHolder(View view) {
            super(view);
            // Only the retry child gets the listener, so taps elsewhere on the row do nothing.
            view.findViewById(R.id.retry).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.retry) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Passes the row position of the tapped retry layout.
                    listener.retrieveInternet(
                            getAdapterPosition()
                    );
                }
            }
        }
    }

    /**
     * When false, `getItemViewType` returns `TYPE_RETRY` for every row, including the extra empty
     * or progress row.
     */
    public void setItemTypesEnabled(boolean itemTypesEnabled) {
        this.itemTypesEnabled = itemTypesEnabled;
    }

    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }
}
