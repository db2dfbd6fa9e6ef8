package keys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;

import app.keys.Logger2;
import app.keys.ResourceKeys;
import app.keys.RiverSession;
import app.keys.SocialRequestManager;
import helpers.StringDecoder;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.net.model.Recommendation_set;
import it.sky.river.ui.custom.RoundedAsyncImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import app.keys.ApiCallback;

public class VoteFragment extends Fragment {

    public static final String ARG_EXTRA_KEY = "";

    public static final String ARG_CONTENT_ID = "";

    // reference to main activity
    private PlayerActivity playerActivity;

    // payload
    private String contentId;

    // selected rating
    private float rating;

    // whether the user picked a rating
    private boolean voted = false;

    // shared preferences
    private SharedPreferences preferences;

    private Handler handler = new Handler();

    public static VoteFragment newInstance(String contentId) throws Throwable {
        VoteFragment fragment = new VoteFragment();
        Bundle args = new Bundle();
        // argument keys are decoded at runtime by ResourceKeys methods looked up by name
        Method keyMethod = ResourceKeys.class
                .getMethod(StringDecoder.decodeExtended("", ',', '\u00eb', '\0'), String.class, char.class, char.class);
        Object key;
        try {
            key = keyMethod.invoke(null, ARG_CONTENT_ID, '\u0089', (char) 5);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) key, contentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            if (getArguments() != null) {
                Method keyMethod = ResourceKeys.class
                        .getMethod(StringDecoder.decodeExtended("", '\u00d5', '\u0001', '\u0003'), String.class, char.class, char.class, char.class);
                Object key;
                try {
                    key = keyMethod.invoke(null, ARG_CONTENT_ID, '\u00bb', '\u00b7', (char) 1);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                contentId = getArguments().getString((String) key);
            }

            playerActivity = (PlayerActivity) getActivity();

            super.onActivityCreated(savedInstanceState);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View theFragment = inflater.inflate(R.layout.no_top_options_uservote, container, false);

        return theFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // retrieving buttons
        ImageButton buttonClose = (ImageButton) v.findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoteFragment.isVoted(VoteFragment.this))
                    VoteFragment.sendRatingFor(VoteFragment.this, VoteFragment.getContentId(VoteFragment.this),
                            VoteFragment.getRating(VoteFragment.this));

                VoteFragment.getPlayerActivity(VoteFragment.this).toggleOverlayFragment(false);
            }
        });

        // Listener for the rating selection
        RatingBar ratingBarVote = (RatingBar) v.findViewById(R.id.ratingBarVote);

        ratingBarVote.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {

                    // always user selects the rating value
                    VoteFragment.setRating(VoteFragment.this, rating);
                    // flag ensures that the request will made only when needed
                    VoteFragment.setVoted(VoteFragment.this, true);

                    RiverSession.getInstance().addSelectedKey(VoteFragment.getContentId(VoteFragment.this));

                }

            }
        });

        RoundedAsyncImageView imageViewUserVote = (RoundedAsyncImageView) v.findViewById(R.id.image_user_icon);
        if (RiverSession.getInstance().getProfileContent() != null && RiverSession.getInstance().getProfileContent().getAvatar() != null) {
            imageViewUserVote.customOpSetLoadingBackground(RiverSession.getInstance().getProfileContent().getAvatar());
            ((View) imageViewUserVote.getParent()).setVisibility(View.GONE);
        } else {
            View imagContaier = ((View) imageViewUserVote.getParent());
            imagContaier.setVisibility(View.GONE);
        }
    }

    public static float getRating(VoteFragment fragment) {
        return fragment.rating;
    }

    public static float setRating(VoteFragment fragment, float userSelectedRating) {
        fragment.rating = userSelectedRating;
        return userSelectedRating;
    }

    public static String getContentId(VoteFragment fragment) {
        return fragment.contentId;
    }

    public static PlayerActivity getPlayerActivity(VoteFragment fragment) {
        return fragment.playerActivity;
    }

    public static boolean isVoted(VoteFragment fragment) {
        return fragment.voted;
    }

    public static boolean setVoted(VoteFragment fragment, boolean voted) {
        fragment.voted = voted;
        return voted;
    }

    private void sendRating(final String contentId, final float rating) {
        SocialRequestManager.getInstance().fetchPaged(contentId, (int)rating, new ApiCallback() {

            @Override
            public void onFailure11(Throwable t) throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method logMethod = ResourceKeys.class
                            .getMethod(StringDecoder.decodeExtended("", 'x', '\u009e', '\0'), String.class, char.class, char.class, char.class);
                    Object logText;
                    try {
                        logText = logMethod.invoke(null, new Object[] {});
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log((String) logText);
                    Intent intent = new Intent();
                    Method actionMethod = ResourceKeys.class
                            .getMethod(StringDecoder.decodeExtended("", '\u009c', '\u00b1', '\0'), String.class, char.class, char.class, char.class);
                    Object action;
                    try {
                        action = actionMethod.invoke(null, "", '\u00ed', '<', (char) 2);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.setAction((String) action);

                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void onCode29(int code) throws IllegalAccessException, NoSuchMethodException {
                try {
                    Method logMethod = ResourceKeys.class
                            .getMethod(StringDecoder.decode("", '\u0083', '\u0005'), String.class, char.class, char.class);
                    Object logText;
                    try {
                        logText = logMethod.invoke(null, "", '\u00eb', (char) 1);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.log((String) logText);
                    Intent intent = new Intent();
                    Method actionMethod = ResourceKeys.class
                            .getMethod(StringDecoder.decode("", 'j', '\u0003'), String.class, char.class, char.class);
                    Object action;
                    try {
                        action = actionMethod.invoke(null, "", '\u0095', (char) 4);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.setAction((String) action);

                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void onRecommendationSetResult(Recommendation_set recommendation_set) throws IllegalAccessException, NoSuchMethodException {
                try {
                    if ((recommendation_set.getContent().getError()) != null) {
                        Intent intent = new Intent();
                        Method actionMethod = ResourceKeys.class
                                .getMethod(StringDecoder.decodeExtended("", '\u0016', '1', '\u0002'), String.class, char.class, char.class);
                        Object action;
                        try {
                            action = actionMethod.invoke(null, "", 'H', (char) 2);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        intent.setAction((String) action);
                        Method extraMethod = ResourceKeys.class
                                .getMethod(StringDecoder.decode("", '\u00fa', '\u0002'), String.class, char.class, char.class);
                        Object extraKey;
                        try {
                            extraKey = extraMethod.invoke(null, "", ' ', (char) 2);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        intent.putExtra((String) extraKey, (recommendation_set.getContent().getError()));
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    } else {
                        Method logMethod = ResourceKeys.class
                                .getMethod(StringDecoder.decodeExtended("", 'i', '\u00aa', '\u0003'), String.class, char.class, char.class, char.class);
                        Object logText;
                        try {
                            logText = logMethod.invoke(null, "", '\u00af', '\u0085', (char) 3);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.log((String) logText);
                    }

                    Intent intent = new Intent();
                    Method actionMethod = ResourceKeys.class
                            .getMethod(StringDecoder.decode("", 'N', '\0'), String.class, char.class, char.class);
                    Object action;
                    try {
                        action = actionMethod.invoke(null, "", '/', (char) 5);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.setAction((String) action);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    super.onRecommendationSetResult(recommendation_set);
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

        });
    }

    public static void sendRatingFor(VoteFragment voteFragment, String contentIdRating, float ratingSelected) {
        voteFragment.sendRating(contentIdRating, ratingSelected);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
