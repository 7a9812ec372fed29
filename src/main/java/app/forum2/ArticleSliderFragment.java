/*
 * Shows one page of an article slider. Each page receives its own index and the whole article list
 * as JSON, parses the list when its view is created, and displays the title and image of the entry
 * at its index. A tap on the page or on its learn-more link is passed to the host activity with
 * action code 117 and that article.
 */
package app.forum2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.models.Article;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import callbacks.FragmentCallbacks;

import app.covid.PrefsManager;

import com.google.gson.Gson;

public class ArticleSliderFragment extends Fragment {

    public final static String TAG = ArticleSliderFragment.class.getSimpleName();
    public FragmentCallbacks callback;
    public PrefsManager prefs;

    /**
     * Every page gets the same serialized list plus its own index; position must be a valid index
     * into that list, or List.get throws when the view is built.
     */
    public static Fragment newInstance(int pos, String data) {

        Fragment fragment = new ArticleSliderFragment();

        Bundle args = new Bundle();
        args.putInt("position", pos);
        args.putString("data", data);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallbacks; any other context fails this cast
        // with a ClassCastException.
        callback = (FragmentCallbacks) context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

        // With no parent container or no arguments, the fragment shows no view at all.
        if( container == null)
            return null;

        if( getArguments() == null)
            return null;

        prefs = PrefsManager.getInstance(getActivity());

        int position = getArguments().getInt("position");

        String data = getArguments().getString("data", "");

        // The anonymous TypeToken keeps the generic element type, so Gson builds Article objects
        // rather than maps.
        List<Article> articles = new Gson().fromJson(data, new TypeToken<List<Article>>(){}.getType());

        view = inflater.inflate( R.layout.slider_item, container, false);

        AppCompatImageView ivImageView = view.findViewById(R.id.ivImage);
        TextView tvHeading = view.findViewById(R.id.tvHeading);
        TextView tvLearnMore = view.findViewById(R.id.tvLearnMore);
        RelativeLayout rlSliderItem = view.findViewById(R.id.rlSliderItem);

        Article article = articles.get(position);

        tvHeading.setText(article.getTitle());

        // Glide shows the logo drawable until the image at the article's URL has loaded.
        com.bumptech.glide.Glide.with(getActivity())
                .load(article.getUrlToImage())
                .placeholder(R.drawable.logo_green)
                .into(ivImageView);

        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFragmentAction( 117, article, null);
            }
        });

        // The whole item and the learn-more link send the same action, so a tap anywhere on the
        // page opens the article the same way.
        rlSliderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFragmentAction( 117, article, null);
            }
        });

        return view;
    }
}
