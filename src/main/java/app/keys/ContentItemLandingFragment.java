package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ContentItemLandingFragment extends Fragment {
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";
    private static final String ARG_URL = "url";

    public static ContentItemLandingFragment newInstance(String id, String title, String type, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);
        args.putString(ARG_URL, url);
        ContentItemLandingFragment fragment = new ContentItemLandingFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
