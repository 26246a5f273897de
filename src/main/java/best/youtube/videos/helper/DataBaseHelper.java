/*
 * Stores favorite videos in a local SQLite table with one row per video URL, holding the same
 * string fields the adapter's maps carry. SQLiteOpenHelper creates the table the first time the
 * database opens and calls onUpgrade when DATABASE_VERSION rises. SaveLikedVideos inserts a row,
 * CheckLikedVideo looks up one URL, GetLikedVideo reads all rows and UnlikeVideo deletes by URL.
 * The two read methods turn rows back into maps with the adapter's keys ("youtube_url",
 * "video_thumb_480" and the rest), so their lists can be given straight to it.
 */
package best.youtube.videos.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run, which discards every stored favorite.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "LikedVideoDatabase";
    private static final String TABLE_LIKED = "LikedVideos";

    private static final String KEY_VIDEO_URL = "video_url";
    private static final String KEY_VIDEO_THUMB = "video_thumb";
    private static final String KEY_VIDEO_UPLOADER_THUMB = "video_uploader_thumb";
    private static final String KEY_VIDEO_UPLOADER_NAME = "video_uploader_name";
    private static final String KEY_VIDEO_LIKE = "video_likes";
    private static final String KEY_VIDEO_VIEWS = "video_views";
    private static final String KEY_VIDEO_DATE = "video_date";
    private static final String KEY_ID = "id";
    private static final String LOG = "DatabaseHelper";
    /**
     * Column 0 is the autoincrement id and columns 1 to 7 follow in the order written here; UNIQUE
     * on video_url allows at most one row per URL.
     */
    private static final String CREATE_TABLE_LIKED = "CREATE TABLE "
            + TABLE_LIKED + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_VIDEO_URL + " TEXT unique," + KEY_VIDEO_THUMB + " TEXT,"
            + KEY_VIDEO_UPLOADER_THUMB + " TEXT," + KEY_VIDEO_UPLOADER_NAME + " TEXT,"
            + KEY_VIDEO_LIKE + " TEXT," + KEY_VIDEO_VIEWS + " TEXT,"
            + KEY_VIDEO_DATE + " TEXT)";
    private ArrayList<HashMap<String, String>> LikedVideoArrayList;
    private ArrayList<HashMap<String, String>> checklist;
    public DataBaseHelper(Context context ) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_LIKED);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt empty; no rows are carried over.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKED);
        onCreate(sqLiteDatabase);
    }

    public Boolean SaveLikedVideos(String video_url, String video_thumb, String uploader_thumb, String uploader_name, String video_likes, String video_views, String video_date) {
        long result = 0;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_URL, video_url);
        contentValues.put(KEY_VIDEO_THUMB, video_thumb);
        contentValues.put(KEY_VIDEO_UPLOADER_THUMB, uploader_thumb);
        contentValues.put(KEY_VIDEO_UPLOADER_NAME, uploader_name);
        contentValues.put(KEY_VIDEO_LIKE, video_likes);
        contentValues.put(KEY_VIDEO_VIEWS, video_views);
        contentValues.put(KEY_VIDEO_DATE, video_date);
        // insert returns -1 on failure, for example when the URL already has a row and breaks the
        // UNIQUE rule; otherwise it returns the new row id, so the result becomes false or true.
        result = sqLiteDatabase.insert(TABLE_LIKED, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;

    }

    public ArrayList GetLikedVideo(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // SELECT * returns the columns in table order, so index 1 is the URL and index 7 is the
        // date; the getString indices below depend on this order.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_LIKED, null);
        LikedVideoArrayList = new ArrayList<HashMap<String, String>>();

        while (cursor.moveToNext()) {
            HashMap<String, String> video = new HashMap<String, String>();
            // Stored values must be non-null: getString returns null for an SQL NULL, and calling
            // toString on it throws.
            video.put("youtube_url", cursor.getString(1).toString());
            video.put("video_thumb_480", cursor.getString(2).toString());
            video.put("publisher_photo_240", cursor.getString(3).toString());
            video.put("publisher_name", cursor.getString(4).toString());
            video.put("like_count", cursor.getString(5).toString());
            video.put("view_count", cursor.getString(6).toString());
            video.put("publish_date", cursor.getString(7).toString());
            LikedVideoArrayList.add(video);
        }
        cursor.close();
        return LikedVideoArrayList;
    }
    public ArrayList CheckLikedVideo(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The URL is bound through the ? placeholder instead of being joined into the SQL text.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_LIKED +" WHERE "+KEY_VIDEO_URL+" =?", new String[]{String.valueOf(url)});
        checklist = new ArrayList<HashMap<String, String>>();

        // Because video_url is UNIQUE, this loop runs at most once, so the list holds zero maps or
        // one.
        while (cursor.moveToNext()) {
            HashMap<String, String> video = new HashMap<String, String>();
            video.put("youtube_url", cursor.getString(1).toString());
            video.put("video_thumb_480", cursor.getString(2).toString());
            video.put("publisher_photo_240", cursor.getString(3).toString());
            video.put("publisher_name", cursor.getString(4).toString());
            video.put("like_count", cursor.getString(5).toString());
            video.put("view_count", cursor.getString(6).toString());
            video.put("publish_date", cursor.getString(7).toString());

            checklist.add(video);
        }
        cursor.close();
        return checklist;
    }

    public Boolean UnlikeVideo(String url){
        SQLiteDatabase db =this.getWritableDatabase();
        // A URL with no matching row deletes nothing, and the method still returns true.
        db.delete(TABLE_LIKED,KEY_VIDEO_URL+"=?",new String[]{url});
        return true;
    }

}
