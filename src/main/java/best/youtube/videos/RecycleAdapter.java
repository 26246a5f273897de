/*
 * Turns a list of category maps into RecyclerView cards: each card shows the map's "image" through
 * Glide, its "name" and its "video_count". onCreateViewHolder inflates a card, and the ViewHolder
 * caches its three views; onBindViewHolder fills them for one position and puts a tap handler on
 * the image. A tap opens YouTubePlayerActivity with the tapped position, the whole category list
 * and a category string built from that row's name.
 */
package best.youtube.videos;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fmsirvent.ParallaxEverywhere.PEWImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {

    /**
     * Holds the caller's list object itself, not a copy, so later changes to that list show after
     * a notify; getItemCount is its size.
     */
    public ArrayList<HashMap<String, String>> categoryList;
    PEWImageView pewImageView;
    /**
     * The cat_* fields keep only the values of the row bound last, and each bind overwrites them.
     */
    public String cat_image;
    public String cat_name;
    public String cat_count;
    Context context;

    public RecycleAdapter(Context context, ArrayList<HashMap<String, String>> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
    }

    @Override
    public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the card itself; the parent is
        // passed only so the card gets the right layout parameters.
        View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_custom_view, viewGroup, false);
        return new ViewHolder(itemview);
    }

    /**
     * Copies the row's three values into the cat_* fields first; the image load, the click
     * listener and the texts below use them with this card's own holder.
     */
    @Override
    public void onBindViewHolder(RecycleAdapter.ViewHolder viewHolder, final int position) {
        cat_image = categoryList.get(position).get("image");
        Log.i("LOG:::::::::::::::REC", cat_image);
        cat_name = categoryList.get(position).get("name");
        Log.i("LOG:::::::::::::::REC", cat_name);
        cat_count = categoryList.get(position).get("video_count");
        // thumbnail(0.5f) shows a half-resolution load first, and DiskCacheStrategy.SOURCE keeps
        // the downloaded original on disk.
        Glide.with(context).load(cat_image).thumbnail(0.5f).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
        // A recycled holder gets a new listener on each bind, and it replaces the one that
        // captured the holder's former position.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent videos = new Intent(context, YouTubePlayerActivity.class);
                videos.putExtra("position", position);
                // The whole list goes along as a Serializable extra, so the player gets every row
                // plus the index of the tapped one.
                videos.putExtra("filepath", categoryList);
                // The category extra is this card's name, prefixed with "Config.".
                videos.putExtra("category", "Config." + categoryList.get(position).get("name"));
                context.startActivity(videos);
                Log.e("CATEGORY::::", "CONFIG." + categoryList.get(position).get("name"));
            }
        });
        viewHolder.categoryName.setText(cat_name);
        viewHolder.counter.setText(cat_count);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PEWImageView imageView;
        TextView categoryName;
        TextView counter;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (PEWImageView) itemView.findViewById(R.id.categoryImage);
            categoryName = (TextView) itemView.findViewById(R.id.categeryName);
            counter = (TextView) itemView.findViewById(R.id.categoryCounter);
        }
    }
}
