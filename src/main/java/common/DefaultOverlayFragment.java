package common;

import android.support.v4.app.Fragment;

public class DefaultOverlayFragment extends Fragment {

    public static DefaultOverlayFragment newInstance() {
        return new DefaultOverlayFragment();
    }
}
