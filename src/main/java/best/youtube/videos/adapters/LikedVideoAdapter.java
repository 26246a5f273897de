/*
 * Shows the user's saved videos as list rows, reading each row from a list of string maps with
 * keys such as youtube_url and video_title. getView inflates a new row each time, stores its views
 * in a ParallaxViewHolder subclass set as the row tag, and loads the thumbnail and publisher
 * photo. The play button opens YouTubePlayerActivity with the URL. The option button opens a popup
 * menu chosen by whether DataBaseHelper holds the URL. Removing a video deletes it from the store,
 * calls checkVideo on the hosting LikedVideo activity, then drops it from the list and redraws.
 */
package best.youtube.videos.adapters;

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

import best.youtube.videos.LikedVideo;
import best.youtube.videos.ParallaxImageView;
import best.youtube.videos.ParallaxViewHolder;
import best.youtube.videos.R;
import best.youtube.videos.YouTubePlayerActivity;
import best.youtube.videos.helper.DataBaseHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class LikedVideoAdapter extends BaseAdapter {
    /**
     * Replaced with a new helper on every getView; click listeners read this field at click time.
     */
    DataBaseHelper LikedVideoDatabase;
    /**
     * Public and shared by reference with the caller; removals in the menu callback change the
     * caller's list too.
     */
    public ArrayList<HashMap<String, String>> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the most recently built row only; each row's own holder is reachable
     * through its tag.
     */
    private ViewHolder viewHolder;
    private ArrayList<HashMap<String, String>> checklist;

    public LikedVideoAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.list = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the map, so callers must index into list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LikedVideoDatabase = new DataBaseHelper(context);
        checklist=new ArrayList<>();
        // The inflater is fetched only when no recycled view is passed and is otherwise kept in
        // the field from an earlier call; the context must be an Activity.
        if (convertView == null) {
            inflater = ((Activity) context).getLayoutInflater();
        }
        // Inflates a fresh row every time, so the recycled convertView's content is never reused.
        convertView = inflater.inflate(R.layout.container, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.option_btn = (ImageView) convertView.findViewById(R.id.moreOption);
        viewHolder.likecounter = (TextView) convertView.findViewById(R.id.likeCounter);
        viewHolder.view_count = (TextView) convertView.findViewById(R.id.commentCounter);
        viewHolder.Publishername = (TextView) convertView.findViewById(R.id.pub_name);
        viewHolder.PublishDate = (TextView) convertView.findViewById(R.id.pub_date);
        viewHolder.VideoName=(TextView) convertView.findViewById(R.id.video_name);
        // The font is loaded from the app assets on each bind and applied to all five text views.
        Typeface QuickSandRegular = Typeface.createFromAsset(context.getAssets(),"ExternalFonts/quicksand_regular.ttf");
        viewHolder.Publishername.setTypeface(QuickSandRegular);
        viewHolder.view_count.setTypeface(QuickSandRegular);
        viewHolder.likecounter.setTypeface(QuickSandRegular);
        viewHolder.PublishDate.setTypeface(QuickSandRegular);
        viewHolder.VideoName.setTypeface(QuickSandRegular);
        // Registers the background image with the parallax holder; the same view is stored again
        // as main_background below for the Picasso load.
        viewHolder.setBackgroundImage((ParallaxImageView) convertView.findViewById(R.id.main_background_image));
        viewHolder.VideoName.setText(list.get(position).get("video_title"));
        viewHolder.Publishername.setText(list.get(position).get("publisher_name"));
        viewHolder.view_count.setText(list.get(position).get("view_count"));
        viewHolder.likecounter.setText(list.get(position).get("like_count"));
        viewHolder.PublishDate.setText(list.get(position).get("publish_date"));
        // The holder keeps the row as itemView and the row keeps the holder as its tag, linking
        // both ways.
        viewHolder.itemView = convertView;
        convertView.setTag(viewHolder);
        viewHolder.main_background = (ParallaxImageView) convertView.findViewById(R.id.main_background_image);
        viewHolder.porterShapeImageView = (PorterShapeImageView) convertView.findViewById(R.id.userProfile);
        viewHolder.play_button = (ImageView) convertView.findViewById(R.id.playbtn);
        // Crops the thumbnail to fill exactly 600 by 400 pixels.
        Picasso.with(context).load(list.get(position).get("video_thumb_480")).centerCrop().resize(600, 400).into(viewHolder.main_background);
        Glide.with(context).load(list.get(position).get("publisher_photo_240")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.porterShapeImageView);
        viewHolder.play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, YouTubePlayerActivity.class);
                i.putExtra("YOUTUBE_URL", list.get(position).get("youtube_url"));
                context.startActivity(i);
            }
        });
        viewHolder.option_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MenuBuilder menuBuilder = new MenuBuilder(context);
                MenuInflater inflater = new MenuInflater(context);
                // The lookup runs each time the menu opens, so it reflects the current stored
                // state of the URL.
                checklist = LikedVideoDatabase.CheckLikedVideo(list.get(position).get("youtube_url"));
                // Empty selects video_more_option, any match selects video_more_option1.
                if (checklist.size() == 0) {
                    inflater.inflate(R.menu.video_more_option, menuBuilder);
                } else {
                    inflater.inflate(R.menu.video_more_option1, menuBuilder);
                }
                MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
                optionsMenu.setForceShowIcon(true);
                // Set Item Click Listener
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.Favorite) {
                            // Saves the seven fields of this row keyed by its URL; the title is
                            // not passed.
                            LikedVideoDatabase.SaveLikedVideos(list.get(position).get("youtube_url"), list.get(position).get("video_thumb_480"), list.get(position).get("publisher_photo_240"), list.get(position).get("publisher_name"), list.get(position).get("like_count"), list.get(position).get("view_count"), list.get(position).get("publish_date"));
                            Toast.makeText(context, "Added to Favorites", Toast.LENGTH_SHORT).show();
                        }
                        if (id == R.id.share) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(android.content.Intent.EXTRA_TEXT, list.get(position).get("youtube_url"));
                            context.startActivity(Intent.createChooser(share, "Share link using"));
                        }
                        // Removal order: delete from the store, let the activity run checkVideo,
                        // then drop the row from the list.
                        if (id == R.id.added_Favorite) {
                            LikedVideoDatabase.UnlikeVideo(list.get(position).get("youtube_url"));
                            Toast.makeText(context, "Removed from Favorites", Toast.LENGTH_SHORT).show();
                            ((LikedVideo) context).checkVideo();
                            // Shifts later items down by one; with four items, removing position 1
                            // leaves three, and the item formerly at 2 is now at 1.
                            list.remove(position);
                            // Redraws every row, so each listener is rebuilt with its new position
                            // and no stale index is used after the removal.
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
        return convertView;
    }

    /**
     * Adds this adapter's row views to the parallax holder, which also holds itemView and the
     * background image.
     */
    private static class ViewHolder extends ParallaxViewHolder {
        ImageView option_btn;
        ParallaxImageView main_background;
        public TextView view_count;
        public TextView PublishDate;
        public TextView likecounter;
        public TextView Publishername;
        TextView VideoName;
        ImageView play_button;
        PorterShapeImageView porterShapeImageView;
    }
}
