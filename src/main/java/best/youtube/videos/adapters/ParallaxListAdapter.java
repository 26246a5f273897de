/*
 * Shows video categories as list rows, each with a parallax background image, a name and a video
 * count taken from a list of string maps. Rows at positions 5, 10, 15 and so on are replaced by a
 * native ad layout that loads its ad as soon as it is built. Clicking a category image opens
 * videoByCategory with that category's id and name and reports the event through AppController.
 * Both branches share the inflater field, which is fetched from the Activity context when needed.
 */
package best.youtube.videos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import best.youtube.videos.AppController;
import best.youtube.videos.ParallaxImageView;
import best.youtube.videos.ParallaxViewHolder;
import best.youtube.videos.R;
import best.youtube.videos.videoByCategory;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ParallaxListAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> categoryList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Last inflated ad row; a null value here is used only to decide whether to fetch the
     * inflater.
     */
    View view1;
    private String isAd;

    public ParallaxListAdapter(Context context, ArrayList<HashMap<String, String>> categoryList, String isAd) {
        this.categoryList = categoryList;
        this.context = context;
        this.isAd = isAd;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // every fifth row (except the first) shows a native ad
            if (position % 5 == 0 && position != 0) {
                        // Fetches the inflater if no ad has been built yet, so an ad requested
                        // before any category row still has an inflater.
                        if (view1 == null) {
                            inflater = ((Activity) context).getLayoutInflater();
                        }
                        // A new ad view is inflated and a new ad is requested each time this
                        // position is bound.
                        view1 = inflater.inflate(R.layout.native_ad, parent, false);
                        NativeExpressAdView mNativeExpressAdView = (NativeExpressAdView) view1.findViewById(R.id.nativeAdview);
                        AdRequest request = new AdRequest.Builder()
                                .build();
                        mNativeExpressAdView.loadAd(request);
                        mNativeExpressAdView.setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build());
                        // The ad view takes this position's place, so the map at that index is not
                        // shown.
                        return view1;

            } else {
                if (convertView == null) {
                    inflater = ((Activity) context).getLayoutInflater();

                }
                // Inflates a fresh category row on every call; the recycled convertView is
                // replaced.
                convertView = inflater.inflate(R.layout.category_custom_view, parent, false);
                ImageView parallaxImageView = (ParallaxImageView) convertView.findViewById(R.id.categoryImage);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.categoryName = (TextView) convertView.findViewById(R.id.categeryName);
                // The font is loaded from assets on each bind and applied to the name and counter.
                Typeface QuickSandRegular = Typeface.createFromAsset(context.getAssets(), "ExternalFonts/quicksand_regular.ttf");
                viewHolder.categoryName.setTypeface(QuickSandRegular);
                viewHolder.counter = (TextView) convertView.findViewById(R.id.categoryCounter);
                viewHolder.counter.setTypeface(QuickSandRegular);
                viewHolder.itemView = convertView;
                // Registers the category image with the parallax holder; it is the same view as
                // parallaxImageView above.
                viewHolder.setBackgroundImage((ParallaxImageView) convertView.findViewById(R.id.categoryImage));
                convertView.setTag(viewHolder);
                // Picasso crops the image to exactly 600 by 400 pixels into the holder's
                // background view.
                Picasso.with(context).load(categoryList.get(position).get("image")).centerCrop().resize(600, 400).into(viewHolder.getBackgroundImage());
                viewHolder.getBackgroundImage().reuse();
                viewHolder.categoryName.setText(categoryList.get(position).get("name"));
                viewHolder.counter.setText(categoryList.get(position).get("video_count"));
                viewHolder.getBackgroundImage().reuse();
                // The listener is on the background image, so taps elsewhere in the row do not
                // open the category.
                parallaxImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent videos = new Intent(context, videoByCategory.class);
                        // The id and name extras are the values videoByCategory receives for this
                        // category.
                        videos.putExtra("ID", categoryList.get(position).get("id"));
                        Log.i("PARSED ID", "" + categoryList.get(position).get("id"));
                        videos.putExtra("name", categoryList.get(position).get("name"));
                        // Reports the category name with the action "watch" and the label "Video
                        // Category" before starting the activity.
                        AppController.getInstance().trackEvent(categoryList.get(position).get("name"), "watch","Video Category");
                        context.startActivity(videos);
                        Log.e("CATEGORY::::","CONFIG." + categoryList.get(position).get("name"));
                    }
                });
                return convertView;
            }

    }

    /**
     * Adds the name and counter text views to the parallax holder that owns the background image.
     */
    private static class ViewHolder extends ParallaxViewHolder {
        TextView categoryName;
        TextView counter;

    }
}
