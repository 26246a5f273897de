/*
 * Binds a list of string maps, one per video, to rows of a list view. A map holding the key "ad"
 * becomes a native ad row; any other map becomes a video card whose texts come from its keys, with
 * the thumbnail loaded by Picasso and the publisher photo by Glide. The play button opens
 * YouTubePlayerActivity with the map's "youtube_url". The options button asks DataBaseHelper
 * whether that URL is already saved, shows the matching popup menu, and then saves, removes or
 * shares the video. Click handlers read the shared list by index when the tap happens, not when
 * the row was bound.
 */
package best.youtube.videos.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import best.youtube.videos.ParallaxImageView;
import best.youtube.videos.ParallaxViewHolder;
import best.youtube.videos.R;
import best.youtube.videos.YouTubePlayerActivity;
import best.youtube.videos.helper.DataBaseHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ParallaxRecentAdapter extends BaseAdapter {
    /**
     * Result of the most recent favorite lookup; it is reset on every getView call and overwritten
     * on every options tap.
     */
    private ArrayList<HashMap<String, String>> checklist;
    /**
     * The same list object the caller passed in, not a copy, so the caller's changes show up after
     * notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, String>> list;
    private ViewHolder viewHolder;
    private Context context;
    /**
     * Replaced with a new helper on every getView call; the click handlers read this field when
     * tapped, so they use whichever helper was created last.
     */
    DataBaseHelper LikedVideoDatabase;
    NativeExpressAdView mNativeExpressAdView;
    View view1;
    boolean isAdLoad = false;
    // constructor for adapter class
    public ParallaxRecentAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {

        list = arrayList;
        // Must be an Activity, because getView casts it to get a layout inflater.
        this.context = context;

    }

    // returns number of videos in arraylist
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, boxed as an Integer, not the map; callers that need the video
        // data must read list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // ad placeholder rows open nothing when tapped
    @Override
    public boolean isEnabled(int position) {
        return !list.get(position).containsKey("ad");
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LikedVideoDatabase = new DataBaseHelper(context);
        checklist = new ArrayList<>();
        // an ad placeholder row (one holding the key "ad") shows a native ad instead of a video
        if (list.get(position).containsKey("ad")) {
            // The inflater field is filled only when no recycled view is passed in; the recycled
            // view is otherwise ignored and a new layout is inflated on every call.
            if (view == null) {
                inflater = ((Activity) context).getLayoutInflater();
            }
            view = inflater.inflate(R.layout.native_ad, parent, false);

            NativeExpressAdView mNativeExpressAdView = (NativeExpressAdView) view.findViewById(R.id.nativeAdview);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Each bind makes a new view and a new ad request, so scrolling back to an ad row
            // loads a fresh ad.
            mNativeExpressAdView.loadAd(adRequest);
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            mNativeExpressAdView.setVideoOptions(videoOptions);
        } else {
            if (view == null) {
                inflater = ((Activity) context).getLayoutInflater();
            }
            view = inflater.inflate(R.layout.container, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.option_btn = (ImageView) view.findViewById(R.id.moreOption);
            viewHolder.likecounter = (TextView) view.findViewById(R.id.likeCounter);
            viewHolder.view_count = (TextView) view.findViewById(R.id.commentCounter);
            viewHolder.Publishername = (TextView) view.findViewById(R.id.pub_name);
            viewHolder.PublishDate = (TextView) view.findViewById(R.id.pub_date);
            viewHolder.VideoName = (TextView) view.findViewById(R.id.video_name);

            // The font is read from assets each time a video row is bound.
            Typeface QuickSandRegular = Typeface.createFromAsset(context.getAssets(), "ExternalFonts/quicksand_regular.ttf");

            viewHolder.Publishername.setTypeface(QuickSandRegular);

            viewHolder.view_count.setTypeface(QuickSandRegular);
            viewHolder.likecounter.setTypeface(QuickSandRegular);
            viewHolder.PublishDate.setTypeface(QuickSandRegular);
            viewHolder.VideoName.setTypeface(QuickSandRegular);
            // Hands the background image to the ParallaxViewHolder base class; the same view is
            // also kept in main_background below for loading.
            viewHolder.setBackgroundImage((ParallaxImageView) view.findViewById(R.id.main_background_image));

            viewHolder.VideoName.setText(list.get(position).get("video_title"));
            viewHolder.Publishername.setText(list.get(position).get("publisher_name"));
            viewHolder.view_count.setText(list.get(position).get("view_count"));
            viewHolder.likecounter.setText(list.get(position).get("like_count"));
            viewHolder.PublishDate.setText(list.get(position).get("publish_date"));
            viewHolder.itemView = view;

            view.setTag(viewHolder);
            viewHolder.main_background = (ParallaxImageView) view.findViewById(R.id.main_background_image);
            viewHolder.porterShapeImageView = (PorterShapeImageView) view.findViewById(R.id.userProfile);
            viewHolder.play_button = (ImageView) view.findViewById(R.id.playbtn);

            // The thumbnail is resized to 600 by 400 pixels and center-cropped to fill those
            // bounds.
            Picasso.with(context)
                    .load(list.get(position).get("video_thumb_480"))
                    .centerCrop()
                    .resize(600, 400)
                    .into(viewHolder.main_background);

            // Glide first shows a version at half the final size, then cross-fades to the full
            // image and caches the original source on disk.
            Glide.with(context)
                    .load(list.get(position).get("publisher_photo_240"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.porterShapeImageView);

            // position is captured here; at tap time the handler reads whatever map sits at that
            // index.
            viewHolder.play_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, YouTubePlayerActivity.class);
                    i.putExtra("YOUTUBE_URL", list.get(position).get("youtube_url"));
                    context.startActivity(i);
                }
            });
            // The menu is rebuilt on each tap so it reflects the current state of the database,
            // not the state when the row was drawn.
            viewHolder.option_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MenuBuilder menuBuilder = new MenuBuilder(context);
                    MenuInflater inflater = new MenuInflater(context);
                    checklist = LikedVideoDatabase.CheckLikedVideo(list.get(position).get("youtube_url"));

                    // An empty result means the URL is not stored, so the menu that offers adding
                    // is used; any match selects the other menu.
                    if (checklist.size() == 0) {
                        inflater.inflate(R.menu.video_more_option, menuBuilder);
                    } else {
                        inflater.inflate(R.menu.video_more_option1, menuBuilder);
                    }
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
                    optionsMenu.setForceShowIcon(true);

                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            int id = item.getItemId();

                            if (id == R.id.Favorite) {
                                // The seven values are passed in the order SaveLikedVideos
                                // expects: URL, thumbnail, publisher photo, publisher name, likes,
                                // views, date.
                                LikedVideoDatabase.SaveLikedVideos(list.get(position).get("youtube_url"), list.get(position).get("video_thumb_480"), list.get(position).get("publisher_photo_240"), list.get(position).get("publisher_name"), list.get(position).get("like_count"), list.get(position).get("view_count"), list.get(position).get("publish_date"));
                                Toast.makeText(context, "Added to Favorites", Toast.LENGTH_SHORT).show();
                            }
                            if (id == R.id.share) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                // Only the video URL is shared, as plain text, through the system
                                // chooser.
                                intent.putExtra(Intent.EXTRA_TEXT, list.get(position).get("youtube_url"));
                                context.startActivity(Intent.createChooser(intent, "Share link using"));
                            }
                            if (id == R.id.added_Favorite) {
                                LikedVideoDatabase.UnlikeVideo(list.get(position).get("youtube_url"));
                                Toast.makeText(context, "Removed from Favorites", Toast.LENGTH_SHORT).show();
                               // Asks the list view to redraw its rows after the favorite is
                               // deleted.
                               notifyDataSetChanged();
                            }
                            // Every selection is reported as handled, whichever id it carried.
                            return true;
                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });
                    optionsMenu.show();
                }
            });
        }
        return view;
    }

    private LayoutInflater inflater;

    /**
     * Holds one video row's views; it is stored as the row's tag.
     */
    private static class ViewHolder extends ParallaxViewHolder {
        public TextView Publishername, PublishDate, view_count, likecounter;
        ParallaxImageView main_background;
        TextView VideoName;
        ImageView play_button, option_btn;
        PorterShapeImageView porterShapeImageView;
    }

}
