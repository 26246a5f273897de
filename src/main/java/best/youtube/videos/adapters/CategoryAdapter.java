/*
 * Binds a list of video records, each a map of string fields such as video_title, youtube_url and
 * publisher_name, to rows of a list view. Each getView call inflates a fresh row, fills its text
 * and images from the map at that index, and attaches two click listeners. The play button opens
 * YouTubePlayerActivity with the video URL. The option button shows a popup menu whose resource
 * depends on whether DataBaseHelper already holds that URL, and its items save, share or remove
 * the video. Rows at positions 5, 10, 15 and so on also load a native ad inside the row.
 */
package best.youtube.videos.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import best.youtube.videos.AppController;
import best.youtube.videos.ParallaxImageView;
import best.youtube.videos.R;
import best.youtube.videos.YouTubePlayerActivity;
import best.youtube.videos.helper.DataBaseHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.client.Firebase;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {

    /**
     * View references for the row being built; each getView call overwrites them, so after binding
     * they point at the most recently built row, and the listeners read data only through the
     * captured position.
     */
    private TextView Publishername;
    private TextView PublishDate;
    private TextView view_count;
    private TextView likecounter;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount and every row read the caller's list directly.
     */
    private ArrayList<HashMap<String, String>> categoryList;
    private Firebase AdsControl;
    private TextView Video_Name;
    /**
     * Category name from the constructor, sent as the third argument to trackEvent each time a
     * video is played.
     */
    String category;
    Map<String, Boolean> AdMobValue;
    Boolean NativeAd_Enable;
    ImageView play_button;
    ImageView option_btn;
    DataBaseHelper LikedVideoDatabase;
    /**
     * Result of the liked-video lookup; emptied on each getView and refilled when an option button
     * is clicked.
     */
    private ArrayList<HashMap<String, String>> checklist;
    private ImageView main_background;
    private PorterShapeImageView porterShapeImageView;

    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> categorylist,String category_name) {
        this.categoryList = categorylist;
        this.context = context;
        this.category = category_name;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    /**
     * Returns the index, not the map, so row data must always be read from categoryList by
     * position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new helper is stored in the field on every bind, and the click listeners read this
        // field when clicked, so they use the helper from the latest getView call.
        LikedVideoDatabase = new DataBaseHelper(context);
        checklist = new ArrayList<>();
        if (convertView == null) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        inflater = ((Activity) context).getLayoutInflater();
        // A new row is inflated on every call rather than filling the recycled convertView; the
        // cast above requires the context to be an Activity.
        convertView = inflater.inflate(R.layout.container, parent, false);
        likecounter = (TextView) convertView.findViewById(R.id.likeCounter);
        view_count = (TextView) convertView.findViewById(R.id.commentCounter);
        Publishername = (TextView) convertView.findViewById(R.id.pub_name);
        PublishDate = (TextView) convertView.findViewById(R.id.pub_date);
        option_btn = (ImageView) convertView.findViewById(R.id.moreOption);
        Video_Name = (TextView) convertView.findViewById(R.id.video_name);
        Publishername.setText(categoryList.get(position).get("publisher_name"));
        view_count.setText(categoryList.get(position).get("view_count"));
        likecounter.setText(categoryList.get(position).get("like_count"));
        PublishDate.setText(categoryList.get(position).get("publish_date"));
        Video_Name.setText(categoryList.get(position).get("video_title"));
        main_background = (ParallaxImageView) convertView.findViewById(R.id.main_background_image);
        porterShapeImageView = (PorterShapeImageView) convertView.findViewById(R.id.userProfile);
        play_button = (ImageView) convertView.findViewById(R.id.playbtn);
        // Picasso scales the thumbnail to fit inside 1080 by 350 pixels, keeping its aspect ratio.
        Picasso.with(context).load(categoryList.get(position).get("video_thumb_480")).resize(1080,350).centerInside().into(main_background);
        // Glide shows a half-size thumbnail first, then cross-fades to the full publisher photo,
        // caching the original source data on disk.
        Glide.with(context).load(categoryList.get(position).get("publisher_photo_240")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(porterShapeImageView);
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             Toast.makeText(context,""+categoryList.get(position).get("publisher_name"),Toast.LENGTH_SHORT).show();
                Intent i = new Intent(context, YouTubePlayerActivity.class);
                i.putExtra("YOUTUBE_URL", categoryList.get(position).get("youtube_url"));
                // Reports the play with the URL, the action "play video" and this adapter's
                // category name before starting the player.
                AppController.getInstance().trackEvent(categoryList.get(position).get("youtube_url"), "play video",category);
                context.startActivity(i);
            }
        });
        option_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MenuBuilder menuBuilder = new MenuBuilder(context);
                MenuInflater inflater = new MenuInflater(context);
                // Looks the URL up in the local store when the menu opens, not at bind time, so
                // the menu reflects saves and removals made since the row was drawn.
                checklist = LikedVideoDatabase.CheckLikedVideo(categoryList.get(position).get("youtube_url"));
                // An empty result selects video_more_option; any stored match selects
                // video_more_option1, so the menu offered depends on the saved state.
                if (checklist.size() == 0) {
                    inflater.inflate(R.menu.video_more_option, menuBuilder);
                } else {
                    inflater.inflate(R.menu.video_more_option1, menuBuilder);
                }
                MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
                // Makes the popup draw item icons, which menu popups hide by default.
                optionsMenu.setForceShowIcon(true);
                // Set Item Click Listener
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        // Separate if checks rather than else-if; since the ids differ, at most
                        // one branch runs per selection.
                        int id = item.getItemId();
                        if (id == R.id.Favorite) {
                            // Stores all seven fields of this row under its URL; video_title is
                            // not among them.
                            LikedVideoDatabase.SaveLikedVideos(categoryList.get(position).get("youtube_url"),
                                    categoryList.get(position).get("video_thumb_480"),
                                    categoryList.get(position).get("publisher_photo_240"),
                                    categoryList.get(position).get("publisher_name"),
                                    categoryList.get(position).get("like_count"),
                                    categoryList.get(position).get("view_count"),
                                    categoryList.get(position).get("publish_date"));
                            Toast.makeText(context, "Liked", Toast.LENGTH_SHORT).show();
                        }
                        if (id == R.id.share) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(android.content.Intent.EXTRA_TEXT,
                                    categoryList.get(position).get("youtube_url"));
                            context.startActivity(Intent.createChooser(share, "Share link using"));
                        }
                        if (id == R.id.added_Favorite) {
                            LikedVideoDatabase.UnlikeVideo(categoryList.get(position).get("youtube_url"));
                            Toast.makeText(context, "UnLiked", Toast.LENGTH_SHORT).show();
                            // The row is not removed from categoryList; redrawing rebuilds rows so
                            // the next menu lookup sees the removal.
                            notifyDataSetChanged();

                        }
                        // Returning true marks every selected item as handled.
                        return true;
                    }
                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {
                    }
                });
                optionsMenu.show();
            }
        });
        // True for positions 5, 10, 15 and so on; position 0 is excluded because 0 % 5 is also 0.
        if (position % 5 == 0 && position != 0) {
                NativeExpressAdView mNativeExpressAdView = (NativeExpressAdView) convertView.findViewById(R.id.nativeAdView);
                mNativeExpressAdView.setVisibility(View.VISIBLE);
                AdRequest request = new AdRequest.Builder()
                        .build();
                mNativeExpressAdView.loadAd(request);
                // Video ads in this view start with sound off.
                mNativeExpressAdView.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());
        }
        return convertView;
    }
}
