/*
 * Shows one post's attachment images in the horizontal strip that the forum adapter builds, with
 * one row per URL loaded through Glide. A tap first stores the whole URL list in the shared static
 * AppUtils.urlList, then passes the tapped URL and its index to onSendClicked, so the receiver can
 * reach the rest of the post's images through that field.
 */
package app.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalridex.hlcvt.R;

import java.net.URL;
import java.util.ArrayList;

import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import app.covid.AppUtils;

public class PostImagesAdapter extends RecyclerView.Adapter<PostImagesAdapter.ImageHolder> {

    private final ArrayList<URL> urls;
    private final Context context;
    private final ClickListeners listener;

    public PostImagesAdapter(Context context, ArrayList<URL> urls, ClickListeners listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            // The listener is attached once per holder and reads the position at tap time, so a
            // recycled view always reports the image it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            URL url = urls.get(position);
                            // This is set before the callback so that the receiver already sees
                            // this post's list. A later tap in another post overwrites it.
                            AppUtils.urlList = urls;
                            listener.onSendClicked(url, position, 0);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.post_images_display_item, parent, false);
        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        URL url = urls.get(position);
        Glide.with(context).load(url).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
