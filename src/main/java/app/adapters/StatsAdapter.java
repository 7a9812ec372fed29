/*
 * Shows a paged RecyclerView of per-location statistics. Each row shows "region, country", a
 * formatted count and a coloured circle. statType picks the data source (the Self list for 2 to 4,
 * the Who list for 5 and 6), which count each row shows, and which holder class binds it. Each
 * constructor sets only one of the two lists, so statType must match the constructor used. The
 * flags isLoaded, isLoading and hasMore decide the row count and each row's type: until isLoaded
 * is true every row is a retry row, and while more data may come one trailing TYPE_EMPTY row is
 * added. The setters do not notify the adapter, so callers must trigger a refresh after changing a
 * flag.
 */
package app.adapters;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;

import app.covid.CovidStats;

import drawables.CircularLoadingDrawable;

import theme.ColorPalette;

import java.util.ArrayList;

public class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes used by getItemViewType and onCreateViewHolder. They are final fields with
     * constant initializers, so they are constant variables and can serve as switch case labels
     * even though they are not static.
     */
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_EMPTY = 2;
    public final int TYPE_NO_INTERNET = 3;
    public final int TYPE_SELF_CONFIRMED = 4;
    public final int TYPE_WHO_CONFIRMED = 5;
    public final int TYPE_WHO_DEATHS = 6;
    public final int TYPE_SELF_NEGATIVE = 7;
    public final int TYPE_SELF_FLU = 8;
    public Context context;
    /**
     * Only the list given to the constructor is set. The other one stays null.
     */
    public ArrayList<Self> selfItems;
    public ArrayList<Who> whoItems;
    public ClickListeners listener;
    public LayoutInflater inflater;
    public int statType;
    /**
     * isLoaded starts false, so every row is a retry row until setLoaded(true) is called. hasMore
     * starts true, which adds the trailing row.
     */
    public boolean isLoading = false;
    public boolean isLoaded = false;
    public boolean hasMore = true;

    public StatsAdapter(Context context, ArrayList<Self> selfItems, ClickListeners listener, int statType) {
        this.context = context;
        this.selfItems = selfItems;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.statType = statType;
    }

    /**
     * The parameters come in a different order from the Self constructor. Both lists erase to
     * ArrayList, so the order is what keeps the two constructor signatures distinct.
     */
    public StatsAdapter(Context context, ClickListeners listener, ArrayList<Who> whoItems, int statType) {
        this.context = context;
        this.whoItems = whoItems;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.statType = statType;
    }

    // statType 2 to 4 list self-reported items, 5 and 6 list WHO items
    @Override
    public int getItemCount() {
        // Adds one trailing row unless loading has stopped and there is nothing more. For example,
        // 10 items with hasMore true gives 11, and 10 items with hasMore and isLoading both false
        // gives 10. Any other statType gives 0.
        if (statType == 2) {
            return !isLoading && !hasMore ? selfItems.size() : selfItems.size() + 1;
        } else if (statType == 3) {
            return !isLoading && !hasMore ? selfItems.size() : selfItems.size() + 1;
        } else if (statType == 4) {
            return !isLoading && !hasMore ? selfItems.size() : selfItems.size() + 1;
        } else if (statType == 5) {
            return !isLoading && !hasMore ? whoItems.size() : whoItems.size() + 1;
        } else if (statType == 6) {
            return !isLoading && !hasMore ? whoItems.size() : whoItems.size() + 1;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Before loading finishes every position is a retry row. For example, an empty list with
        // hasMore true gives a single retry row.
        if (!isLoaded) return TYPE_NO_INTERNET;
        else {
            int type = 0;
            // Positions inside the list get the data type for this statType: 2 is confirmed, 3 is
            // flu and 4 is negative. The position equal to the list size, which is the trailing
            // row, gets TYPE_EMPTY. For example, with 10 items and hasMore true, positions 0 to 9
            // are data rows and position 10 is TYPE_EMPTY.
            if (statType == 2) {
                type = ((!hasMore && !isLoading) || position < selfItems.size()) ? TYPE_SELF_CONFIRMED : TYPE_EMPTY;
            }
            if (statType == 3) {
                type = ((!hasMore && !isLoading) || position < selfItems.size()) ? TYPE_SELF_FLU : TYPE_EMPTY;
            }
            if (statType == 4) {
                type = ((!hasMore && !isLoading) || position < selfItems.size()) ? TYPE_SELF_NEGATIVE : TYPE_EMPTY;
            }
            if (statType == 5) {
                type = ((!hasMore && !isLoading) || position < whoItems.size()) ? TYPE_WHO_CONFIRMED : TYPE_EMPTY;
            }
            if (statType == 6) {
                type = ((!hasMore && !isLoading) || position < whoItems.size()) ? TYPE_WHO_DEATHS : TYPE_EMPTY;
            }

            return type;
        }
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            // A new drawable is made on each bind, with 100 by 100 bounds and the first palette
            // colour, and set as the bar's indeterminate drawable.
            CircularLoadingDrawable loadingDrawable = new CircularLoadingDrawable();
            loadingDrawable.setBounds(0, 0, 100, 100);
            loadingDrawable.setColor(ColorPalette.colors[0]);
            ((ProgressViewHolder) holder).progressBar.setIndeterminateDrawable(loadingDrawable);
        } else if (holder instanceof EmptyViewHolder) {

        } else if (holder instanceof SelfConfirmedViewHolder) {
            // The position is inside the list here, because data types are only given to positions
            // below the list size or when the count equals the size.
            Self item = selfItems.get(position);


            SelfConfirmedViewHolder selfConfirmed = ((SelfConfirmedViewHolder) holder);
            selfConfirmed.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.self_circle));


            // The region prefix is used only when the region is non-empty (TextUtils.isEmpty also
            // treats null as empty). For example, "Ontario" and "Canada" give "Ontario, Canada",
            // and an empty region gives just "Canada".
            String region = "";
            if (!TextUtils.isEmpty(item.getRegion()))
                region = item.getRegion() + ", ";


            String fullLocation = region + item.getCountry();

            selfConfirmed.titleView.setText(fullLocation);
            selfConfirmed.valueView.setText(CovidStats.formatNumber(item.getConfirmed()));
        }

        // This chain of separate ifs could match more than once, but a holder is only ever one of
        // these classes, so at most one branch binds.
        if (holder instanceof SelfNegativeViewHolder) {
            Self item = selfItems.get(position);

            SelfNegativeViewHolder selfNegative = ((SelfNegativeViewHolder) holder);
            // Each stat type has its own circle drawable, which is how rows sharing one layout are
            // told apart visually.
            selfNegative.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.asy_circle));

            String region = "";
            if (!TextUtils.isEmpty(item.getRegion()))
                region = item.getRegion() + ", ";

            String fullLocation = region + item.getCountry();

            selfNegative.titleView.setText(fullLocation);
            // Negative rows show getNegative, flu rows show getFlu, Who confirmed rows show
            // getConfirmed and death rows show getDeaths.
            selfNegative.valueView.setText(CovidStats.formatNumber(item.getNegative()));
        }

        if (holder instanceof SelfFluViewHolder) {
            Self item = selfItems.get(position);

            SelfFluViewHolder selfFlu = ((SelfFluViewHolder) holder);
            selfFlu.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.sym_circle));

            String region = "";
            if (!TextUtils.isEmpty(item.getRegion()))
                region = item.getRegion() + ", ";

            String fullLocation = region + item.getCountry();

            selfFlu.titleView.setText(fullLocation);
            selfFlu.valueView.setText(CovidStats.formatNumber(item.getFlu()));
        }

        if (holder instanceof WhoConfirmedViewHolder) {
            Who item = whoItems.get(position);

            WhoConfirmedViewHolder whoConfirmed = ((WhoConfirmedViewHolder) holder);
            whoConfirmed.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle));

            String region = "";
            if (!TextUtils.isEmpty(item.getRegion()))
                region = item.getRegion() + ", ";

            String fullLocation = region + item.getCountry();

            whoConfirmed.titleView.setText(fullLocation);
            whoConfirmed.valueView.setText(CovidStats.formatNumber(item.getConfirmed()));
        }

        if (holder instanceof WhoDeathsViewHolder) {
            Who item = whoItems.get(position);

            WhoDeathsViewHolder whoDeaths = ((WhoDeathsViewHolder) holder);
            whoDeaths.circleView.setBackground(ContextCompat.getDrawable(context, R.drawable.black_circle));

            String region = "";
            if (!TextUtils.isEmpty(item.getRegion()))
                region = item.getRegion() + ", ";

            String fullLocation = region + item.getCountry();

            whoDeaths.titleView.setText(fullLocation);
            whoDeaths.valueView.setText(CovidStats.formatNumber(item.getDeaths()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This local inflater, built from the parent's context, is used only for the progress row.
        // The other cases use the inflater built from the constructor's context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_PROGRESS: {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.progress_item, parent, false);
                return new ProgressViewHolder(view);
            }

            case TYPE_EMPTY: {
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.medical_records_empty_layout, parent, false);
                if (view != null) {
                   return new EmptyViewHolder(view);
                }
            }

            case TYPE_NO_INTERNET: {
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                if (view != null)
                    return new RetryViewHolder(view);
            }

            case TYPE_SELF_CONFIRMED: {
                // All five data types inflate the same list_item layout. Only the holder class,
                // and so the bind branch, differs between them.
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.list_item, parent, false);
                if (view != null)
                    return new SelfConfirmedViewHolder(view);
            }

            case TYPE_SELF_FLU: {
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.list_item, parent, false);
                if (view != null)
                    return new SelfFluViewHolder(view);
            }

            case TYPE_SELF_NEGATIVE: {
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.list_item, parent, false);
                if (view != null)
                    return new SelfNegativeViewHolder(view);
            }

            case TYPE_WHO_CONFIRMED: {
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.list_item, parent, false);
                if (view != null)
                    return new WhoConfirmedViewHolder(view);
            }

            case TYPE_WHO_DEATHS: {
                ViewGroup view = (ViewGroup) this.inflater.inflate(R.layout.list_item, parent, false);
                if (view != null)
                    return new WhoDeathsViewHolder(view);
            }
        }

        return null;
    }

    /**
     * None of these setters notifies the adapter. Because getItemCount and getItemViewType read
     * these flags, the caller must refresh the adapter after changing any of them.
     */
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }


    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }





    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * The adapter looks up these views but never sets them, so the empty row shows whatever its
     * layout defines.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }


    /**
     * All five data holders look up the same three ids in list_item. Each registers itself as the
     * row's click listener, and its onClick body is empty.
     */
    public class SelfConfirmedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView valueView;
        public TextView titleView;
        public TextView circleView;
        public SelfConfirmedViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            circleView = itemView.findViewById(R.id.tvCircleWhoConfirmed);
            titleView = itemView.findViewById(R.id.tvTitleWhoConfirmed);
            valueView = itemView.findViewById(R.id.tvWhoConfirmed);
        }


        @Override
        public void onClick(View v) {

        }
    }

    public class SelfNegativeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView valueView;
        public TextView titleView;
        public TextView circleView;
        public SelfNegativeViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            circleView = itemView.findViewById(R.id.tvCircleWhoConfirmed);
            titleView = itemView.findViewById(R.id.tvTitleWhoConfirmed);
            valueView = itemView.findViewById(R.id.tvWhoConfirmed);
        }


        @Override
        public void onClick(View v) {

        }

    }

    public class SelfFluViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView valueView;
        public TextView titleView;
        public TextView circleView;
        public SelfFluViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            circleView = itemView.findViewById(R.id.tvCircleWhoConfirmed);
            titleView = itemView.findViewById(R.id.tvTitleWhoConfirmed);
            valueView = itemView.findViewById(R.id.tvWhoConfirmed);

        }

        @Override
        public void onClick(View v) {

        }


    }


    public class WhoConfirmedViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        public TextView valueView;
        public TextView titleView;
        public TextView circleView;
        public WhoConfirmedViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            circleView = itemView.findViewById(R.id.tvCircleWhoConfirmed);
            titleView = itemView.findViewById(R.id.tvTitleWhoConfirmed);
            valueView = itemView.findViewById(R.id.tvWhoConfirmed);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class WhoDeathsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView valueView;
        public TextView titleView;
        public TextView circleView;

        public WhoDeathsViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            circleView = itemView.findViewById(R.id.tvCircleWhoConfirmed);
            titleView = itemView.findViewById(R.id.tvTitleWhoConfirmed);
            valueView = itemView.findViewById(R.id.tvWhoConfirmed);
        }


        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Only the retry button inside the layout gets the click listener, not the whole row.
     */
    public class RetryViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        public RetryViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.retry).setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.retry){
                // getAdapterPosition returns NO_POSITION when the row is no longer part of the
                // adapter's data, so the ClickListeners callback only receives real positions.
                if (getAdapterPosition() != RecyclerView.NO_POSITION){
                    listener.retrieveInternet(getAdapterPosition());
                }
            }
        }
    }





}
