package app.keys;

import helpers.StringDecoder;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ItemList<T extends BaseModel> extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1147992349143873923L;
	private List<T> items;
	
	public ItemList(List<T> items){
		this.items = items;
	}
	
	public void setItems(List<T> items) {
		this.items = items;
	}

	public void addItem(T item){
		this.items.add(item);
	}
	
	public List<T> getItems() {
		return items;
	}

	@Override
	public String toString() {
		try {
			if(items != null){
				StringBuilder sbuilder = new StringBuilder();
				if(items.size() > 0){
					
					for (int i=0; i<items.size(); i++) {
						sbuilder.append(items.get(i).toString());
						if (i != items.size() - 1) {
							// Separator text, resolved by reflection
							Method method = Strings.class.getMethod(
									StringDecoder.decode("", '}', '\u0005'),
									String.class, char.class, char.class);
							Object[] args = {"", 'e', '\0'};
							Object result;
							try {
								result = method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							sbuilder.append((String) result);
						}
					}
				}else{
					// Text for an empty list, resolved by reflection
					Method method = Strings.class.getMethod(
							StringDecoder.decode("", '\u00aa', '\u00f5', '\0'),
							String.class, char.class, char.class, char.class);
					Object[] args = {"", 'K', '\u0018', '\0'};
					Object result;
					try {
						result = method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					sbuilder.append((String) result);
				}
				return sbuilder.toString();
			}
			return super.toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
	
}
