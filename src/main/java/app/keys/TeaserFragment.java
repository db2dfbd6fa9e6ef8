package app.keys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.ui.custom.Teaser;
import it.sky.river.ui.custom.TeaserBand;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TeaserFragment extends DataLoadFragment{
    
    public static String configValue;

    public static final int placeholderImageKey;
    private TeaserBand teaserBand;
    private String title;
    private String sectionId;
    
    private EventHandler promoListener = new TeaserPromoListener();

    // both values are decoded at runtime through reflective calls on TextDecoder
    static {
        try {
            configValue = "";
            Method decoder = TextDecoder.class.getMethod(
                    StringDecoder.decodeWithThreeKeys("", '\u00c0', 't', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object decoded;
            try {
                decoded = decoder.invoke(null, configValue, '-', 'h', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            configValue = (String) decoded;
            Method keyDecoder = TextDecoder.class.getMethod(
                    StringDecoder.decodeWithTwoKeys("", '\u0018', '\u0002'),
                    String.class, char.class, char.class);
            Object decodedKey;
            try {
                decodedKey = keyDecoder.invoke(null, "", '\u00f5', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            placeholderImageKey = ((String) decodedKey).hashCode();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public static TeaserFragment newInstance(String sectionId, String title){
        try {
        Bundle args = new Bundle();
        
        Method decoder = TextDecoder.class.getMethod(
                StringDecoder.decodeWithTwoKeys("", '\u0015', '\u0003'),
                String.class, char.class, char.class);
        Object sectionKey;
        try {
            sectionKey = decoder.invoke(null, "", '\u00c7', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) sectionKey, sectionId);
        Method titleDecoder = TextDecoder.class.getMethod(
                StringDecoder.decodeWithTwoKeys("", 'Q', '\u0005'),
                String.class, char.class, char.class);
        Object titleKey;
        try {
            titleKey = titleDecoder.invoke(null, "", 'B', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) titleKey, title);
       
        final TeaserFragment fragment = new TeaserFragment();
        fragment.setArguments(args);
        
        return fragment;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public class TeaserPromoListener extends EventHandler{
        @Override
        public void onNotePage(ItemsResult<Person> page) {
           showPromos(page);
        }
   }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
       onSuccess2(promoListener);
       super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(Logger2.dimensionPixelSize(this.getActivity(), R.dimen.teaser_band_width), 
                    Logger2.dimensionPixelSize(getActivity(), R.dimen.teaser_band_height));
        teaserBand = new TeaserBand();
        teaserBand.setLayoutParams(params);
        return teaserBand;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
        Bundle bundle = getArguments();
        Method decoder = TextDecoder.class.getMethod(
                StringDecoder.decodeWithTwoKeys("", '\u0019', '\u0001'),
                String.class, char.class, char.class);
        Object sectionKey;
        try {
            sectionKey = decoder.invoke(null, "", '\u0089', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        sectionId = bundle.getString((String) sectionKey);
        bundle = getArguments();
        Method titleDecoder = TextDecoder.class.getMethod(
                StringDecoder.decodeWithTwoKeys("", '\u00e1', '\u0005'),
                String.class, char.class, char.class, char.class);
        Object titleKey;
        try {
            titleKey = titleDecoder.invoke(null, "", '\u0099', '\u00fb', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        title = bundle.getString((String) titleKey);
        onError2(12, sectionId);
        teaserBand.customOpSetTitle(title);
        super.onActivityCreated(savedInstanceState);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    
    private void showPromos(final ItemsResult<Person> promoPage) {
        try{
        if(promoPage.getItems().size() > 0){
            Teaser promo = teaserBand.customOpGetMarketingPromo(1);
            promo.customOpSetDescription(promoPage.getItems().get(0).getLastName());
            String imageResource = promoPage.getItems().get(0).getFirstName();
            Method decoder = TextDecoder.class.getMethod(
                    StringDecoder.decodeWithThreeKeys("", '\u00e8', '\u00d8', '\u0001'),
                    String.class, char.class, char.class);
            Object decoded;
            try {
                decoded = decoder.invoke(null, "", 'f', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            promo.customOpStartLoading(ImageUtils.createURLfromResource(imageResource, (String) decoded), placeholderImageKey);
        }
        
        if(promoPage.getItems().size() > 1){
            Teaser promo = teaserBand.customOpGetMarketingPromo(2);
            promo.customOpSetDescription(promoPage.getItems().get(1).getLastName());
            String imageResource = promoPage.getItems().get(1).getFirstName();
            Method decoder = TextDecoder.class.getMethod(
                    StringDecoder.decodeWithTwoKeys("", 'o', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object decoded;
            try {
                decoded = decoder.invoke(null, "", 'q', '\u0002', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            promo.customOpStartLoading(ImageUtils.createURLfromResource(imageResource, (String) decoded), placeholderImageKey);
        }
        
        if(promoPage.getItems().size() > 2){
            Teaser promo = teaserBand.customOpGetMarketingPromo(3);
            promo.customOpSetDescription(promoPage.getItems().get(2).getLastName());
            String imageResource = promoPage.getItems().get(2).getFirstName();
            Method decoder = TextDecoder.class.getMethod(
                    StringDecoder.decodeWithThreeKeys("", '\u00d3', '\u0082', '\u0001'),
                    String.class, char.class, char.class);
            Object decoded;
            try {
                decoded = decoder.invoke(null, "", '\u00a8', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            promo.customOpStartLoading(ImageUtils.createURLfromResource(imageResource, (String) decoded), placeholderImageKey);
        }
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
