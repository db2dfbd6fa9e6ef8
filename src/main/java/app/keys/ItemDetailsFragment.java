/*
 * Shows a list of content items in a swipeable ViewPager and opens an activity for each page the
 * user lands on. One of three static factories stores the list in ItemListHolder's shared instance
 * and the other settings in an arguments Bundle whose keys are produced at run time by reflective
 * calls into StringCipher. onCreate reads all of this back. onActivityCreated then refreshes and
 * de-duplicates the list, registers the page listener and only then attaches the adapter, so the
 * listener already sees the first page change. Every failure in the reflective key lookups leaves
 * through sneakyThrow as an unchecked throw.
 */
package app.keys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment that owns the details pager. Its fields are filled from the arguments in onCreate and
 * are read later by the pager setup and by launchAction.
 */
public class ItemDetailsFragment extends BaseFragment {

    /**
     * Set once, when the class is initialised, from a StringCipher call. Nothing else in this
     * class reads it.
     */
    public static String decodedKey;


    static {
        // Runs when the class is loaded, before any factory or instance can be used. If either
        // reflective call fails, sneakyThrow passes the failure out of class initialisation, so
        // the JVM raises ExceptionInInitializerError (or the Error itself) and the class cannot be
        // used afterwards.
        try {
            decodedKey = "";
            // The first call takes decodedKey as its input string. decodedKey must already hold
            // its blank start value from the line above, because a String field that is not yet
            // set is null at this point.
            decodedKey = invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decode("", (char) 3, (char) 0),
                            String.class, Character.TYPE, Character.TYPE),
                    new Object[]{
                            decodedKey,
                            (char) 22,
                            (char) 2
                    });

            // keyHash is final, so the static block must assign it exactly once. Assigning it
            // above its declaration is legal because the block only writes it and never reads it.
            // Only the hash of the decoded string is kept, and initAdapter hands that hash to
            // DetailsPagerAdapter.
            keyHash = invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decode("", (char) 40, (char) 5),
                            String.class, Character.TYPE, Character.TYPE),
                    new Object[]{
                            "",
                            (char) 57,
                            (char) 5
                    }).hashCode();
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. Writing it as "throw" tells the compiler this
            // path ends, which the definite assignment of the final keyHash requires.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hash of a string decoded at class load. It is computed in the static block above and passed
     * to each DetailsPagerAdapter.
     */
    public static final int keyHash;

    /**
     * Values for openMode checked by launchAction. Any other value, including the 0 that onCreate
     * falls back to when the argument is missing, takes the default branch there.
     */
    public static final int MODE_DIRECT = 1;
    public static final int MODE_CHOOSER = 2;

    /**
     * Created in onCreateView. It is used by setupPager, by initAdapter and, in launchAction's
     * default branch, to find the current page.
     */
    private ViewPager pager;
    private PagerAdapter pagerAdapter;

    /**
     * Loaded from ItemListHolder in onCreate, never null after that. dedupeItems replaces it with
     * a filtered copy. Page indices in the pager and in the listener refer to this list.
     */
    private List<ContentItem> items;

    private String categoryId;
    private String title;
    private String sourceTag;
    private String language;
    /**
     * Link target used by launchAction's default branch. onCreate gives it "" when the argument is
     * missing. launchAction may replace it with categoryId the first time it is empty, and that
     * choice then sticks for later pages.
     */
    private String linkTarget;
    private String section;

    private boolean showThumbnails;
    private boolean useAltLayout;

    /**
     * Index of the page to select first. dedupeItems turns -1 into 0 and then moves it to the
     * selection's index in the filtered list.
     */
    private int currentPosition;
    private int openMode;


    /**
     * Factory without an openMode parameter. It stores nothing under an open-mode key, so
     * onCreate's default of 0 then sends launchAction to its default branch. The three link-type
     * strings go into the arguments, where initAdapter reads three link-type values back.
     */
    public static ItemDetailsFragment newInstanceCompact(String categoryId, List<ContentItem> items,
                                                         int currentPosition, String title, String sourceTag, String language, String section,
                                                         boolean showThumbnails, boolean useAltLayout, String waterfallCategoryLinkTypeString,
                                                         String fullDetailsLinkTypeString, String fullItemListLinkTypeString) throws Throwable {

        // Each put below takes its key from a separate reflective StringCipher call. A key must
        // match the one onCreate or initAdapter builds for the same value, or that value reads
        // back as the getter's default.
        Bundle args = new Bundle();
        // The item list is not put in the Bundle. It is handed over through ItemListHolder's
        // shared instance, and onCreate reads whatever that holder returns when the fragment is
        // created.
        ItemListHolder.getInstance().setItems(items);
        args.putInt(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 176, (char) 201, (char) 2),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 238, (char) 7, (char) 3}), currentPosition);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 84, (char) 167, (char) 1),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 181, (char) 113, (char) 1}), categoryId);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 74, (char) 87, (char) 1),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 185, (char) 3}), title);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 13, (char) 5),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 133, (char) 2}), sourceTag);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 189, (char) 5),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 41, (char) 0}), language);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 74, (char) 66, (char) 3),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 198, (char) 5}), section);
        args.putBoolean(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 85, (char) 127, (char) 3),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[0]), showThumbnails);
        args.putBoolean(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 141, (char) 5),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 114, (char) 4}), useAltLayout);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 203, (char) 4),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 195, (char) 5}), waterfallCategoryLinkTypeString);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 139, (char) 3),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 166, (char) 5}), fullDetailsLinkTypeString);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 216, (char) 52, (char) 1),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 224, (char) 2}), fullItemListLinkTypeString);
        // A public no-argument constructor plus setArguments lets the system rebuild the fragment
        // and keep its arguments.
        ItemDetailsFragment fragment = new ItemDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory that also stores openMode, a view-data string and a full-list link type. As in the
     * other factories, the item list goes through ItemListHolder and every key is built through
     * StringCipher.
     */
    public static ItemDetailsFragment newInstanceShort(String categoryId, List<ContentItem> items,
                                                       int currentPosition, String title, String sourceTag, String language, String section,
                                                       boolean showThumbnails, boolean useAltLayout, int openMode,
                                                       String viewDataObject, String fullItemListLinkTypeString) throws Throwable {

        Bundle args = new Bundle();
        // Items are handed over through the shared holder, as in newInstanceCompact.
        ItemListHolder.getInstance().setItems(items);
        args.putInt(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 21, (char) 5),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 107, (char) 233, (char) 0}), currentPosition);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 202, (char) 1),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 142, (char) 180, (char) 3}), categoryId);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 189, (char) 0),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 216, (char) 5}), title);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 161, (char) 2),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 70, (char) 3}), sourceTag);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 155, (char) 4),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 126, (char) 5}), language);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 38, (char) 2),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 244, (char) 1}), section);
        args.putBoolean(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 109, (char) 5),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 95, (char) 161, (char) 0}), showThumbnails);
        args.putBoolean(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 29, (char) 5),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 2, (char) 4}), useAltLayout);
        // openMode chooses launchAction's branch. MODE_DIRECT and MODE_CHOOSER are the handled
        // values, and anything else takes the default branch.
        args.putInt(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 30, (char) 1),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 171, (char) 4}), openMode);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 87, (char) 3),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 57, (char) 26, (char) 0}), viewDataObject);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 105, (char) 56, (char) 2),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 34, (char) 81, (char) 3}), fullItemListLinkTypeString);
        // Arguments are attached before the fragment is returned, so onCreate can read them with
        // getArguments.
        ItemDetailsFragment fragment = new ItemDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Widest factory. It stores openMode and three link types on top of the common position,
     * category, title, source, language, section and two flags.
     */
    public static ItemDetailsFragment newInstanceFull(String categoryId, List<ContentItem> items,
                                                      int currentPosition, String title, String sourceTag, String language, String section,
                                                      boolean showThumbnails, boolean useAltLayout, int openMode, String selectionFeedLinkType,
                                                      String waterfallCategoryLinkType, String fullDetailsLinkType) throws Throwable {

        Bundle args = new Bundle();
        // Items are handed over through the shared holder, as in the other factories.
        ItemListHolder.getInstance().setItems(items);
        args.putInt(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 192, (char) 35, (char) 3),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 139, (char) 109, (char) 0}), currentPosition);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 166, (char) 172, (char) 0),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 183, (char) 125, (char) 0}), categoryId);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 106, (char) 5),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 174, (char) 1}), title);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 77, (char) 24, (char) 0),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 103, (char) 3}), sourceTag);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 126, (char) 0),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 189, (char) 3}), language);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 20, (char) 1),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 49, (char) 201, (char) 1}), section);
        args.putBoolean(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 100, (char) 0),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 165, (char) 239, (char) 0}), showThumbnails);
        args.putBoolean(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 74, (char) 133, (char) 3),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 60, (char) 5}), useAltLayout);
        args.putInt(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 145, (char) 2),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 27, (char) 5}), openMode);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 194, (char) 244, (char) 2),
                        String.class, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 49, (char) 1}), selectionFeedLinkType);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decodeExtended("", (char) 238, (char) 230, (char) 3),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 112, (char) 11, (char) 2}), waterfallCategoryLinkType);
        args.putString(invokeCipher(StringCipher.class
                .getMethod(StringDecoder.decode("", (char) 2, (char) 2),
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                new Object[]{"", (char) 141, (char) 203, (char) 0}), fullDetailsLinkType);

        // The fragment is returned with its arguments attached, as in the other factories.
        ItemDetailsFragment fragment = new ItemDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run after dedupeItems, so currentPosition indexes the filtered list, and before
     * initAdapter, so the listener is in place when the adapter and current item are set. The list
     * must not be empty here, because items.get would throw; onActivityCreated checks this first.
     */
    private void setupPager() {

        pager.setHorizontalFadingEdgeEnabled(false);
        pager.setVerticalFadingEdgeEnabled(false);

        // With a single item, the only valid index is 0, whatever position was passed in.
        if (items.size() == 1) {
            currentPosition = 0;
        }

        ContentItem item = items.get(currentPosition);
        String itemId = item.getItemId();
        // Only position 0 is launched here. A later starting page is reached through initAdapter's
        // setCurrentItem, which moves the pager and so triggers onPageSelected below.
        if (currentPosition == 0) {
            launchAction(linkTarget, itemId);
        }

        // Each page the user settles on opens an activity for that page's item. The scroll
        // callbacks are left empty because only the final selection matters.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // i is the pager index, which matches the index in the filtered items list that
                // the adapter was built from.
                String itemId = items.get(i).getItemId();
                launchAction(linkTarget, itemId);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Picks how to open itemId according to openMode. The chooser branch uses the linkTarget
     * argument, while the default branch uses and may change the linkTarget field. Reflective
     * failures in the default branch are passed out unchecked through sneakyThrow.
     */
    private void launchAction(String linkTarget, String itemId) {
        try {
            switch (openMode) {

                case ItemDetailsFragment.MODE_CHOOSER:
                    // getActivity() must be non-null here, which holds while the fragment is
                    // attached.
                    ActivityLauncher.launchChooser(getActivity().getBaseContext(), title,
                            sourceTag, linkTarget, itemId);
                    break;

                case ItemDetailsFragment.MODE_DIRECT:
                    ActivityLauncher.launchDirect(getActivity().getBaseContext(), itemId);
                    break;

                default:

                    // This branch reads the pager's current page instead of the item that belongs
                    // to itemId. For the first call from setupPager that page is the pager's
                    // starting index.
                    ContentItem item = items.get(pager.getCurrentItem());

                    // The type name is compared against a string decoded at run time. equals is
                    // called on the item's name, so a null type or name would throw here.
                    if (item.getType().getName().equals(
                            invokeCipher(StringCipher.class
                                    .getMethod(StringDecoder.decode("", (char) 48, (char) 3),
                                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                                    new Object[]{"", (char) 51, (char) 66, (char) 1}))) {

                        ActivityLauncher.launchForType(getActivity().getBaseContext(), title,
                                sourceTag, itemId);

                    } else {
                        // When no link target was supplied (onCreate's "" default), categoryId
                        // takes its place. The field is overwritten, so later pages reuse
                        // categoryId without checking again.
                        if (TextUtils.isEmpty(this.linkTarget)) {
                            this.linkTarget = this.categoryId;
                        }
                        ActivityLauncher.launchDefault(getActivity().getBaseContext(),
                                title,
                                sourceTag, this.linkTarget, itemId);
                    }
            }
        } catch (Throwable thrown) {
            // Passes any failure out as-is, for example a NoSuchMethodException from getMethod,
            // without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Refreshes each item from ContentLoaderThread by content id. It then drops duplicates by
     * equals, keeping the selected item and recalculating currentPosition so it points at the
     * selection in the new list. Example: items [A, B, A2, C] where A2 equals A and
     * currentPosition is 2. The selection is A2 and the set starts as {A2}. A is dropped because
     * it equals A2, B is kept (count 1), A2 is kept and the position becomes 1, C is kept. The
     * result is [B, A2, C] with position 1.
     */
    private void dedupeItems() {
        // get up-to-date content
        for (int i = 0; i < items.size(); i++) {
            // Items are replaced in place with set, so the list from ItemListHolder must allow
            // set. A null lookup keeps the old item.
            ContentItem item = items.get(i);

            ContentItem updateditem = ContentLoaderThread
                    .getInstance(getActivity()).getItem(item.getContentId());
            if (updateditem != null) {
                items.set(i, updateditem);
            }
        }

        // get selected item
        if (currentPosition == -1) {
            // -1 means nothing was selected, so the first item becomes the selection. Any other
            // position must already be inside the list, or the get below throws.
            currentPosition = 0;
        }
        // The selection is taken after the refresh, so the reference check below compares against
        // the object that is now in the list.
        ContentItem selectedItem = items.get(currentPosition);

        // trim duplicated to avoid selection issue
        int selectionDiff = 0;
        // Seeded with the selection, so any other item equal to it, before or after it, counts as
        // a duplicate and is dropped.
        Set<ContentItem> itemsToRemove = new HashSet<>();
        itemsToRemove.add(selectedItem);
        List<ContentItem> filteredItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ContentItem item = items.get(i);
            // Reference comparison, not equals. If the same object appears twice, every copy is
            // kept, and currentPosition ends on the last one.
            if (item == selectedItem) {
                filteredItems.add(item);
                // selectionDiff counts the non-selected items kept so far, which is exactly the
                // selection's index in filteredItems.
                currentPosition = selectionDiff;
            } else if (!itemsToRemove.contains(item)) {
                selectionDiff++;
                filteredItems.add(item);
                itemsToRemove.add(item);
            }
        }
        // The field now points at a new list. The list held by ItemListHolder is not changed by
        // the filtering step.
        items = filteredItems;
    }

    /**
     * Builds the adapter from the filtered items and attaches it, then moves to currentPosition.
     * With setupPager's listener already registered, a non-zero start position triggers
     * launchAction for that page. The three extra strings are read from the arguments with keys
     * built at run time. A key that matches nothing gives null.
     */
    private void initAdapter(Context context) {
        try {
            pagerAdapter = new DetailsPagerAdapter(context, getChildFragmentManager(),
                    categoryId,
                    items,
                    language, section,
                    showThumbnails,
                    keyHash,
                    getArguments().getString(invokeCipher(StringCipher.class
                            .getMethod(StringDecoder.decode("", (char) 175, (char) 3),
                                    String.class, Character.TYPE, Character.TYPE),
                            new Object[]{"", (char) 255, (char) 5})),
                    getArguments().getString(invokeCipher(StringCipher.class
                            .getMethod(StringDecoder.decode("", (char) 92, (char) 2),
                                    String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                            new Object[]{"", (char) 95, (char) 238, (char) 0})),
                    getArguments().getString(invokeCipher(StringCipher.class
                            .getMethod(StringDecoder.decode("", (char) 179, (char) 2),
                                    String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                            new Object[]{"", (char) 196, (char) 154, (char) 2})));
            // The adapter must be attached before setCurrentItem, because the pager can only move
            // to a page its adapter provides.
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(currentPosition);
        } catch (Throwable thrown) {
            // Reflective failures from the key lookups leave unchecked, just as in onCreate.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.item_details_fragment_container, container, false);
        // Stored for setupPager and initAdapter, which run later in onActivityCreated.
        pager = (ViewPager) rootView.findViewById(R.id.pager_item_details);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Bundle args = getArguments();
            // Reads the list that a factory placed in the shared holder. A null result becomes an
            // empty list, so later code can call isEmpty and size safely.
            items = ItemListHolder.getInstance().getItems();
            if (items == null) {
                items = new ArrayList<>();
            }

            // getInt returns 0 when no matching key is present, which selects the first page.
            currentPosition = args.getInt(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decode("", (char) 66, (char) 1),
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 168, (char) 144, (char) 1}));
            categoryId = args.getString(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decodeExtended("", (char) 196, (char) 254, (char) 0),
                            String.class, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 111, (char) 1}));
            title = args.getString(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decodeExtended("", (char) 17, (char) 56, (char) 1),
                            String.class, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 66, (char) 1}));
            sourceTag = args.getString(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decode("", (char) 40, (char) 2),
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 226, (char) 184, (char) 2}));
            language = args.getString(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decodeExtended("", (char) 218, (char) 186, (char) 0),
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 97, (char) 214, (char) 2}));
            section = args.getString(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decodeExtended("", (char) 167, (char) 42, (char) 3),
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 25, (char) 182, (char) 2}));
            showThumbnails = args.getBoolean(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decode("", (char) 36, (char) 1),
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 105, (char) 180, (char) 1}));
            useAltLayout = args.getBoolean(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decode("", (char) 48, (char) 1),
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 72, (char) 202, (char) 2}));
            // The explicit default 0 matches neither MODE_DIRECT nor MODE_CHOOSER, so a fragment
            // built without an open mode uses launchAction's default branch.
            openMode =
                    args.getInt(invokeCipher(StringCipher.class
                            .getMethod(StringDecoder.decodeExtended("", (char) 40, (char) 251, (char) 2),
                                    String.class, Character.TYPE, Character.TYPE, Character.TYPE),
                            new Object[]{"", (char) 8, (char) 223, (char) 2}), 0);
            // Defaults to "" instead of null, so the isEmpty check in launchAction swaps in
            // categoryId.
            linkTarget = args.getString(invokeCipher(StringCipher.class
                    .getMethod(StringDecoder.decodeExtended("", (char) 120, (char) 101, (char) 3),
                            String.class, Character.TYPE, Character.TYPE),
                    new Object[]{"", (char) 67, (char) 2}), "");

            super.onCreate(savedInstanceState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStart() {

        // The cast assumes the host is RiverLandingActivity. Any other host throws
        // ClassCastException here. The layout is chosen again on every start, so returning to this
        // fragment restores its chosen layout.
        if (useAltLayout) {
            ((RiverLandingActivity) getActivity()).showAltLayout();
        } else {
            ((RiverLandingActivity) getActivity()).showDefaultLayout();
        }
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // An empty list skips de-duplication and the pager listener, because both index into
        // items. The adapter is still attached below, but with no pages.
        if (!items.isEmpty()) {
            dedupeItems();
            setupPager();
        }
        // Runs last so the adapter sees the filtered list and currentPosition, and the listener
        // from setupPager is already registered.
        initAdapter(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Only the base class's stop handling runs.
        super.onStop();

    }

    // Calls a static decoding method and rethrows whatever the method itself threw.
    private static String invokeCipher(Method method, Object[] args) throws Throwable {
        try {
            // The null target means method must be static; an instance method would throw
            // NullPointerException here. The cast requires the method to return a String, or null.
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the method's own exception. Failures
            // in invoke itself, such as an argument count that does not match, are not caught here
            // and propagate unchanged.
            throw e.getCause();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type is never produced; it only lets callers write "throw
        // sneakyThrow(x)" so the compiler knows that path ends.
        throw (T) thrown;
    }
}
