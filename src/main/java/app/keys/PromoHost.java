package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PromoHost extends Fragment {
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SECTION_ID = "sectionId";
    private static final String ARG_TYPE = "type";
    private static final String ARG_URL = "url";
    private static final String ARG_VISIBLE = "visible";

    public static PromoHost newInstance(String id, String title, String sectionId, String type, String url,
            boolean visible) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SECTION_ID, sectionId);
        args.putString(ARG_TYPE, type);
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_VISIBLE, visible);
        PromoHost fragment = new PromoHost();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText(getArguments().getString(ARG_TITLE));
        title.setVisibility(getArguments().getBoolean(ARG_VISIBLE) ? View.VISIBLE : View.GONE);
        return title;
    }
}
