/*
 * Serves a view pager one fragment per string in the list. getItem puts the string in a Bundle
 * under "image", and ImagePage reads it back in onCreateView and has Glide load it into the
 * inflated ImageView.
 */
package adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.jalridex.hlcvt.R;

import java.util.ArrayList;

/**
 * MultipleViewerActivity's pages: one image page per entry, each an image URL or a file path.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied. getCount reads its size on each call, so the pager sees the
     * list's current length.
     */
    private final ArrayList<String> images;

    public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList<String> images) {
        // With this behavior, only the page on screen reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The string goes in the arguments, which are saved with the fragment, so the state
        // adapter can recreate the page with its image after a restore.
        arguments.putString("image", images.get(position));
        ImagePage page = new ImagePage();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /** One page: the image of its "image" argument. */
    public static class ImagePage extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout's root must be an ImageView, or this cast fails.
            ImageView view = (ImageView) inflater.inflate(R.layout.image_pager_item, container, false);
            // requireArguments throws when a page has no arguments; getItem always sets them.
            Glide.with(this).load(requireArguments().getString("image")).into(view);
            return view;
        }
    }
}
