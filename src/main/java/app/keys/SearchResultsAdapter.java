package app.keys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.SearchItem;

import java.util.List;

public class SearchResultsAdapter extends BaseAdapter {

    private final List<MyRiverWrapperItem> items;

    public SearchResultsAdapter(List<MyRiverWrapperItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyRiverWrapperItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            SearchItemBinder binder;
            if (convertView == null) {
                binder = new SearchItemBinder(this);
                convertView = LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutResId(), parent, false);
                binder.bindViews(parent, convertView, position);
                convertView.setTag(binder);
            } else {
                binder = (SearchItemBinder) convertView.getTag();
            }
            binder.bindItem(parent, (SearchItem) getItem(position), position);
            return convertView;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
