package app.keys;

import android.view.View;

public class PromoSection {

    public interface ClickListener extends View.OnClickListener {
        boolean isActionAvailable(int position);
    }
}
