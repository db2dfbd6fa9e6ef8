package app.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.ui.custom.ContentViewHorizontal;
import it.sky.river.util.DateUtils;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import river.RiverItemInfo;

public class TileBinder extends RiverItemHolder<MyRiverWrapperItem> {
    public static final int tileId = Logger2.generateViewId();
    private String timeRange;
    private String durationText;
    private String dateLine;
    private String description;

    public TileBinder(BaseAdapter adapter) {
        super(adapter);
    }

    private void bindDefaultState(View v, MyRiverWrapperItem item) throws Throwable {
        this.ratingBar.setVisibility(View.GONE);

        this.durationView.setText(this.dateLine);
        this.ratingDivider.setVisibility(View.GONE);

        Method separatorMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", 'e', '\u00fa', '\u0003'), String.class, char.class, char.class);
        Object[] separatorArgs = {"", '\u00d7', '\u0001'};
        Object separator;
        try {
            separator = separatorMethod.invoke(null, separatorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        this.synopsisView.setText(this.timeRange + (String) separator + this.dateLine);
        this.episodeCounterDivider.setVisibility(View.GONE);
        this.episodeCounter.setVisibility(View.GONE);
    }


    private void addContentTile(Context context, int position, RiverItemInfo content, String imageURL) throws Throwable {
        Method backgroundMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u00d0', '\0'), String.class, char.class, char.class);
        Object[] backgroundArgs = {"", '/', '\u0002'};
        Object backgroundPrefix;
        try {
            backgroundPrefix = backgroundMethod.invoke(null, backgroundArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String tileBackground = (String) backgroundPrefix + Integer.toHexString(context.getResources().getColor(R.color.background_home_button));
        ContentViewHorizontal contentView = new ContentViewHorizontal(context, tileBackground, null);

        contentView.setId(tileId);


        contentView.customOpSetFavoriteTileVisible(true);

        contentView.customOpHideProgress();


        // load image
        contentView.customOpSetLoadingBackground(imageURL, position, this.adapter);
        if (RiverSession.getInstance().hasProgress(content.getId())) {
            contentView.customOpShowProgress(DateUtils.getProgressPercByVOD(RiverSession.getInstance().getProgress(content.getId()), content.getDuration()));
        }
        this.imageContainer.addView(contentView);
    }

    private void bindByType(View v, MyRiverWrapperItem riverItem) throws Throwable {
        // the type names to compare with are decoded at runtime
        String type = riverItem.getItem().getContentType().getName();
        Method availableMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", '\u009e', '7', '\u0003'), String.class, char.class, char.class, char.class);
        Object[] availableArgs = {"", '\u00b8', 'k', '\u0001'};
        Object availableType;
        try {
            availableType = availableMethod.invoke(null, availableArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (type.equalsIgnoreCase((String) availableType)) {
            this.bindAvailableState(v, riverItem);
        } else {
            type = riverItem.getItem().getContentType().getName();
            Method ratedMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u00ef', '\u0004'), String.class, char.class, char.class);
            Object[] ratedArgs = {"", '@', '\u0005'};
            Object ratedType;
            try {
                ratedType = ratedMethod.invoke(null, ratedArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (type.equalsIgnoreCase((String) ratedType)) {
                this.bindRatedState(v, riverItem);
            } else {
                type = riverItem.getItem().getContentType().getName();
                Method dateMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u0017', '\u0003'), String.class, char.class, char.class, char.class);
                Object[] dateArgs = {};
                Object dateType;
                try {
                    dateType = dateMethod.invoke(null, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (type.equalsIgnoreCase((String) dateType)) {
                    this.bindDateState(v, riverItem);
                } else {
                    type = riverItem.getItem().getContentType().getName();
                    Method defaultMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u0096', '\u0003'), String.class, char.class, char.class, char.class);
                    Object[] defaultArgs = {"", 't', ':', '\u0003'};
                    Object defaultType;
                    try {
                        defaultType = defaultMethod.invoke(null, defaultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (type.equalsIgnoreCase((String) defaultType)) {
                        this.bindDefaultState(v, riverItem);
                    } else {
                        type = riverItem.getItem().getContentType().getName();
                        Method minimalMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", '\u00eb', '\u0096', '\u0002'), String.class, char.class, char.class, char.class);
                        Object[] minimalArgs = {"", '\u00d0', 'v', '\0'};
                        Object minimalType;
                        try {
                            minimalType = minimalMethod.invoke(null, minimalArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (type.equalsIgnoreCase((String) minimalType)) {
                            this.bindMinimalState(v, riverItem);
                        }
                    }
                }
            }
        }

    }

    private void bindDateState(View v, MyRiverWrapperItem riverItem) throws Throwable {
        this.episodeCounterDivider.setVisibility(View.GONE);
        this.episodeCounter.setVisibility(View.GONE);
        this.durationView.setText(this.dateLine);
        this.ratingDivider.setVisibility(View.GONE);
        this.synopsisView.setText(this.description);
        this.dateView.setVisibility(View.VISIBLE);
        this.dateDivider.setVisibility(View.VISIBLE);
        this.ratingBar.setVisibility(View.GONE);
        this.ratingDivider.setVisibility(View.GONE);
        this.durationView.setText(this.durationText);

        StringBuilder dateText = new StringBuilder().append(DateUtils.formatDDMMMMYYYY(riverItem.getItem().getSchedule().getStartTime() * 1000L));
        Method separatorMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u00ba', '\u0003'), String.class, char.class, char.class, char.class);
        Object[] separatorArgs = {"", '{', '\u0086', '\0'};
        Object separator;
        try {
            separator = separatorMethod.invoke(null, separatorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        this.dateView.setText(dateText.append((String) separator).append(DateUtils.formatHHmm(riverItem.getItem().getSchedule().getStartTime() * 1000L)).toString());

        this.subSynopsisView.setText(v.getContext().getString(R.string.available_until, DateUtils.formatddMMMM(riverItem.getItem().getSchedule().getEndTime() * 1000L)));
    }

    private void bindMinimalState(View v, MyRiverWrapperItem riverItem) {
        this.episodeCounterDivider.setVisibility(View.GONE);
        this.episodeCounter.setVisibility(View.GONE);
        this.infoBox.setVisibility(View.INVISIBLE);

        this.ratingBar.setVisibility(View.VISIBLE);
        this.durationView.setText(this.durationText);
        this.synopsisView.setText(this.description);
        this.ratingDivider.setVisibility(this.durationText.trim().equals("") ? View.GONE : View.VISIBLE);
    }

    private void bindRatedState(View v, MyRiverWrapperItem riverItem) throws Throwable {
        this.ratingBar.setVisibility(View.VISIBLE); // show rating bar

        this.durationView.setText(this.durationText);
        this.synopsisView.setText(this.description);
        this.ratingDivider.setVisibility(this.durationText.trim().equals("") ? View.GONE : View.VISIBLE);

        String strEpisodeCounter;
        try {
            Method prefixMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", '\u0082', '\u00cf', '\0'), String.class, char.class, char.class);
            Object[] prefixArgs = {"", '\u00d6', '\u0003'};
            Object prefix;
            try {
                prefix = prefixMethod.invoke(null, prefixArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            String separator = "";
            // two-digit episode numbers get an extra separator
            if (Integer.parseInt(riverItem.getItem().getEpisodeNumber()) > 9) {
                Method separatorMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u0097', '\u0004'), String.class, char.class, char.class, char.class);
                Object[] separatorArgs = {"\t", 'm', '9', '\u0002'};
                try {
                    separator = (String) separatorMethod.invoke(null, separatorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
            strEpisodeCounter = (String) prefix + separator + riverItem.getItem().getEpisodeNumber();
        } catch (NumberFormatException e) {
            Method fallbackMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u00a0', '\u0005'), String.class, char.class, char.class, char.class);
            Object[] fallbackArgs = {"", '\u00b1', 'c', '\u0001'};
            Object fallbackPrefix;
            try {
                fallbackPrefix = fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            strEpisodeCounter = (String) fallbackPrefix + riverItem.getItem().getEpisodeNumber();
        }

        this.episodeCounterDivider.setVisibility(View.VISIBLE);
        this.episodeCounter.setVisibility(View.VISIBLE);
        this.episodeCounter.setText(strEpisodeCounter);
        this.dateView.setVisibility(View.GONE);
        this.dateDivider.setVisibility(View.GONE);

        this.ratingBar.setVisibility(View.VISIBLE); // show rating bar
        this.ratingDivider.setVisibility(View.VISIBLE);

        if (RiverSession.getInstance().getProgressRatios().containsKey(riverItem.getItem().getId())) {
            float prog = RiverSession.getInstance().getProgressRatios().get(riverItem.getItem().getId());
            this.ratingBar.setRating(prog);
        } else {
            this.ratingBar.setRating(0);
        }

        this.subSynopsisView.setText(v.getContext().getString(R.string.available_until, DateUtils.formatDDMMYYYY(riverItem.getItem().getAvailableUntil() * 1000L)));
    }

    private void bindAvailableState(View v, MyRiverWrapperItem riverItem) throws Throwable {
        this.ratingBar.setVisibility(View.VISIBLE); // show rating bar
        this.durationView.setText(this.durationText);
        this.synopsisView.setText(this.description);
        this.ratingDivider.setVisibility(this.durationText.trim().equals("") ? View.GONE : View.VISIBLE);

        this.dateView.setVisibility(View.GONE);
        this.dateDivider.setVisibility(View.GONE);

        this.ratingBar.setVisibility(View.VISIBLE);// show rating bar

        this.ratingDivider.setVisibility(View.VISIBLE);
        if (RiverSession.getInstance().getProgressRatios().containsKey(riverItem.getItem().getId())) {
            float prog = RiverSession.getInstance().getProgressRatios().get(riverItem.getItem().getId());
            this.ratingBar.setRating(prog);
        } else {
            this.ratingBar.setRating(0);
        }

        this.subSynopsisView.setText(v.getContext().getString(R.string.available_until, DateUtils.formatDDMMYYYY(riverItem.getItem().getAvailableUntil() * 1000L)));

        this.episodeCounterDivider.setVisibility(View.GONE);
        this.episodeCounter.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(ViewGroup vg, MyRiverWrapperItem riverItem, int position, Object... params)
            throws IllegalAccessException, NoSuchMethodException {
        try {
            super.bindItem(vg, riverItem, position, params);
            Context context = vg.getContext();

            RiverItemInfo content = riverItem.getItem();

            if (content != null) {

                String imageResource = content.getImageResource();
                Method imageParamMethod = TextDecoder.class.getMethod(StringDecoder.decodeShort("", '\u0086', '\0'), String.class, char.class, char.class);
                Object[] imageParamArgs = {"", ']', '\u0004'};
                Object imageParam;
                try {
                    imageParam = imageParamMethod.invoke(null, imageParamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String imageURL = ImageUtils.createURLfromResource(imageResource, (String) imageParam);
                this.description = riverItem.getDetail() != null ? riverItem.getDetail().getDescription() : "";
                this.timeRange = content.getTitle() != null ? content.getTitle() : "";


                String tileTitle = riverItem.getSubtitle();
                StringBuilder durationBuilder = new StringBuilder().append(riverItem.getItem().getDuration());
                Method durationSuffixMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", '\u0013', '\u00ff', '\u0001'), String.class, char.class, char.class);
                Object[] durationSuffixArgs = {"", '6', '\u0002'};
                Object durationSuffix;
                try {
                    durationSuffix = durationSuffixMethod.invoke(null, durationSuffixArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String position2 = durationBuilder.append((String) durationSuffix).toString();


                this.durationText = position2;
                String episodeCounter = Logger2.formatParentalRating(context, content.getParentalRating());

                StringBuilder dateBuilder = new StringBuilder().append(DateUtils.formatTimeMillis(riverItem.getItem().getBroadcastTime() * 1000L, DateUtils.DateFormats.DDMMMM));
                Method dateSeparatorMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", 'y', '\u00a7', '\u0002'), String.class, char.class, char.class, char.class);
                Object[] dateSeparatorArgs = {"", '\u00a8', '\u008c', '\u0001'};
                Object dateSeparator;
                try {
                    dateSeparator = dateSeparatorMethod.invoke(null, dateSeparatorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                position2 = dateBuilder.append((String) dateSeparator).append(DateUtils.formatTimeMillis(riverItem.getItem().getBroadcastTime() * 1000L, DateUtils.DateFormats.HHMM)).toString();
                this.dateLine = position2;

                this.genreView.setText(tileTitle);
                this.titleView.setText(this.timeRange);
                this.bindByType(vg, riverItem);
                this.parentView.setText(episodeCounter);
                this.durationDivider.setVisibility(episodeCounter.trim().equals("") ? View.GONE : View.VISIBLE);

                this.addContentTile(context, position, content, imageURL);

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void styleViews(Context context) {
        this.removeContainer.setVisibility(View.GONE);
        this.parentView.setVisibility(View.VISIBLE);
        this.ratingBar.setVisibility(View.VISIBLE);
        this.durationDivider.setVisibility(View.GONE);
        this.ratingDivider.setVisibility(View.GONE);
        this.dateDivider.setVisibility(View.GONE);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
