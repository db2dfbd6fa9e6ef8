package app.keys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.ui.custom.AsyncImageView;
import it.sky.river.ui.sky.ExpandableHeightGridView;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FooterFragment extends DataLoadFragment {

    public static String decodedValue;
    private static final int keyHash;
    private ExpandableHeightGridView gridView;
    private FooterAdapter adapter;
    private List<ContentItem> items;
    private TextView titleView;
    private RiverLandingActivity activity;
    private EventHandler eventHandler = new FooterLoadCallback();

    public static FooterFragment newInstance(String actionName, String triggerType) throws Throwable {
        FooterFragment fragment = new FooterFragment();
        Bundle args = new Bundle();
        args.putString(invokeCipher(StringDecoder.decodeKeyed("", '\u000b', '\u00eb', '\u0003'), "", 'O', '\0'), actionName);
        args.putString(invokeCipher(StringDecoder.decodeKeyed("", 'T', '\u001a', '\u0002'), "", 'l', '\u0004'), triggerType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RiverLandingActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            onSuccess2(eventHandler);
            onError2(14, this.getArguments().getString(
                    invokeKeyedCipher(StringDecoder.decode("", '\u00a9', '\u0005'), "", '\r', 'B', '\0')));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.footer_section_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.titleView = (TextView) view.findViewById(R.id.textViewFooterTitle);

        this.gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridLayoutIdFooter);
        this.gridView.setCacheColorHint(0);
        this.gridView.setFocusable(false);
        this.gridView.setExpanded(true);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    public class FooterLoadCallback extends EventHandler {

        @Override
        public void onItemsLoaded(ItemsResult<ContentItem> item) {
            try {
                FooterFragment.this.items = (item.getItems().size() <= 10) ? item.getItems() : item.getItems().subList(0, 10);

                //CALCULATE NUMBER OF COLUMN
                int itemPerRow = 2;
                int defaultColumnCount = FooterFragment.this.items.size() / itemPerRow;
                int rest = FooterFragment.this.items.size() % itemPerRow;

                Logger2.log(new StringBuilder()
                        .append(invokeKeyedCipher(StringDecoder.decode("", '\u0094', '\u0001'), "", ')', '&', '\u0002'))
                        .append(FooterFragment.this.items.size())
                        .append(invokeCipher(StringDecoder.decodeKeyed("", '\u00f7', '\u00cc', '\0'), "", 'P', '\0'))
                        .append(defaultColumnCount + rest).toString());
                FooterFragment.this.gridView.setNumColumns(defaultColumnCount + rest);
                FooterFragment.this.adapter = new FooterAdapter(FooterFragment.this.getView().getContext(),
                        FooterFragment.this.items);
                FooterFragment.this.gridView.setAdapter(FooterFragment.this.adapter);
                FooterFragment.this.adapter.notifyDataSetChanged();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public void onHeaderLoaded(List<ContentItem> items) {
            if (items != null && items.size() > 0) {
                FooterFragment.this.onError2(13, items.get(0).getId());
                FooterFragment.this.titleView.setText(items.get(0).getTitle());
            }
        }
    }

    public class FooterAdapter extends BaseAdapter {

        private final List<ContentItem> items;
        private final int layoutId = R.layout.footer_item_layout;
        private Context context;

        public FooterAdapter(Context context, List<ContentItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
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
        public View getView(final int position, View view, ViewGroup row) {
            try {
                final View convertView;
                if (view != null) {
                    convertView = view;
                } else {
                    convertView = LayoutInflater.from(context).inflate(layoutId, null, false);
                }

                String textColor = FooterFragment.this.getArguments().getString(
                        invokeKeyedCipher(StringDecoder.decode("", '\u0095', '\u0001'), "", '\u00fc', '\u00ee', '\u0002'));
                RelativeLayout container = (RelativeLayout) (convertView.findViewById(R.id.footerItemContainer));
                TextView itemTitle = (TextView) convertView.findViewById(R.id.textViewFooterTitle);
                itemTitle.setText(items.get(position).getTitle());
                AsyncImageView imageView = (AsyncImageView) (convertView.findViewById(R.id.imageViewFooter));

                imageView.customOpSetLoadingBackground(ImageUtils.createURLfromResource(items.get(position).getImage(),
                        invokeCipher(StringDecoder.decodeKeyed("", '<', 'D', '\0'), "", '\u00b4', '\0')),
                        keyHash);

                imageView.setPadding(5, 5, 5, 5);

                ColorDrawable bgColorDrawable;
                if (textColor != null && !TextUtils.isEmpty(textColor)) {
                    bgColorDrawable = new ColorDrawable(Color.parseColor(textColor));
                } else {
                    bgColorDrawable = new ColorDrawable(context.getResources().getColor(R.color.cinder));
                }

                ColorDrawable pressedColor = new ColorDrawable(context.getResources().getColor(R.color.cinder));
                imageView.setBackground(ImageUtils.getImageStatesWithPrevoiusValueSelected(
                        context, pressedColor,
                        bgColorDrawable, bgColorDrawable, bgColorDrawable));

                final ContentItem item = items.get(position);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            activity.openItem(item.getId(),
                                    item.getTitle(),
                                    item.getDetail().getValue(),
                                    false,
                                    FooterFragment.this.getArguments().getString(ArgumentKeys.ARG_SOURCE),
                                    FooterFragment.this.getArguments().getString(
                                            invokeCipher(StringDecoder.decode("", 'q', '\u0004'), "", 'T', '\0')));
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }
                });

                return convertView;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }

    static {
        try {
            decodedValue = "";
            decodedValue = invokeCipher(StringDecoder.decode("", 'G', '\u0004'), decodedValue, '\u00e3', '\u0003');
            keyHash = invokeKeyedCipher(StringDecoder.decode("", '/', '\0'), "", '\u00fc', 'b', '\u0001').hashCode();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Looks up the named static method of StringCipher and returns its result, rethrowing what that method throws.
    private static String invokeCipher(String methodName, String value, char first, char second) throws Throwable {
        Method method = StringCipher.class.getMethod(methodName, String.class, char.class, char.class);
        try {
            return (String) method.invoke(null, value, first, second);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Looks up the named static method of StringCipher and returns its result, rethrowing what that method throws.
    private static String invokeKeyedCipher(String methodName, String value, char first, char second, char third)
            throws Throwable {
        Method method = StringCipher.class.getMethod(methodName, String.class, char.class, char.class, char.class);
        try {
            return (String) method.invoke(null, value, first, second, third);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
