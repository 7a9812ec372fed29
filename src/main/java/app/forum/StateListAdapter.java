/*
 * Lists plain strings in a RecyclerView, with a mode fixed at construction; only mode 10 produces
 * any rows. It starts with loading set and loaded clear, and the owner moves it on through
 * setLoaded, setEmpty and setLoading. getItemCount and getItemViewType read these flags to choose
 * between name rows, a trailing progress or empty row, and a retry screen. Taps on names and on
 * retry go back through the shared ClickListeners.
 */
package app.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import java.util.List;

import drawables.CircularLoadingDrawable;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import theme.ColorPalette;

public class StateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes. Because they are final with constant initializers, they can be used as
     * switch case labels. The mode passed to the constructor uses the same small numbers but is a
     * separate value.
     */
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_EMPTY_STATE = 2;
    public final int TYPE_NOT_SPECIALIST = 3;
    public final int TYPE_SEARCH_NO_RESULT = 4;
    public final int TYPE_SEARCH_EMPTY = 5;
    public final int TYPE_OTHER_EMPTY = 6;
    public final int TYPE_NO_COUNTRY = 7;
    public final int TYPE_NO_COUNTRY_ALT = 8;
    public final int TYPE_NO_RESULT_ALT = 9;
    public final int TYPE_ITEM_LIST = 10;
    public final int TYPE_UNUSED_11 = 11;
    public final int TYPE_STATE_ITEM = 12;
    public final int TYPE_UNUSED_20 = 20;
    public final int TYPE_UNUSED_13 = 13;
    public final int TYPE_UNUSED_14 = 14;
    private boolean empty, loaded, loading;
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private ClickListeners listener;
    private int viewType;

    /**
     * loading starts true, so until a setter runs, a mode-10 list has one more row than it has
     * items.
     */
    public StateListAdapter(ClickListeners listener, int type, List<String> items, Context context) {
        empty = false;
        loaded = false;
        loading = true;
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        viewType = type;
    }

    /**
     * The setters only store the flag; the owner must refresh the RecyclerView before a change
     * shows.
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


    @Override
    public int getItemCount() {
        // Modes other than 10 report no rows at all. In mode 10, one extra row is added while
        // empty or loading is set: 5 items with loading set give 6 rows.
        return viewType == 10 ? !empty && !loading ? items.size() : items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // When not loaded, every row is TYPE_NOT_SPECIALIST, which onCreateViewHolder turns into
        // the retry screen. When loaded in mode 10, a position past the items becomes the empty
        // row if empty is set, otherwise the progress row if loading is set; other positions are
        // name rows. Example: 5 items, loaded and loading, position 5 gives TYPE_PROGRESS.
        return loaded ? viewType == 10 ? empty && position >= items.size() ? TYPE_EMPTY_STATE : loading && position >= items.size() ? TYPE_PROGRESS : TYPE_STATE_ITEM : 0 : TYPE_NOT_SPECIALIST;
    }

    /**
     * Empty rows are styled by the constructor's mode, not by the row type. Modes 3, 5, 7, 8 and 9
     * size the image to the _70sdp dimension, show the doctor search icon at alpha 128 of 255 and
     * set a message, which is the not-country one for 7, 8 and 9. Mode 2 swaps in the medical
     * result image and keeps the layout's own text. Name rows show the string at their position.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StateProgressHolder) {
            // Same spinner set-up as the forum list: a new 100 by 100 drawable in the first
            // palette colour on every bind.
            CircularLoadingDrawable loadingDrawable = new CircularLoadingDrawable();
            loadingDrawable.setBounds(0, 0, 100, 100);
            loadingDrawable.setColor(ColorPalette.colors[0]);
            ((StateProgressHolder) holder).progressBar.setIndeterminateDrawable(loadingDrawable);
        } else if (holder instanceof StateEmptyHolder) {

            // no result

            if (viewType == 2) {
                ((StateEmptyHolder) holder).image.setImageResource(R.drawable.medical_result);
                ((StateEmptyHolder) holder).text.setVisibility(View.VISIBLE);
                ((StateEmptyHolder) holder).image.setAlpha(128);
            }

            // not a specialist

            if (viewType == 3) {
                ((StateEmptyHolder) holder).image.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.setImageResource(R.drawable.doctor_search_icon);
                ((StateEmptyHolder) holder).text.setText(context.getResources().getString(R.string.your_search_not_specilist));
                ((StateEmptyHolder) holder).text.setVisibility(View.VISIBLE);
                ((StateEmptyHolder) holder).image.setAlpha(128);
            }

            // search empty

            if (viewType == 5) {
                ((StateEmptyHolder) holder).image.setImageResource(R.drawable.doctor_search_icon);
                ((StateEmptyHolder) holder).image.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.setAlpha(128);
                ((StateEmptyHolder) holder).text.setText(context.getResources().getString(R.string.your_search));
                ((StateEmptyHolder) holder).text.setVisibility(View.VISIBLE);
            }

            // no country

            if (viewType == 7) {
                ((StateEmptyHolder) holder).image.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.setImageResource(R.drawable.doctor_search_icon);
                ((StateEmptyHolder) holder).text.setText(context.getResources().getString(R.string.your_search_not_country));
                ((StateEmptyHolder) holder).text.setVisibility(View.VISIBLE);
                ((StateEmptyHolder) holder).image.setAlpha(128);
            }

            // no country alt

            if (viewType == 8) {
                ((StateEmptyHolder) holder).image.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.setImageResource(R.drawable.doctor_search_icon);
                ((StateEmptyHolder) holder).text.setText(context.getResources().getString(R.string.your_search_not_country));
                ((StateEmptyHolder) holder).text.setVisibility(View.VISIBLE);
                ((StateEmptyHolder) holder).image.setAlpha(128);
            }

            // no country, another alternative

            if (viewType == 9) {
                ((StateEmptyHolder) holder).image.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen._70sdp);
                ((StateEmptyHolder) holder).image.setImageResource(R.drawable.doctor_search_icon);
                ((StateEmptyHolder) holder).text.setText(context.getResources().getString(R.string.your_search_not_country));
                ((StateEmptyHolder) holder).text.setVisibility(View.VISIBLE);
                ((StateEmptyHolder) holder).image.setAlpha(128);

            }
        } else if (holder instanceof NameHolder) {
            ((NameHolder) holder).getNameText().setText(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only progress rows use this parent-context inflater; the others use the constructor's.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case drops into the next layout only when inflation gives null. The chain ends at
        // the break after the name row, and any type without a case returns null.
        switch (viewType) {
            case TYPE_EMPTY_STATE:
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.states_empty_layout, parent, false);
                if (view != null) {
                    return new StateEmptyHolder(view);
                }
                // falls through to the next layout when inflation gave nothing
            case TYPE_NOT_SPECIALIST: {
                // The not-loaded row type reuses the no-internet layout as a retry screen.
                view = (ViewGroup) this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                if (view != null) {
                    return new StateRetryHolder(view);
                }
            }
            case TYPE_STATE_ITEM: {
                view = (ViewGroup) this.inflater.inflate(R.layout.state_item, parent, false);
                if (view != null) {
                    return new NameHolder(view);
                }
                break;
            }
            case TYPE_PROGRESS:
                @SuppressLint("InflateParams") ViewGroup progressView = (ViewGroup) inflater.inflate(R.layout.progress_item, parent, false);
                return new StateProgressHolder(progressView);
        }
        return null;
    }

    /**
     * Static holders keep views only, while the inner holders need the adapter's listener and
     * items.
     */
    public static class StateProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public StateProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    public static class StateEmptyHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView text;

        public StateEmptyHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
            text = v.findViewById(R.id.textView);
        }
    }

    /**
     * A tap sends the row's string and its position, with null as the third argument, to
     * onItemClick.
     */
    public class NameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;

        public NameHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameText = view.findViewById(R.id.txtName);
        }

        public TextView getNameText() {
            return nameText;
        }

        @Override
        public void onClick(View v) {
            v.getId();
            // Skipped while the row has no adapter position, for example during removal.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition(), null);
            }
        }
    }

    /**
     * Retry taps pass the row position to retrieveInternet so that the owner can reload.
     */
    public class StateRetryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public StateRetryHolder(View v) {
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
