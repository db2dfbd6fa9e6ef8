package app.keys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.broadcast.PlayerBroadcastReceiver;

public class ControllerFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_CHANNEL_TITLE = "channelTitle";
    private static final String ARG_CONTENT_ID = "contentId";

    private boolean parentalBlocked;
    private boolean paused;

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
        View root = inflater.inflate(R.layout.player_controller_layout, container, false);
        ((TextView) root.findViewById(R.id.controller_channel_title)).setText(getArguments().getString(ARG_CHANNEL_TITLE));
        final ImageButton playPause = (ImageButton) root.findViewById(R.id.controller_play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    paused = !paused;
                    playPause.setImageResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
                    Intent pauseChanged = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0077', '\u0003'), '\u00c0', '\u0005'));
                    pauseChanged.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u009c', '\u0004'), '\u00e5', '\u0000'), paused);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(pauseChanged);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }
        });
        root.findViewById(R.id.controller_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LocalBroadcastManager.getInstance(getActivity())
                            .sendBroadcast(new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u00e3', '\u0003'), '\u002c', '\u0005')));
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }
        });
        return root;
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

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
