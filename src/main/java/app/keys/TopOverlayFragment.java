package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.sky.river.R;

import it.sky.river.net.model.PlayerVodItem;

public class TopOverlayFragment extends Fragment {

    public static final String CLASS_TAG = TopOverlayFragment.class.getName();

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEM = "item";
    private static final String ARG_ERROR_CODE = "errorCode";
    private static final String ARG_SOURCE = "source";

    public static TopOverlayFragment newInstance(String title, PlayerVodItem item) {
        TopOverlayFragment fragment = new TopOverlayFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        arguments.putSerializable(ARG_ITEM, item);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static TopOverlayFragment newInstance(int errorCode, String source) {
        TopOverlayFragment fragment = new TopOverlayFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_ERROR_CODE, errorCode);
        arguments.putString(ARG_SOURCE, source);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_overlay_layout, container, false);
        Bundle arguments = getArguments();
        TextView title = (TextView) root.findViewById(R.id.overlay_title);
        TextView subtitle = (TextView) root.findViewById(R.id.overlay_subtitle);
        if (arguments.containsKey(ARG_ERROR_CODE)) {
            title.setText(Logger2.getErrorMessage(arguments.getInt(ARG_ERROR_CODE)));
            subtitle.setText(arguments.getString(ARG_SOURCE));
        } else {
            PlayerVodItem item = (PlayerVodItem) arguments.getSerializable(ARG_ITEM);
            title.setText(arguments.getString(ARG_TITLE));
            subtitle.setText(item != null ? item.getTitle() : null);
        }
        return root;
    }
}
