package dialogs;

import android.support.v4.app.Fragment;
import android.view.View;

public class OverlayFragment extends Fragment {

    public void hideOverlay() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
