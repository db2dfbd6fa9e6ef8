/*
 * Shows up to ten genres of a parent genre as a grid of image tiles. newInstance stores the parent
 * Genre in the arguments Bundle under a key obtained at run time, and onCreate registers
 * DetailPageHandler, reads the Genre back and calls onError2 with 13 and the genre id. When the
 * handler's onPageFromLoader13 gets an ItemsResult, it trims the list, sizes the grid columns and
 * installs a GenreAdapter, which binds each tile's title, image and state background and opens the
 * tapped genre on click. String keys and the placeholder hash come from reflective calls on
 * DecoderHost, and checked exceptions are rethrown unchecked.
 */
package app.keys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.ui.custom.AsyncImageView;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class GenreListFragment extends DataLoadFragment {
    /**
     * Set once in the static initializer from the result of a reflective DecoderHost call.
     */
    public static String resolvedKey;
    /**
     * The hashCode of a string obtained reflectively when the class loads; each tile passes it to
     * its AsyncImageView as the loading-background argument.
     */
    public static final int placeholderHash;

    static {
        // Any failure in the reflective lookups or calls is rethrown unchanged through rethrow, so
        // class initialization fails; the JVM wraps a non-Error throwable in
        // ExceptionInInitializerError.
        try {
            resolvedKey = "";
            // The method name comes from StringDecoder.decodeA and the parameter types are String,
            // char, char, char; the static method is then invoked with a null receiver.
            Method decodeMethod = DecoderHost.class.getMethod(StringDecoder.decodeA("", (char) 160, (char) 3), String.class, char.class, char.class, char.class);
            try {
                resolvedKey = (String) decodeMethod.invoke(
                    null,
                    resolvedKey,
                    (char) 241,
                    (char) 24,
                    (char) 3
                );
            } catch (InvocationTargetException exception ) {
                // Unwraps the exception the invoked method itself threw, so callers see the real
                // cause instead of the reflection wrapper.
                throw exception.getCause();
            }

            String hashSource;
            try {
                hashSource = (String) DecoderHost.class.getMethod(StringDecoder.decodeB("", (char) 209, (char) 17, (char) 2), String.class, char.class, char.class, char.class).invoke(
                    null,
                    "",
                    (char) 78,
                    (char) 169,
                    (char) 3
                );
            } catch (InvocationTargetException exception ) {
                throw exception.getCause();
            }
            // Only the hash is kept; the string itself is not stored.
            placeholderHash = hashSource.hashCode();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private GridView gridView;
    private List<Genre> genres;
    private GenreAdapter adapter;
    /**
     * Set in onAttach; the click handler calls showGenre and openGenre on it.
     */
    private RiverLandingActivity activity;

    /**
     * Created together with the fragment and registered in onCreate through onSuccess2.
     */
    private EventHandler genreCallback = new DetailPageHandler();
    /**
     * The parent genre read from the arguments in onCreate; its color scheme tints every tile, and
     * the click handler passes it to showGenre.
     */
    private Genre genre;

    /**
     * Declared to throw Throwable because the reflective key lookup rethrows whatever the invoked
     * method threw.
     */
    public static GenreListFragment newInstance(Genre genre) throws Throwable {
        GenreListFragment incomingFragment = new GenreListFragment();
        Bundle incomingArgs = new Bundle();
        String genreKey;

        try {
            // The Bundle key is computed at run time using a two-char overload; onCreate can only
            // find the genre if it reads under an equal key.
            genreKey = (String) DecoderHost.class.getMethod(StringDecoder.decodeA("", (char) 169, (char) 5), String.class, char.class, char.class).invoke(
                null,
                "",
                (char) 72,
                (char) 1
            );
        } catch (InvocationTargetException exception ) {
            throw exception.getCause();
        }

        incomingArgs.putSerializable(
            genreKey, genre
        );

        incomingFragment.setArguments(incomingArgs);
        return incomingFragment;
    }

    @Override
    public void onAttach(Activity incomingActivity) {
        super.onAttach(incomingActivity);
        // The cast throws ClassCastException if the host activity is not a RiverLandingActivity.
        activity = (RiverLandingActivity) incomingActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The handler is registered before the load is requested through onError2 below.
            onSuccess2(genreCallback);
            Bundle bundle = getArguments();

            String genreArgument = "";

            try {
                genreArgument = (String) DecoderHost.class.getMethod(StringDecoder.decodeB("", (char) 56, (char) 113, (char) 0), String.class, char.class, char.class).invoke(
                    null,
                    "",
                    (char) 179,
                    (char) 4
                );
            } catch (InvocationTargetException exception ) {
                throw exception.getCause();
            }

            // If nothing is stored under this key, getSerializable returns null and genre.getId()
            // below throws NullPointerException, which rethrow passes on unchecked.
            genre = (Genre) bundle.getSerializable(
                genreArgument
            );

            // Passes 13 and the genre id to the inherited onError2.
            onError2(13, genre.getId());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot false, the container attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.genre_container_layout, container, false);

        return contentView;
    }

    /**
     * These lifecycle overrides only delegate to super.
     */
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid can be looked up only here, after onCreateView has built the view; a cache
        // color hint of 0 makes the scrolling cache transparent.
        gridView = (GridView) view.findViewById(R.id.gridLayoutId);
        gridView.setCacheColorHint(0);
    }

    /**
     * Handler per Pagina Genere
     *
     */
    private class DetailPageHandler extends EventHandler {

        @Override
        public void onPageFromLoader13(ItemsResult response) {
            try {
                // Keeps at most the first ten items; subList returns a view backed by the response
                // list, not a copy.
                GenreListFragment.this.genres = response.getItems().size() <= 10 ? response.getItems() : response.getItems().subList(0, 10);

                // The column count is half the item count rounded up, so the grid fills two rows:
                // 7 genres give 3 + 1 = 4 columns, 10 give 5, and 0 gives 0.
                int numColumns = GenreListFragment.this.genres.size() / 2;
                int oddColumns = GenreListFragment.this.genres.size() % 2;

                String sizePrefix;
                try {
                    // Like the other string keys in this class, the log prefixes come from
                    // reflective calls.
                    sizePrefix = (String) DecoderHost.class.getMethod(StringDecoder.decodeB("", (char) 206, (char) 122, (char) 2), String.class, char.class, char.class).invoke(null, "", (char) 232, (char) 4);
                } catch (InvocationTargetException exception ) {
                    throw exception.getCause();
                }
                String columnsPrefix;
                try {
                    columnsPrefix = (String) DecoderHost.class.getMethod(StringDecoder.decodeB("", (char) 253, (char) 87, (char) 1), String.class, char.class, char.class, char.class).invoke(null, "", (char) 38, (char) 47, (char) 0);
                } catch (InvocationTargetException exception ) {
                    throw exception.getCause();
                }
                Logger2.log(sizePrefix + GenreListFragment.this.genres.size() + columnsPrefix + (numColumns + oddColumns));

                gridView.setNumColumns(numColumns + oddColumns);
                // The adapter's context comes from the fragment's root view, so this needs
                // onCreateView to have run; the adapter shares the same list reference.
                adapter = new GenreAdapter(GenreListFragment.this.getView().getContext(), genres);
                gridView.setAdapter(adapter);
                // Prompts the grid to lay out its tiles from the new adapter.
                adapter.notifyDataSetChanged();
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

    }

    /**
     * Adapters
     */
    public class GenreAdapter extends BaseAdapter {
        /**
         * The same list object that the fragment holds in its genres field.
         */
        private final List<Genre> genres;
        private Context context;
        private final int layoutResId = R.layout.genre_item_layout;

        public GenreAdapter(Context context, List<Genre> genres) {
            this.context = context;
            this.genres = genres;
        }

        @Override
        public int getCount() {
            return genres.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A recycled tile is reused when the grid offers one; only a null convertView
                // inflates a new layout, and with no parent the layout root's XML layout params
                // are not applied.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(this.context);
                    convertView = inflater.inflate(layoutResId, null, false);
                }

                Logger2.log(genres.get(position).getTitle());
                TextView textViewGenreTitle = (TextView) convertView.findViewById(R.id.textViewGenreTitle);
                final Genre genre = genres.get(position);
                textViewGenreTitle.setText(genre.getTitle());

                AsyncImageView imageViewGenre = (AsyncImageView) convertView.findViewById(R.id.imageViewGenre);

                // ImageUtils.createURLfromResource combines the genre's image field with a format
                // string obtained at run time to build the tile's image URL.
                String imageCode = genre.getImageUrl();
                String imageFormat;
                try {
                    imageFormat = (String) DecoderHost.class.getMethod(StringDecoder.decodeA("", (char) 190, (char) 5), String.class, char.class, char.class, char.class).invoke(
                        null,
                        "",
                        (char) 65,
                        (char) 111,
                        (char) 0
                    );
                } catch (InvocationTargetException exception ) {
                    throw exception.getCause();
                }
                imageViewGenre.customOpSetLoadingBackground(
                    ImageUtils.createURLfromResource(imageCode, imageFormat),
                    placeholderHash
                );

                // Color.parseColor throws IllegalArgumentException if the parent genre's color
                // string cannot be parsed.
                ColorDrawable positiveDrawable = new ColorDrawable(Color.parseColor(GenreListFragment.this.genre.getColorScheme().getColor()));
                ColorDrawable negativeDrawable = new ColorDrawable(getResources().getColor(R.color.cinder));

                // The cinder drawable is passed as the first state drawable and the parent genre's
                // color fills the other three.
                imageViewGenre.setBackground(
                    ImageUtils.getImageStatesWithPrevoiusValueSelected(
                        getActivity(),
                        negativeDrawable,
                        positiveDrawable,
                        positiveDrawable,
                        positiveDrawable
                    )
                );
                // The 5-pixel padding leaves the state background showing around the image.
                imageViewGenre.setPadding(5, 5, 5, 5);

                // A local class, so each listener captures the final genre of its own tile.
                class ItemClickListener implements View.OnClickListener {

                    @Override
                    public void onClick(View v) {
                        try {
                            // showGenre receives the parent genre, while openGenre below gets the
                            // tapped tile's id, title and banner label.
                            activity.showGenre(GenreListFragment.this.genre);
                            String parentKey;
                            try {
                                parentKey = (String) DecoderHost.class.getMethod(StringDecoder.decodeA("", (char) 216, (char) 5), String.class, char.class, char.class).invoke(null, "", (char) 215, (char) 3);
                            } catch (InvocationTargetException exception ) {
                                throw exception.getCause();
                            }
                            // The last two strings come from the fragment's arguments under
                            // ArgumentKeys.PARENT_KEY and under a run-time key; getString returns
                            // null when a key is absent.
                            activity.openGenre(
                                genre.getId(),
                                genre.getTitle(),
                                genre.getBannerInfo().getLabel(),
                                false,
                                getArguments().getString(ArgumentKeys.PARENT_KEY),
                                getArguments().getString(parentKey)
                            );
                            // The lower submenu is cleared only when an UpperSubMenuFragment is
                            // attached under its tag; the lookup runs twice.
                            if (getFragmentManager().findFragmentByTag(UpperSubMenuFragment.TAG) != null)
                                ((UpperSubMenuFragment) getFragmentManager().findFragmentByTag(UpperSubMenuFragment.TAG)).clearLowerSubMenu();
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }
                }

                // A new listener is set on each bind, replacing the one from the tile's previous
                // position.
                imageViewGenre.setOnClickListener(new ItemClickListener());

                return convertView;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

    }

    /* Rethrows any throwable without having to declare it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged while
        // the compiler treats it as unchecked; the RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }

}
