package best.youtube.videos;

import android.view.View;

/**
 * Base of the adapters' row holders: the row and its parallax picture.
 */
public class ParallaxViewHolder {
    public View itemView;
    private ParallaxImageView backgroundImage;

    public ParallaxImageView getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(ParallaxImageView backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
