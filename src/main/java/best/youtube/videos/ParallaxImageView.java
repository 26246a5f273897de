package best.youtube.videos;

import android.content.Context;
import android.util.AttributeSet;

import com.fmsirvent.ParallaxEverywhere.PEWImageView;

/**
 * The picture of a row or card. PEWImageView shifts it as its list scrolls.
 */
public class ParallaxImageView extends PEWImageView {

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures again, so that the parallax range fits the picture just loaded. */
    public void reuse() {
        requestLayout();
    }
}
