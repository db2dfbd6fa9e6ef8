package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ControllerFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_CHANNEL_TITLE = "channelTitle";
    private static final String ARG_CONTENT_ID = "contentId";

    private boolean parentalBlocked;

    public static ControllerFragment newInstance(int position, String channelTitle, String contentId) {
        ControllerFragment fragment = new ControllerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_POSITION, position);
        arguments.putString(ARG_CHANNEL_TITLE, channelTitle);
        arguments.putString(ARG_CONTENT_ID, contentId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void refresh() {
        if (!parentalBlocked) {
            setControlsVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        setControlsVisibility(View.GONE);
    }

    public void hideControls() {
        setControlsVisibility(View.GONE);
    }

    public void onParentalBlock() {
        parentalBlocked = true;
        hideControls();
    }

    private void setControlsVisibility(int visibility) {
        View view = getView();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
