package app.keys;

import android.support.v4.app.Fragment;

public class PromoFragment extends Fragment {

    public static PromoFragment newInstance() {
        return new PromoFragment();
    }
}
