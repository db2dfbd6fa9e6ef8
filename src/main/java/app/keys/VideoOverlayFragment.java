package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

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
}
