package app.keys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SidebarMenuAdapter extends BaseAdapter{

	private Context context;
	private List<SidebarItem> items;
	private View.OnClickListener itemClickListener;

    private int selectedPosition = 0;
	
	public SidebarMenuAdapter(Context context, List<SidebarItem> items,
			View.OnClickListener itemClickListener) {
		super();
		this.context = context;
		this.items = items;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public SidebarItem getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int arg0) {
		return getItem(arg0).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		
			ViewHolder vh = null;
			
			/** Create new view */
			if (convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.sidebar_menu_section_item, null);
			}
			
			/** Get the view holder */
			vh = (ViewHolder) convertView.getTag();
			
			if (vh==null){
				vh = new ViewHolder();
				
				/** Get the widgets references */
				vh.button = (TextView) convertView.findViewById(R.id.section_button);
				
				/** Set the tag */
				convertView.setTag(vh);
			}
				
			/** get the item from the position */
			final SidebarItem item = getItem(position);
			
			/** Set the data */
			vh.button.setText(item.getTitle());
			
			if(position == selectedPosition) {
                vh.button.setBackgroundResource(R.color.transparent);
                vh.button.setSelected(true);
            }
            else
            {
                vh.button.setBackgroundResource(R.color.transparent);
                vh.button.setSelected(false);
            }
			
			/** Compare the action label with a decoded label looked up by reflection */
			try {
				String label = item.getAction().getLabel();
				Method method = TextCodec.class.getMethod(
						StringDecoder.decode("\u007f\u04ebOTUgSXYk\u04f4X]^p\u04f9\u04fa", '\u009c', '\u0002'),
						String.class, char.class, char.class, char.class);
				Object[] args = {"0FTKQWQ>O\\^aYD]lCcb`f^", 'h', 'z', '\u0003'};
				Object decoded;
				try {
					decoded = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (label.equalsIgnoreCase((String) decoded)){
				}
			} catch (Throwable thrown) {
				throw rethrow(thrown);
			}
			
			
			/** Set the click listener */
			vh.button.setTag(item.getData());
			vh.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
					itemClickListener.onClick(v);
				}
			});

		
		return convertView;
	}

	/** Rethrows any throwable without declaring it */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public class ViewHolder{
		public TextView button;
	}

}
