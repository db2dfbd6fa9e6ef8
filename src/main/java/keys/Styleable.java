package keys;

import it.sky.river.R;

public final class Styleable {

    public static final class ProgressTextView {

        public static final int[] PROGRESS_TEXT_VIEW_ATTRS = {
                R.attr.progressPerc, R.attr.progressColor, R.attr.progressLineColor };
    }
}
