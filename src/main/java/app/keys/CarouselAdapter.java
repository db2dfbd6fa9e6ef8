/*
 * Supplies poster views for a list of EPG events to an Android adapter view. On each getView call,
 * a CarouselViewAdapterBuilder set up for the poster gallery section provides the view. The poster
 * image is cached in a holder stored as the view's tag, and the builder fills the view from the
 * event. A placeholder is then set, along with a loading background built from the event's poster
 * and a string resolved by reflection. Any throwable raised along the way leaves getView
 * unchecked.
 */
package app.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.EpgEvent;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.ui.builder.CarouselViewAdapterBuilder;
import it.sky.river.ui.custom.HighlightAsyncImageView;
import it.sky.river.ui.custom.RecommendedPoster;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Adapter for carousels.
 */
public class CarouselAdapter extends BaseAdapter {

    /**
     * Holds the poster image view of a carousel item.
     */
    public class PosterViewHolder {
        /**
         * Looked up by RecommendedPoster.IV_POSTER_ID when the holder is created, then reused
         * while the view's tag holds this holder.
         */
        public HighlightAsyncImageView posterImage;
    }

    private Context context;
    /**
     * Stored by reference, and positions passed to getItem must stay below its size.
     */
    private List<EpgEvent> items;
    private CarouselViewAdapterBuilder builder;
    private String headerTitle;
    private String headerSubtitle;
    
    public CarouselAdapter(Context context, List<EpgEvent> items, 
    		String headerTitle, String headerSubtitle) {
    	// The builder also receives the header title and subtitle, which the fields below keep as
    	// well.
    	builder = new CarouselViewAdapterBuilder(
        		CarouselViewAdapterBuilder.Section.POSTER_GALLERY, 
        		headerTitle, 
        		headerSubtitle);
        this.context = context;
        this.items = items;          
        this.headerTitle = headerTitle;          
        this.headerSubtitle = headerSubtitle;
    }
    
    @Override
    public EpgEvent getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public long getItemId(int position) {
        // Derived from the hash of the event's id, so equal ids always give equal item ids.
        return getItem(position).getId().hashCode();
    }
    
    /**
     * Builds the poster view for the item at the given position.
     */
    @Override
    public android.view.View getView(int position, android.view.View convertView, 
    		android.view.ViewGroup parent) {
        try {
            EpgEvent item = getItem(position);

            View view = builder.getViewByType(context, item);
            // A view that already carries a holder skips the child lookup below.
            PosterViewHolder cacheHolder = (PosterViewHolder) view.getTag();
            if (cacheHolder == null) {
                cacheHolder = new PosterViewHolder();
                
                // Bind views
                cacheHolder.posterImage = (HighlightAsyncImageView) view.findViewById(
                		RecommendedPoster.IV_POSTER_ID);
                
                view.setTag(cacheHolder);
            }
            // Runs on every call, whether the holder was just created or reused from the tag.
            builder.fillViewByType(context, view, item);
            
            // Change image, add placeholder
            cacheHolder.posterImage.customOpSetPlaceholder(R.drawable
                .bg_placeholder_vertical_generic);
            String poster = item.getPoster();
            HighlightAsyncImageView posterImage = cacheHolder.posterImage;
            // The name of the static method on EncodedStrings is itself produced by StringDecoder,
            // and the method takes a String and two chars.
            Method method = EncodedStrings.class.getMethod(
                    StringDecoder.decodeWithThreeKeys("", '\u00a9', 'u', '\0'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u0082', '\0'};
            Object decoded;
            try {
                // A null receiver works only because the looked-up method is static, and its
                // result is cast to String below.
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Rethrows the method's own exception instead of the reflective wrapper.
                throw e.getCause();
            }
            
            posterImage.customOpSetLoadingBackground(
                ImageUtils.createURLfromResource(poster, (String) decoded));
            
            return view;
        } catch (Throwable ex) {
            // Lets checked throwables, including those from reflection, leave getView, whose
            // signature declares none.
            throw sneakyThrow(ex);
        }
    }

    /**
     * The cast to T is erased, so the throwable is rethrown unchanged. The RuntimeException return
     * type only lets callers write throw sneakyThrow(ex).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
