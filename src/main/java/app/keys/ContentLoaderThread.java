package app.keys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ContentLoaderThread extends Thread {
	private Handler handler;
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private final Map<String, ContentItem> items;
	private Context context;
	private static ContentLoaderThread instance;
	
	/**
	 * Return the map of the items loaded by the given thread.
	 * 
	 * @param thread ContentLoaderThread
	 * 
	 * @return Map
	 */
	public static Map getItems(ContentLoaderThread thread) {
		return thread.items;
	}
	
	/**
	 * Return the context of the given thread.
	 * 
	 * @param thread ContentLoaderThread
	 * 
	 * @return Context
	 */
	public static Context getContext(ContentLoaderThread thread) {
		return thread.context;
	}
	
	/**
	 * Private constructor of the class.
	 * 
	 * @param context Context
	 */
	private ContentLoaderThread(Context context) {
		items = new HashMap<String, ContentItem>();
		this.context = context;
	}
	
	/**
	 * Return the instance of the ContentLoaderThread class.
	 * 
	 * @param context Context
	 * 
	 * @return ContentLoaderThread the instance
	 */
	public static ContentLoaderThread getInstance(Context context) {
		if (instance == null) {
			instance = new ContentLoaderThread(context);
		}
		return instance;
	}
	
	/**
	 * Return the item, if present, with the passed name.
	 * 
	 * @param resource String
	 * 
	 * @return ContentItem the loaded item
	 */
	public ContentItem getItem(String resource) {
		return items.get(resource);
	}
	
	/**
	 * Send a request for loading a new item.
	 * 
	 * @param resource String
	 * @param type String
	 */
	public void sendLoadRequest(String resource, String type) throws Throwable {
		handlerReady.await();
		Message message = handler.obtainMessage();
		Bundle bundle = message.getData();
		Method method = EncodedStrings.class.getMethod(
				StringDecoder.decodeWithTwoKeys("", '\u00f4', '\u0001'), String.class, char.class, char.class);
		Object[] args = {"", 'L', '\u0001'};
		Object key;
		try {
			key = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		bundle.putString((String) key, resource);
		bundle = message.getData();
		method = EncodedStrings.class.getMethod(
				StringDecoder.decodeWithTwoKeys("", '7', '\u0004'), String.class, char.class, char.class);
		args = new Object[] {"", '\u00de', '\u0003'};
		try {
			key = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		bundle.putString((String) key, type);
		handler.sendMessage(message);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		// Prepare a Looper for this thread.
		Looper.prepare();
		
		// Instance the Handler who receive all requests.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					Bundle bundle = msg.getData();
					Method method = EncodedStrings.class.getMethod(
							StringDecoder.decodeWithTwoKeys("", '\'', '\u0005'), String.class, char.class, char.class);
					Object[] args = {"", 'H', '\u0005'};
					Object key;
					try {
						key = method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					String resource = bundle.getString((String) key);
					bundle = msg.getData();
					method = EncodedStrings.class.getMethod(
							StringDecoder.decodeWithThreeKeys("", 'e', '\u00f4', '\u0002'), String.class, char.class, char.class);
					args = new Object[] {"", '\u0088', '\u0004'};
					try {
						key = method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					String type = bundle.getString((String) key);
					if (!ContentLoaderThread.getItems(ContentLoaderThread.this).containsKey(resource)) {
						// Each known type is loaded with its own query; errors of a query are only logged.
						method = EncodedStrings.class.getMethod(
								StringDecoder.decodeWithThreeKeys("", '@', ':', '\u0001'), String.class, char.class, char.class);
						args = new Object[] {"", '\u00b5', '\u0003'};
						try {
							Object typeName;
							try {
								typeName = method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							if (((String) typeName).equalsIgnoreCase(type)) {
								ContentQueryResult query = new ContentQuery(ContentLoaderThread.getContext(ContentLoaderThread.this))
										.queryPrimary(resource);
								if (query.getItems() != null && query.getItems().size() > 0) {
									ContentLoaderThread.getItems(ContentLoaderThread.this).put(resource, query.getItems().get(0));
								}
								return;
							}
						} catch (Exception ex) {
							Logger2.logException(ex);
							return;
						}
						method = EncodedStrings.class.getMethod(
								StringDecoder.decodeWithTwoKeys("", '\u00a3', '\u0002'), String.class, char.class, char.class);
						args = new Object[] {"", '\u001f', '\0'};
						try {
							Object typeName;
							try {
								typeName = method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							if (((String) typeName).equalsIgnoreCase(type)) {
								ContentQueryResult query = new ContentQuery(ContentLoaderThread.getContext(ContentLoaderThread.this))
										.querySecondary(resource);
								if (query.getItems() != null && query.getItems().size() > 0) {
									ContentLoaderThread.getItems(ContentLoaderThread.this).put(resource, query.getItems().get(0));
								}
								return;
							}
						} catch (Exception ex) {
							Logger2.logException(ex);
							return;
						}
						method = EncodedStrings.class.getMethod(
								StringDecoder.decodeWithThreeKeys("", 'K', '\u00ec', '\u0002'), String.class, char.class, char.class);
						args = new Object[] {"", '\u00e1', '\u0003'};
						try {
							Object typeName;
							try {
								typeName = method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							if (((String) typeName).equalsIgnoreCase(type)) {
								ContentQueryResult query = new ContentQuery(ContentLoaderThread.getContext(ContentLoaderThread.this))
										.querySecondary(resource);
								if (query.getItems() != null && query.getItems().size() > 0) {
									ContentLoaderThread.getItems(ContentLoaderThread.this).put(resource, query.getItems().get(0));
								}
							}
						} catch (Exception ex) {
							Logger2.logException(ex);
						}
					}
				} catch (Throwable ex) {
					throw sneakyThrow(ex);
				}
			}
			
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		};
		handlerReady.countDown();
		
		// Start the looper.
		Looper.loop();
	}

}
