package app.keys;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import helpers.StringDecoder;

import it.sky.river.ui.custom.EditorialPromoBand;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PromoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<PromoItem> promos;
    private PromoSection.ClickListener clickListener;
    private boolean eagerLoad = false;
    private int placeholderResId = 0;

    public PromoPagerAdapter(Context context, List<PromoItem> promos, PromoSection.ClickListener clickListener){
        this.context = context;
        this.promos = promos;
        this.clickListener = clickListener;
    }

    public PromoPagerAdapter(Context context, List<PromoItem> promos, PromoSection.ClickListener clickListener, boolean eagerLoad){
        this.context = context;
        this.promos = promos;
        this.clickListener = clickListener;
        this.eagerLoad = eagerLoad;
    }

    public PromoPagerAdapter(Context context, List<PromoItem> promos, PromoSection.ClickListener clickListener, boolean eagerLoad, int placeholderResId){
        this.context = context;
        this.promos = promos;
        this.clickListener = clickListener;
        this.eagerLoad = eagerLoad;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return promos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            PromoItem promo = promos.get(position);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(container.getLayoutParams());
            EditorialPromoBand promoBandView = new EditorialPromoBand(context, EditorialPromoBand.Type.REGULAR);

            String url = promo.getImageUrl();

            // The second argument for the image URL is resolved at runtime through ResourceKeys
            Method suffixMethod = ResourceKeys.class.getMethod(StringDecoder.decodeB("", '\u0003', '\u0001'),
                    String.class, char.class, char.class);
            Object urlSuffix;
            try {
                urlSuffix = suffixMethod.invoke(null, "", '\u008d', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            promoBandView.customOpStartLoading(ImageUtils.createURLfromResource(url, (String) urlSuffix), placeholderResId);
            promoBandView.customOpSetSectionTitle(promo.getSectionTitle());
            promoBandView.customOpSetActionButtonText(promo.getActionButtonText());
            promoBandView.customOpSetTitle(promo.getTitle());
            promoBandView.customOpSetDescription(promo.getDescription());

            if(clickListener.isActionAvailable(position))
                promoBandView.customOpSetActionButtonOnClickListener(clickListener);
            else
                promoBandView.customOpSetActionButtonVisibile(false);

            container.addView(promoBandView, params);

            return promoBandView;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Rethrows any throwable without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
