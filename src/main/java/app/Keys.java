package app;

import it.sky.river.R;

public final class Keys {

    public static final class PosterGalleryAttrs {

        public static final int[] PosterGallery = {
                R.attr.intraMargin, R.attr.outerAlpha, R.attr.scrollDuration, R.attr.scrollIntoSlotsDuration };
    }
}
