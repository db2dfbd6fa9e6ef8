package app.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import helpers.StringDecoder;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.RiverRequestBroadcastReceiver;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.OnAir;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.PreferredList;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import it.sky.river.ui.PreventDoubleClickListener;
import it.sky.river.ui.controller.PlaybillUIController;
import it.sky.river.ui.controller.SociableView;
import it.sky.river.ui.controller.SocialActionBarUIController;
import it.sky.river.ui.custom.ContentViewHorizontal;
import it.sky.river.ui.custom.PersonalMySkyFavorite;
import it.sky.river.ui.custom.PersonalMySkyStarted;
import it.sky.river.ui.custom.PersonalSkyTG24;
import it.sky.river.ui.sky.SkyFontEditText;
import it.sky.river.util.DateUtils;
import it.sky.river.util.FavoriteUtils;
import it.sky.river.util.ImageUtils;
import it.sky.river.util.SocialGatewayUtils;
import it.sky.river.util.timeline.TimelineUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerFragment
extends DataLoadFragment
implements View.OnClickListener, SocialActionBarUIController.OnSocialActionBarEvents
{
	private final class AddFavoriteCallback
	extends ApiCallback
	{
		private final String contentId;
		
		public AddFavoriteCallback(Handler handler, String contentId)
		{
			super(handler);
			this.contentId = contentId;
		}
		
		@Override
		public void getPreferredList(PreferredList prefList)
		{
			try
			{
				// Controllo se sono presenti errori
				if (prefList.getContent() != null && prefList.getContent().getError() != null)
				{
					Intent intent = new Intent();
					String action;
					try
					{
						action = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u0080', '\u0004'), String.class, char.class, char.class, char.class).invoke(null, "", '\'', '\u00ad', '\u0001');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					intent.setAction(action);
					it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
					error.setCode(prefList.getContent().getError().getCode());
					String errorKey;
					try
					{
						errorKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00c5', '\u00c6', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00dc', '\u00d9', '\u0003');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					intent.putExtra(errorKey, error);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
					
					getPlaybillController(BannerFragment.this).setFavorite(false);
				}
				else 						
					FavoriteUtils.updateFavoriteAfterAddOperation(getActivity(), prefList, contentId);
				
				super.getPreferredList(prefList);
			}
			catch (Throwable thrown)
			{
				throw rethrow(thrown);
			}
		}
		
		@Override
		public void getPreferredListFailed(int failureCode) throws IllegalAccessException, NoSuchMethodException
		{
			super.getPreferredListFailed(failureCode);
		}
		
		@Override
		public void getPreferredListFailed(Throwable t) throws NoSuchMethodException
		{
			super.getPreferredListFailed(t);
		}
	}
	
	private final class RemoveFavoriteCallback
	extends ApiCallback
	{
		private final String contentId;
		
		public RemoveFavoriteCallback(Handler handler, String contentId)
		{
			super(handler);
			this.contentId = contentId;
		}
		
		@Override
		public void getPreferredList(PreferredList prefList)
		{
			FavoriteUtils.updateFavoriteAfterRemoveOperation(getActivity(), prefList, contentId);
			super.getPreferredList(prefList);
		}
		
		@Override
		public void getPreferredListFailed(int failureCode) throws IllegalAccessException, NoSuchMethodException
		{
			super.getPreferredListFailed(failureCode);
		}
		
		@Override
		public void getPreferredListFailed(Throwable t) throws NoSuchMethodException
		{
			super.getPreferredListFailed(t);
		}
	}
	
	private final class PlaybackCallback
	extends ApiCallback
	{
		private final PlayerVodItem vod;
		
		public PlaybackCallback(PlayerVodItem vod)
		{
			this.vod = vod;
		}
		
		@Override
		public void onCode7(final int errorCode)
		{	
			if (getActivity() != null)
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getMessage(errorCode));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							String tag;
							try
							{
								tag = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\\', '\u0005'), String.class, char.class, char.class).invoke(null, "", 'W', '\u0001');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							dialog.show(fragmentManager, tag);
						}
						catch (Throwable thrown)
						{
							throw rethrow(thrown);
						}
					}
				});		
			}
		}
		
		@Override
		public void onStringResult(final String contentId) throws IllegalAccessException, NoSuchMethodException
		{
			try
			{
				super.onStringResult(contentId);
				
				SocialRequestManager manager = SocialRequestManager.getInstance();
				
				String type = vod.getItemytpeName();
				String liveType;
				try
				{
					liveType = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '%', '\u0087', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, "", '\u001c', 'S', '\0');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				String socialType;
				if (type.equalsIgnoreCase(liveType))
				{
					try
					{
						socialType = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u008d', '\0'), String.class, char.class, char.class).invoke(null, "", '\u008e', '\u0005');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
				}
				else
				{
					try
					{
						socialType = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'q', '`', '\u0001'), String.class, char.class, char.class).invoke(null, "", 'w', '\u0004');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
				}
				
				String idType = vod.getItemytpeName();
				String liveIdType;
				try
				{
					liveIdType = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00d0', '\u0004'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00b9', '\u00be', '\u0002');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				String itemId = idType.equalsIgnoreCase(liveIdType)? vod.getChannelId() : vod.getContentCatalogId();
				
				String profile;
				if (Logger2.getProfileType() == 2)
				{
					try
					{
						profile = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00ca', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00c7', '2', '\u0003');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
				}
				else
				{
					try
					{
						profile = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u001c', '\u00db', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00c6', '\u0081', '\0');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
				}
				
				manager.sendFlagged(
					contentId,
					socialType,
					itemId,
					profile,
					false,
					new ApiCallback()
					{
						@Override
						public void onFailure14(Throwable t)
						{
							if (getActivity() != null)
							{
								getActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getMessage(1124));
											FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
											String tag;
											try
											{
												tag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00a0', '\u0006', '\u0003'), String.class, char.class, char.class).invoke(null, "", 'Y', '\u0003');
											}
											catch (InvocationTargetException e)
											{
												throw e.getCause();
											}
											dialog.show(fragmentManager, tag);
										}
										catch (Throwable thrown)
										{
											throw rethrow(thrown);
										}
									}
								});	
							}
						}
						
						@Override
						public void onStreamContent4Result(StreamContent4 streamContent) throws IllegalAccessException, NoSuchMethodException
						{
							try
							{
								super.onStreamContent4Result(streamContent);
								
								String videotitle = vod.getContentCatalogId();
								String videosourceurl = streamContent == null? "" : streamContent.getUrl();
								String videosourceimage = vod.getImageUrl();
								String videothumb = vod.getImageUrl();
								String videoTitle = vod.getTitle();
								String videoDescription = vod.getDescription();
								String episodeTitle = contentId;
								long duration = vod.getDuration();
								boolean isHD = streamContent == null || !streamContent.getIsHD()? false : true;
								String liveName;
								try
								{
									liveName = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'y', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00d6', '\u0005');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								boolean isLive = vod.getItemytpeName().equalsIgnoreCase(liveName)? true : false;
								int progress = vod.getProgress();
								
								String channelId = vod.getChannelId();
								String rating = vod.getParentalRating() + "";
								// Costruisco l'url del logo
								String logoSize;
								try
								{
									logoSize = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u0012', '\u0005'), String.class, char.class, char.class).invoke(null, "", ';', '\u0003');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								String logo = ImageUtils.createURLfromResource(vod.getProvider(), logoSize);
								
								String imageType = vod.getItemytpeName();
								String liveImageType;
								try
								{
									liveImageType = (String) StringCipher.class.getMethod(StringDecoder.decode("", '!', '\u0005'), String.class, char.class, char.class).invoke(null, "", '\u0012', '\0');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								String img_fullScreen = "";
								if(imageType.equalsIgnoreCase(liveImageType))
								{
									img_fullScreen = streamContent.getImg_epg();
								}
								else
								{
									img_fullScreen = streamContent.getImg_fullScreenChromecast();
									String backgroundSize;
									try
									{
										backgroundSize = (String) StringCipher.class.getMethod(StringDecoder.decode("", ' ', '\u0005'), String.class, char.class, char.class).invoke(null, "", '\u00cb', '\0');
									}
									catch (InvocationTargetException e)
									{
										throw e.getCause();
									}
									img_fullScreen = ImageUtils.createURLfromResource(img_fullScreen, backgroundSize);
								}
								
								final GoogleCastMedia castMedia = new GoogleCastMedia(videotitle, videosourceurl, videosourceimage, videothumb,
										videoTitle, videoDescription, episodeTitle, duration, isHD, isLive, progress, channelId, rating, logo, img_fullScreen, false);
								
								if (getActivity() != null)
								{
									getActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											CastManager.loadMedia(castMedia, true);
										}
									});
								}
							}
							catch (Throwable thrown)
							{
								throw rethrow(thrown);
							}
						}
						
						@Override
						public void onCode32(final int code)
						{
							if (getActivity() != null)
							{
								getActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getMessage(code));
											FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
											String tag;
											try
											{
												tag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '2', 'C', '\0'), String.class, char.class, char.class).invoke(null, "", '\u00a2', '\u0005');
											}
											catch (InvocationTargetException e)
											{
												throw e.getCause();
											}
											dialog.show(fragmentManager, tag);
										}
										catch (Throwable thrown)
										{
											throw rethrow(thrown);
										}
									}
								});	
							}
						}
					});
			}
			catch (Throwable thrown)
			{
				throw rethrow(thrown);
			}
		}
		
		@Override
		public void onFailure38(Throwable t)
		{
			if (getActivity() != null)
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getMessage(1124));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							String tag;
							try
							{
								tag = (String) StringCipher.class.getMethod(StringDecoder.decode("", ',', '\u0001'), String.class, char.class, char.class).invoke(null, "", 'y', '\u0003');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							dialog.show(fragmentManager, tag);
						}
						catch (Throwable thrown)
						{
							throw rethrow(thrown);
						}
					}
				});	
			}
		}
	}

	private static final int REQUEST_PIN = 1;
	private static final int REQUEST_LOGIN = 2;
	
	private static String primaryTag;
	private static String secondaryTag;
	
	public static final String CLASS_NAME = BannerFragment.class.getName();
	
	private SkyFontEditText searchView;

	private ContentDetail contentDetail;
	private PersonalItem personalItem;	
	private RiverRequestBroadcastReceiver requestReceiver;
	private String requestTag;
	private final String fallbackTag;
	
	private Map<String, SociableView> contentViews = new HashMap<String, SociableView>();
	private Map<String, SociableView> tileViews = new HashMap<String, SociableView>();
	
	private PlaybillUIController player;
	private EventHandler eventHandler = new ContentListener();
	
	private PersonalSkyTG24 personalSkyTg24;
	private PersonalMySkyFavorite favoriteView;
	private PersonalMySkyStarted startedView;

	private String[] itemIds;
	
	static
	{
		try
		{
			secondaryTag = "";
			primaryTag = "";
			try
			{
				primaryTag = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'f', '\0'), String.class, char.class, char.class, char.class).invoke(null, primaryTag, '\u009d', 't', '\u0003');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			try
			{
				secondaryTag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'j', '\u0096', '\u0001'), String.class, char.class, char.class).invoke(null, secondaryTag, '\u00da', '\u0003');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	public BannerFragment() throws Throwable
	{
		try
		{
			requestTag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u0092', '\u00a6', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00a3', '\u0004');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		try
		{
			fallbackTag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00a3', '\u00b2', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", '1', '\u00f7', '\u0002');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}
	
	public static BannerFragment newInstance(String hashKey, String backMenuItem)
	{
		try
		{
			BannerFragment f = new BannerFragment();
			Bundle args = new Bundle();
			String hashKeyName;
			try
			{
				hashKeyName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u007f', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, "", '\u000f', '\u00fb', '\u0002');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			args.putString(hashKeyName, hashKey);
			String backMenuItemName;
			try
			{
				backMenuItemName = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'a', '\r', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u0082', '\u0001');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			args.putString(backMenuItemName, backMenuItem);
			f.setArguments(args);
			return f;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	private void setLoadingImage(PersonalItem item)
	{
		personalSkyTg24.customOpSetLoadingImage(item.getCode());
	}
	
	private void openItem(PersonalItem item) throws Throwable
	{
		onItemSelected(item);
	}

	private void hideFavoriteTile(String contentId)
	{
		SociableView view = tileViews.get(contentId);
		if (view != null)
		{
			view.customOpSetFavoriteTileVisible(false);
		}
	}
	
	// Keeps the items of the list whose content id is in ids, in the order of ids
	public static List<ContentItem> filterByIds(String[] ids, List<ContentItem> list)
	{
		if (ids != null)
		{
			List<ContentItem> filtered = new ArrayList<ContentItem>();
			for (int i = 0; i < ids.length; i++)
			{
				for (ContentItem item : list)
				{
					if (item.getContentId().equalsIgnoreCase(ids[i]))
					{
						filtered.add(item);
						break;
					}
				}
			}
			list = filtered;
		}
		return list;
	}
	
	private void sendDataRequest(String contentId, int count) throws Throwable
	{
		Bundle bundle = new Bundle();
		String countKey;
		try
		{
			countKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00cc', '\u00a8', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u00e5', '\u0002');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		bundle.putInt(countKey, count);
		onData(40, bundle, contentId);
	}

	private void sendRemoveRequest(final String[] contentIds)
	{
		Bundle bundle = new Bundle();
		onData(26, bundle, contentIds);
	}
	
	private void loadLists(Bundle savedInstanceState)
	{
		try
		{
			List<MyRiverWrapperItem> resumeItems = RiverSession.getInstance().getResumeItems();
			
			Bundle arguments = getArguments();
			String backMenuItemKey;
			try
			{
				backMenuItemKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'A', '\u0086', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u00f5', '\u0004');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			String goalCategory = arguments.getString(backMenuItemKey);
			String backMenuPrefix;
			try
			{
				backMenuPrefix = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00dd', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u009b', '\0');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			Logger2.logMessage(backMenuPrefix + goalCategory);
			
			String playLaterCategory;
			try
			{
				playLaterCategory = (String) StringCipher.class.getMethod(StringDecoder.decode("", '6', '\u0003'), String.class, char.class, char.class).invoke(null, "", '}', '\u0001');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			
			if (goalCategory.equalsIgnoreCase(playLaterCategory))
			{
				if (!resumeItems.isEmpty())
				{
					MyRiverWrapperItem mostRecentItem = new MyRiverWrapperItem();
					MyRiverWrapperItem item = resumeItems.get(0);
					
					if (item != null)
					{
						mostRecentItem = item;
					}
					
					sendDataRequest(mostRecentItem.getContentCatalogueID(), resumeItems.size());
				}
			}
			else
			{
				int assetsCount = 0;
				String categoryId = null;
				
				if (!resumeItems.isEmpty())
				{
					for (MyRiverWrapperItem riverItem : resumeItems)
					{
						if (riverItem.getCategoryIds() != null)
						{
							for (String category : riverItem.getCategoryIds())
							{
								Bundle currentArguments = getArguments();
								String categoryKey;
								try
								{
									categoryKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '~', '\u0005'), String.class, char.class, char.class, char.class).invoke(null, "", 'b', '\u00de', '\u0003');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								if (category.equals(currentArguments.getString(categoryKey)))
								{
									if (assetsCount == 0)
									{
										categoryId = riverItem.getContentCatalogueID();
									}
									
									assetsCount ++;
								}
							}
						}
						else
						{
							String notFoundMessage;
							try
							{
								notFoundMessage = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00e5', '8', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u008e', '\u0002');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							Logger2.logAction(notFoundMessage);
						}
					}
					
					if (categoryId != null)
					{
						sendDataRequest(categoryId, assetsCount);
					}
				}
			}
			
			List<MyRiverWrapperItem> removeList = RiverSession.getInstance().getContentItemValues();
			String removePlayLater;
			try
			{
				removePlayLater = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\f', '\u000b', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00ec', 'O', '\u0001');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}

			if (goalCategory.equalsIgnoreCase(removePlayLater))
			{
				if (!removeList.isEmpty())
				{
					itemIds = new String[removeList.size()];
					for (int i = 0; i < removeList.size(); i++)
					{
						MyRiverWrapperItem item = removeList.get(i);
						itemIds[i] = item.getContentCatalogueID();
					}
					sendRemoveRequest(itemIds);
				}
			}
			else
			{
				List<String> favoriteIds = new ArrayList<String>();
				
				for (MyRiverWrapperItem riverItem : removeList)
				{
					if (riverItem.getCategoryIds() != null)
					{
						for (String category : riverItem.getCategoryIds())
						{
							Bundle currentArguments = getArguments();
							String categoryKey;
							try
							{
								categoryKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", ':', 'v', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00b2', 'v', '\u0003');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							if (category.equals(currentArguments.getString(categoryKey)))
							{
								favoriteIds.add(riverItem.getContentCatalogueID());
							}
						}
					}
				}
				
				itemIds = new String[favoriteIds.size()];
				itemIds = favoriteIds.toArray(itemIds);
				sendRemoveRequest(itemIds);
			}

			View skytg24Container = rootView.findViewById(R.id.vg_personal_mysky_skytg24_container);
			skytg24Container.setOnClickListener(this);
			personalSkyTg24 = (PersonalSkyTG24) rootView.findViewById(R.id.vg_personal_mysky_skytg24);
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	private static PlaybillUIController getPlaybillController(BannerFragment context)
	{
		return context.player;
	}
	
	private static SkyFontEditText getSearchView(BannerFragment context)
	{
		return context.searchView;
	}
	
	private void removeContentView(final String contentId)
	{
		contentViews.remove(contentId);
		if (favoriteView.customOpRemoveTopContentView() == 0)
		{
			favoriteView.customOpSetFavoriteContentVisible(false);
		}
	}
	
	private boolean checkBlocked() throws Throwable
	{
		SharedPreferences sp = getActivity().getSharedPreferences(Logger2.getPreferencesName(), Activity.MODE_PRIVATE);
		String privacyKey;
		try
		{
			privacyKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '$', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, new Object[0]);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		final boolean blocked = sp.getBoolean(privacyKey, false) && Logger2.getProfileType() == 2;

		if (blocked)
		{
			Intent intent = new Intent();
			String action;
			try
			{
				action = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00b7', 'q', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u0094', '\u0003');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			intent.setAction(action);
			it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
			error.setCode(10017);
			String errorKey;
			try
			{
				errorKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u0098', '\u00b4', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u00c3', '\u0003');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			intent.putExtra(errorKey, error);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
		
		return blocked;
	}
	
	public void checkLogin() throws Throwable
	{
		String requestPrefix;
		try
		{
			requestPrefix = (String) StringCipher.class.getMethod(StringDecoder.decode("", '?', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00bd', '\u0005');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		Logger2.logAction(requestPrefix + checkBlocked());
		
		if (!checkBlocked())
		{
			// Send Waiting message
			{
				String action;
				try
				{
					action = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00ea', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00ce', '\u0001', '\u0003');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				Intent intent = new Intent(action);
				String messageKey;
				try
				{
					messageKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u008c', '\u0005'), String.class, char.class, char.class).invoke(null, "", '\u00bc', '\u0005');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				intent.putExtra(messageKey, getString(R.string.waiting));
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			}
			
			SocialRequestManager.getInstance().fetchOnAir
			(
				personalItem.getNickname(),
				new ApiCallback()
				{
					@Override
					public void onFailure7(Throwable t) throws IllegalAccessException, NoSuchMethodException
					{
						try
						{
							String action;
							try
							{
								action = (String) StringCipher.class.getMethod(StringDecoder.decode("", '2', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u007f', '\u0005');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							if (getActivity() == null)
							{
								return;
							}
							LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
							
							Context context = getActivity();
							Intent playerIntent = new Intent(context, PlayerActivity.class);
							String personalItemKey;
							try
							{
								personalItemKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00e9', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00c6', '\u0005');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							playerIntent.putExtra(personalItemKey, ItemDetailMapper.getInstance().mapDetail(personalItem));
							String pageNameKey;
							try
							{
								pageNameKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'j', '\u009e', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u0002', '\u0004');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							String pageName;
							try
							{
								pageName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00d1', '\u0005'), String.class, char.class, char.class).invoke(null, "", '\u00f2', '\u0003');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							playerIntent.putExtra(pageNameKey, pageName);
							startActivity(playerIntent);
							
							super.onFailure7(t);
						}
						catch (Throwable thrown)
						{
							throw rethrow(thrown);
						}
					}
					
					@Override
					public void onOnAirReceived(OnAir onAir)
					{
						try
						{
							String action;
							try
							{
								action = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u0091', '\0'), String.class, char.class, char.class).invoke(null, "", '\u00d3', '\u0002');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
							
							RiverSession.getInstance().setOnAirItems(onAir.getItems());
							RiverSession.getInstance().setItemsOnAir(onAir.getItems().get(0));
							PlayerVodItem playerVodItem = ItemDetailMapper.getInstance().mapPlayerItem(personalItem, onAir.getItems().get(0), personalItem.getNickname());
							
							if (CastContext.getSharedInstance(RiverApplication.getInstance()).getCastState() == CastState.CONNECTED)
							{	
								requestPlayback(playerVodItem);
							}
							
							else
							{
								if (getActivity() == null)
								{
									return;
								}
								Context context = getActivity();
								Intent playerIntent = new Intent(context, PlayerActivity.class);
								String vodItemKey;
								try
								{
									vodItemKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'w', '1', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u0016', '\u0001');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								playerIntent.putExtra(vodItemKey, playerVodItem);
								String pageNameKey;
								try
								{
									pageNameKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'o', '\u0005'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0019', '|', '\u0003');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								String pageName;
								try
								{
									pageName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '(', '\u0005'), String.class, char.class, char.class).invoke(null, "", '6', '\u0001');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								playerIntent.putExtra(pageNameKey, pageName);
								startActivity(playerIntent);	
							}
							
							super.onOnAirReceived(onAir);
						}
						catch (Throwable thrown)
						{
							throw rethrow(thrown);
						}
					}
					
					@Override
					public void onCode25(int errorCode) throws IllegalAccessException, NoSuchMethodException
					{	
						try
						{
							String action;
							try
							{
								action = (String) StringCipher.class.getMethod(StringDecoder.decode("", '^', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00d7', '\u0003');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							if (getActivity() == null)
							{
								return;
							}
							LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
							
							Context context = getActivity();
							Intent playerIntent = new Intent(context, PlayerActivity.class);
							String personalItemKey;
							try
							{
								personalItemKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00af', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00ca', '\u0005');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							playerIntent.putExtra(personalItemKey, ItemDetailMapper.getInstance().mapDetail(personalItem));
							String pageNameKey;
							try
							{
								pageNameKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00b8', '\u0005'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0085', '\u00e2', '\0');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							String pageName;
							try
							{
								pageName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00f7', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u008b', '\u0005');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							playerIntent.putExtra(pageNameKey, pageName);
							startActivity(playerIntent);
							
							super.onCode25(errorCode);
						}
						catch (Throwable thrown)
						{
							throw rethrow(thrown);
						}
					}
				}
			);
		}
	}
	
	public void requestPlayback(final PlayerVodItem playerVodItem) throws Throwable
	{
		SocialRequestManager manager = SocialRequestManager.getInstance();
		String linkName;
		try
		{
			linkName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\n', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0096', '\u00c4', '\0');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		manager.sendLink(linkName, requestTag, new PlaybackCallback(playerVodItem));
	}
	
	private void checkParentalRating(PersonalItem personalItem) throws Throwable
	{
		SharedPreferences sp = getActivity().getSharedPreferences(Logger2.getPreferencesName(), Activity.MODE_PRIVATE);
		String ageKey;
		try
		{
			ageKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '4', '\0'), String.class, char.class, char.class).invoke(null, "", '\u0087', '\u0002');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		int parentalRating = sp.getInt(ageKey, 6);
		String ageSwitchKey;
		try
		{
			ageSwitchKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u001c', '\0'), String.class, char.class, char.class).invoke(null, "", '0', '\0');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		boolean useAge = sp.getBoolean(ageSwitchKey, true);
		
		int parsing = Integer.parseInt(personalItem.getPath());
		
		if (useAge && parsing >= parentalRating)
		{
			String pinMessage;
			try
			{
				pinMessage = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00a7', '<', '\u0003'), String.class, char.class, char.class).invoke(null, "", 'p', '\u0004');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			Logger2.logMessage(pinMessage);
			
			ParentalPinDialog pinDialog = new ParentalPinDialog();
			pinDialog.setTargetFragment(this, REQUEST_PIN);
			FragmentManager fragmentManager = getFragmentManager();
			String pinTag;
			try
			{
				pinTag = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00a3', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00f2', '\u0003');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			pinDialog.show(fragmentManager, pinTag);
		}
		else
		{
			String socialMessage;
			try
			{
				socialMessage = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00b5', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00ef', 'Y', '\u0002');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			Logger2.logAction(socialMessage);
			checkLogin();
		}
	}

	private void showPlaybillItem(ContentItem item, String number) throws Throwable
	{
		startedView.customOpSetFavoriteContentVisible(true);
		startedView.customOpSetCount(number);
		startedView.customOpSetDescription(Logger2.getMessage(10080));
		
		ContentViewHorizontal itemView = startedView.customOpAddContentView();
		
		if (RiverSession.getInstance().hasProgress(item.getContentId()))
		{
			long time = RiverSession.getInstance().getProgress(item.getContentId());
			int perc = DateUtils.getProgressPercByVOD(time, item.getDuration());
			itemView.customOpSetProgressPerc(perc);
		}
		tileViews.put(item.getContentId(), itemView);
		
		String image = item.getImage();
		String backgroundSize;
		try
		{
			backgroundSize = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00d7', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00cd', '\u0005');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		final String backgroundUrl = ImageUtils.createURLfromResource(image, backgroundSize);
		itemView.customOpSetLoadingBackground(backgroundUrl, CLASS_NAME.hashCode(), null);

		player = new PlaybillUIController(getActivity(), itemView, item, null);
		boolean isFavorite = RiverSession.getInstance().hasContentItem(item.getContentId());
		player.setFavorite(isFavorite);
		
		player.setOnPlaybillViewClickListener(new PreventDoubleClickListener()
		{
			@Override
			public void onSingleClick(View publisherView) 
			{
				((RiverLandingActivity)getActivity()).openPlaybill(true);
			}
		});

		player.setOnSocialActionBarEvents(this);
	}
	
	private void showContentList(final List<ContentItem> contentList) throws Throwable
	{
		favoriteView.customOpSetFavoriteContentVisible(true);
		String listPrefix;
		try
		{
			listPrefix = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'n', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00b1', '\u0003');
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		Logger2.logAction(listPrefix + contentList.size());
		favoriteView.customOpAddCount(contentList.size());
		favoriteView.customOpSetDescription(Logger2.getMessage(10079));

		for(int i = contentList.size() - 1; i >= 0; i --)
		{
			ContentItem item = contentList.get(i);
			
			ContentViewHorizontal itemView = favoriteView.customOpAddContentView();
			
			if (RiverSession.getInstance().hasProgress(item.getContentId()))
			{
				long time = RiverSession.getInstance().getProgress(item.getContentId());
				int perc = DateUtils.getProgressPercByVOD(time, item.getDuration());
				itemView.customOpSetProgressPerc(perc);
			}
			contentViews.put(item.getContentId(), itemView);

			String image = item.getImage();
			String backgroundSize;
			try
			{
				backgroundSize = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00c5', '\u0004'), String.class, char.class, char.class, char.class).invoke(null, "", '?', '\u009b', '\u0003');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			final String backgroundUrl = ImageUtils.createURLfromResource(image, backgroundSize);
			itemView.customOpSetLoadingBackground(backgroundUrl, CLASS_NAME.hashCode(), null);
			
			final PlaybillUIController item_controller = new PlaybillUIController(getActivity(), itemView, item, null);
			boolean isFavorite = RiverSession.getInstance().hasContentItem(item.getContentId());
			item_controller.setFavorite(isFavorite);
			
			item_controller.setOnPlaybillViewClickListener(new PreventDoubleClickListener()
			{
				@Override
				public void onSingleClick(View publisherView) 
				{
					((RiverLandingActivity)getActivity()).openPlaybillFromList(true);
				}
			});
			
			item_controller.setOnSocialActionBarEvents(this);
		}
	}
	
	private class ContentListener
	extends EventHandler
	{
		@Override
		public void onStatus(ContentItem item)
		{
			try
			{
				if (item != null)
				{
					Bundle bundle = item.getBundle();
					String numberKey;
					try
					{
						numberKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'm', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u0003', '\u0005');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					int number = bundle.getInt(numberKey);
					
					showPlaybillItem(item, String.valueOf(number));
				}
			}
			catch (Throwable thrown)
			{
				throw rethrow(thrown);
			}
		}

		@Override
		public void onEvent(final ContentDetail tokenItem)
		{
			contentDetail = tokenItem;
			new Handler().post(new Runnable()
			{
				@Override
				public void run()
				{
					setLogo(tokenItem);
				}
			});
			TimelineUtils.TimeTableInfo info = TimelineUtils.getTimeTableInfo(getActivity(), RiverSession.getInstance().getStartTimeSeconds());
			onError2(24, contentDetail.getSummary(), String.valueOf(info.startTimeSecs), String.valueOf(info.endTimeSecs));
		}
		
		@Override
		public void onStatusPageH(ItemsResult<EnhancedProgram> itemPage)
		{

		}

		@Override
		public void onDetail(CategoryNode detailInfo)
		{

		}
		
		@Override
		public void onNoticeListB(final List<PersonalItem> personalItemList)
		{
			if (personalItemList.size() > 0)
			{
				personalItem = personalItemList.get(0);
				personalItem.setToken(contentDetail);
				
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						setLoadingImage(personalItem);
					}
				});
			}
		}
	};
	
	private void setLogo(ContentDetail item)
	{
		try
		{
			String imageUrl = item.getDetail();
			String logoSize;
			try
			{
				logoSize = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\r', '\u0089', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", 'M', '\u0085', '\u0001');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			String logoUrl = ImageUtils.createURLfromResource(imageUrl, logoSize);
			personalSkyTg24.customOpSetLoadingLogoProvider(logoUrl);
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RiverSession.getInstance().isSynced();
		rootView = inflater.inflate(R.layout.personal_area_fragment_layout_notlogged, container, false);
		
		searchView = (SkyFontEditText)rootView.findViewById(R.id.searchTextView);
		
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		    {
		    	try
		    	{
			        if(actionId == EditorInfo.IME_ACTION_SEARCH)
			        {
			        	String query = getSearchView(BannerFragment.this).getText().toString();
			        	Context activity = getActivity();
			        	String serviceName;
			        	try
			        	{
			        		serviceName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00e5', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00a7', 'b', '\0');
			        	}
			        	catch (InvocationTargetException e)
			        	{
			        		throw e.getCause();
			        	}
			        	InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(serviceName);
			        	inputManager.toggleSoftInput(3, 0);
			        	
			        	((RiverLandingActivity)getActivity()).openSearch(query);
			        }
			        return false;
		    	}
		    	catch (Throwable thrown)
		    	{
		    		throw rethrow(thrown);
		    	}
		    }
		});
		
		return rootView;
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        onError2(47);

        if (RiverSession.getInstance().isSynced())
        {
        	loadLists(savedInstanceState);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		onSuccess2(eventHandler);
		
		requestReceiver = new RiverRequestBroadcastReceiver()
		{
			@Override
			public void onRequestWithExtras(Context context, Bundle extras) throws IllegalAccessException, NoSuchMethodException
			{
				try
				{
					String requestMessage;
					try
					{
						requestMessage = (String) StringCipher.class.getMethod(StringDecoder.decode("", '/', '\0'), String.class, char.class, char.class).invoke(null, "", '\u00bf', '\u0005');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					Logger2.logAction(requestMessage);
					
					String contentIdKey;
					try
					{
						contentIdKey = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00c9', '\u0005'), String.class, char.class, char.class).invoke(null, "", '\u001a', '\u0003');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					if (extras.containsKey(contentIdKey))
					{
						String contentIdName;
						try
						{
							contentIdName = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00ab', '\u0001'), String.class, char.class, char.class).invoke(null, "", '^', '\u0004');
						}
						catch (InvocationTargetException e)
						{
							throw e.getCause();
						}
						final String contentId = extras.getString(contentIdName);
						List<MyRiverWrapperItem> favoriteList = RiverSession.getInstance().getContentItemValues();				
						
						itemIds = new String[favoriteList.size()];
						
						for (int i = 0; i < itemIds.length; i ++)
						{
							MyRiverWrapperItem item = favoriteList.get(i);
							itemIds[i] = item.getContentCatalogueID();
						}
						
						sendRemoveRequest(new String[]{contentId});
					}
					else
					{
						String contentIdKey2;
						try
						{
							contentIdKey2 = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'h', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00b1', '\u0005');
						}
						catch (InvocationTargetException e)
						{
							throw e.getCause();
						}
						if (extras.containsKey(contentIdKey2))
						{
							String contentIdName2;
							try
							{
								contentIdName2 = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'f', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u000e', 'K', '\u0001');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							final String contentId2 = extras.getString(contentIdName2);
							removeContentView(contentId2);
							hideFavoriteTile(contentId2);
						}
					}
					
					super.onRequestWithExtras(context, extras);
				}
				catch (Throwable thrown)
				{
					throw rethrow(thrown);
				}
			}
			
			@Override
			public void onReceive(Context context, Intent intent)
			{
				try
				{
					try
					{
						Install.class.getMethod(StringDecoder.decodeWithOffset("", '\u0080', '\u00ad', '\u0003'), Context.class).invoke(null, context);
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					try
					{
						SecureAssets.class.getMethod(StringDecoder.decode("", '\u0083', '\u0003'), Context.class).invoke(null, context);
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					AppGuard.initialize(context);
					super.onReceive(context, intent);
				}
				catch (Throwable thrown)
				{
					throw rethrow(thrown);
				}
			}
		};
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			if (requestCode == 15 && resultCode == Activity.RESULT_OK)
			{
				String socialIdKey;
				try
				{
					socialIdKey = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u009e', '\u00bb', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00ae', '\u0080', '\u0002');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				onSocialActionBarFacebookLikeRequest(data.getStringExtra(socialIdKey));
			}
			else if (resultCode == Activity.RESULT_OK)
			{
				if (requestCode == REQUEST_PIN)
				{
					checkLogin();
				}
				else if (requestCode == REQUEST_LOGIN)
				{
					onItemSelected(personalItem);
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public void onStart()
	{
		try
		{
			IntentFilter filter = new IntentFilter();
			String action;
			try
			{
				action = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'Q', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", 'a', '\u00cd', '\u0002');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			filter.addAction(action);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(requestReceiver, filter);
			
			super.onStart();
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public void onStop()
	{
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(requestReceiver);
		super.onStop();
	}

	public void onItemSelected(PersonalItem _personalItem) throws Throwable
	{
		if (!RiverSession.getInstance().isSynced())
		{
			LoginDialogFragment loginDialog = LoginDialogFragment.newInstance();
			loginDialog.setTargetFragment(this, REQUEST_LOGIN);
			FragmentManager fragmentManager = getFragmentManager();
			String loginTag;
			try
			{
				loginTag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", 'u', '\u00b5', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u0097', '\u0001');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			loginDialog.show(fragmentManager, loginTag);
		}
		else
		{
			checkParentalRating(_personalItem);
		}
	}

	@Override
	public void onClick(View sourceView)
	{
		try
		{
			switch (sourceView.getId())
			{
				case R.id.vg_personal_mysky_skytg24_container:
					String playMessage;
					try
					{
						playMessage = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00e6', 'u', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\b', '\u0003');
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					Logger2.logAction(playMessage);
					
					if (personalItem != null)
					{
						openItem(personalItem);
					}
					break;
				default:
					break;
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onSocialActionBarFacebookLikeRequest(String value) throws IllegalAccessException, NoSuchMethodException
	{
		try
		{
			if(!Boolean.parseBoolean(RiverSession.getInstance().getSocialGatewayBackup().getLogged()))
			{
				SocialLoginWarningDialogFragment warningDialog = SocialLoginWarningDialogFragment.newInstance();
				FragmentManager childFragmentManager = getChildFragmentManager();
				String warningTag;
				try
				{
					warningTag = (String) StringCipher.class.getMethod(StringDecoder.decode("", '@', '\u0005'), String.class, char.class, char.class).invoke(null, "", '\u00ca', '\u0005');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				warningDialog.show(childFragmentManager, warningTag);
			}
			else
			{
				SGSocialOperation operation = SocialGatewayUtils.retrieveSGLikeOperation(RiverSession.getInstance().getSocialGatewayBackup());
				
				// Invio la chiamata di like
				SocialRequestManager.getInstance().runOperation(operation, value, new ApiCallback()
				{
					@Override
					public void onSocialNetworkLikeOperationComplete(SGLikeOperationResponse response)
					{
						try
						{
							// Check delle informazioni ritornate dalla response
							String esito = response.getEsito();
							String expectedEsito;
							try
							{
								expectedEsito = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u0084', '\u00dc', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", 'E', '\f', '\u0003');
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
							if (esito.equals(expectedEsito))
							{
								// Creo il dialog personalizzato per il like
								SuccessDialog dialog = new SuccessDialog();
								FragmentManager childFragmentManager = getChildFragmentManager();
								String likeTag;
								try
								{
									likeTag = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u0085', '\u008e', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00e8', '~', '\u0002');
								}
								catch (InvocationTargetException e)
								{
									throw e.getCause();
								}
								dialog.show(childFragmentManager, likeTag);
							}
						}
						catch (Throwable thrown)
						{
							throw rethrow(thrown);
						}
					}
				});
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public void onSocialActionBarFacebookShareRequest(String value)
	{
		SocialLoginDialog loginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayBackup(), 3, value);
		loginDialog.setTargetFragment(this, 14);
		loginDialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	@Override
	public void onSocialActionBarFacebookLikeResponse()
	{
	}

	@Override
	public void onSocialActionBarTwitterShare(String value)
	{
		SocialLoginDialog loginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayExtra(), 3, value);
		loginDialog.setTargetFragment(this, 16);
		loginDialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	@Override
	public void onSocialActionBarGooglePlusShare(String value)
	{
		SocialLoginDialog loginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayMain(), 3, value);
		loginDialog.setTargetFragment(this, 17);
		loginDialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	@Override
	public void onSocialActionBarFavoriteRequest(boolean favorite, String contentId, String channelId)
	{
		try
		{
			if (favorite)
			{
				String favoritesMessage;
				try
				{
					favoritesMessage = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u00ff', '\u00af', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00c3', '\u0001');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				Logger2.logMessage(favoritesMessage);
				String contentIdPrefix;
				try
				{
					contentIdPrefix = (String) StringCipher.class.getMethod(StringDecoder.decode("", '\u00d5', '\u0004'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00b7', '^', '\u0002');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				String channelIdPrefix;
				try
				{
					channelIdPrefix = (String) StringCipher.class.getMethod(StringDecoder.decode("", 'O', '\u0005'), String.class, char.class, char.class, char.class).invoke(null, "", '\u007f', '\u00cc', '\u0003');
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				Logger2.logMessage(contentIdPrefix + contentId + channelIdPrefix + channelId);

				SocialRequestManager.getInstance().addFavorite
				(
					contentId,
					channelId,
					new AddFavoriteCallback(new Handler(), contentId)
				);
			}
			else
			{
				SocialRequestManager.getInstance().removeFavorite
				(
					contentId,
					new RemoveFavoriteCallback(new Handler(), contentId)
				);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public void onSocialActionBarLoginRequired() throws IllegalAccessException, NoSuchMethodException
	{
		try
		{
			String action;
			try
			{
				action = (String) StringCipher.class.getMethod(StringDecoder.decodeWithOffset("", '\u000f', '\u0092', '\0'), String.class, char.class, char.class).invoke(null, "", '&', '\u0001');
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			Intent intent = new Intent(action);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public void onSocialActionBarShareRequest()
	{
		
	}
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
