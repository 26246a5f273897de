package best.youtube.videos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the parallax rows; their pictures shift by themselves as it scrolls.
 */
public class ParallaxListView extends ListView {

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
