package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.sky.river.R;

import it.sky.river.net.model.PlayerVodItem;

public class VideoOverlayFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_ITEM = "item";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DOWNLOAD = "download";
    private static final String ARG_CONTENT_TITLE = "contentTitle";

    public static VideoOverlayFragment newInstance(String url, PlayerVodItem item, String title) {
        return newInstance(url, item, false, title);
    }

    public static VideoOverlayFragment newInstance(String url, PlayerVodItem item, boolean download,
            String contentTitle) {
        VideoOverlayFragment fragment = new VideoOverlayFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        arguments.putSerializable(ARG_ITEM, item);
        arguments.putBoolean(ARG_DOWNLOAD, download);
        arguments.putString(ARG_CONTENT_TITLE, contentTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static VideoOverlayFragment newInstanceFull(String title, String url, boolean download,
            String contentTitle) {
        VideoOverlayFragment fragment = new VideoOverlayFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_URL, url);
        arguments.putBoolean(ARG_DOWNLOAD, download);
        arguments.putString(ARG_CONTENT_TITLE, contentTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_overlay_layout, container, false);
        Bundle arguments = getArguments();
        PlayerVodItem item = (PlayerVodItem) arguments.getSerializable(ARG_ITEM);
        String title = arguments.getString(ARG_TITLE);
        ((TextView) root.findViewById(R.id.overlay_title)).setText(title != null ? title : item != null ? item.getTitle() : null);
        ((TextView) root.findViewById(R.id.overlay_subtitle)).setText(arguments.getString(ARG_CONTENT_TITLE));
        return root;
    }
}
