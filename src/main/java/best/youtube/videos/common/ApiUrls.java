/*
 * Holds the backend REST endpoint URLs for categories, a video by id, recent videos and a search
 * by tags.
 */
package best.youtube.videos.common;

public class ApiUrls {
     public String CATEGORY_URL = "http://backend.example/api/restapi/category";
     public String VIDEO_BY_ID_URL = "http://backend.example/api/restapi/get_video_by_id";
     public String RECENT_URL = "http://backend.example/api/restapi/recent_video";
     public String SEARCH_VIDEO_URL = "http://backend.example/api/restapi/search_video_by_tags";
}
