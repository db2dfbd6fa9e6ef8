package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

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
}
