package app.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.RiverRequestBroadcastReceiver;
import it.sky.river.net.model.F5Error;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.PreferredList;
import it.sky.river.net.model.StartedList;
import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import it.sky.river.ui.PreventDoubleClickListener;
import it.sky.river.ui.controller.PlaybillUIController;
import it.sky.river.ui.controller.SocialActionBarUIController;
import it.sky.river.ui.custom.ContentViewHorizontal;
import it.sky.river.util.DateUtils;
import it.sky.river.util.FavoriteUtils;
import it.sky.river.util.ImageUtils;
import it.sky.river.util.SocialGatewayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import river.RiverItemInfo;

public class MyRiverFragment extends PlaybackFragment implements SocialActionBarUIController.OnSocialActionBarEvents {
	public static String TAG;
	public static final int IMAGE_LOADER_ID;
	private String[] itemIds;
	private RiverLandingActivity landingActivity;

	private int categoryCount;

	private static final int POSITION_RIGHT = 3;
	private static final int POSITION_CENTER = 2;
	private static final int LEFT_SWITCH_POSITION = 1;
	private Map<String, MyRiverWrapperItem> pendingItems = new HashMap<>();
	private String selectedCategory;
	private String preselectedCategory;
	private LinearLayout noResultsLayout;
	private PlaybillUIController playbillController;
	private MyRiverAdapter adapter;
	private HashMap<String, ArrayList<MyRiverWrapperItem>> itemsByCategory;
	private LinkedHashMap<String, String> categoryTitles;
	private LinkedHashMap<String, ArrayList<MyRiverWrapperItem>> itemsByCategoryOrdered;
	private EventHandler itemsListener = new ItemsUpdateListener();
	private RiverRequestBroadcastReceiver requestReceiver = new RequestReceiver();
	private LinkedHashMap<String, MyRiverWrapperItem> itemsById;
	private LinkedHashSet<String> categoryIds;
	private LinkedHashSet<String> loadedIds;

	static {
		try {
			TAG = "";
			Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u00fc', '\u00c0', '\0'),
					String.class, char.class, char.class);
			Object o;
			try {
				o = method.invoke(null, TAG, '-', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			TAG = (String) o;
			Method method1 = StringCodec.class.getMethod(StringDecoder.decode("", '|', 'q', '\u0001'),
					String.class, char.class, char.class, char.class);
			Object o1;
			try {
				o1 = method1.invoke(null, "", '.', 'q', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			IMAGE_LOADER_ID = ((String) o1).hashCode();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public MyRiverFragment() throws Throwable {
	}

	public class RequestReceiver extends RiverRequestBroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Method method = ContextInitializer.class.getMethod(
						StringDecoder.decode("", '\u00f3', '\u00a8', '\u0003'), Context.class);
				try {
					method.invoke(null, context);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Method method1 = MultiDexInstaller.class.getMethod(
						StringDecoder.decodeShort("", '\u00f4', '\0'), Context.class);
				try {
					method1.invoke(null, context);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				SecureAssets.setContext(context);
				super.onReceive(context, intent);
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}

        @Override
        public void onRequestActionOne() throws IllegalAccessException, NoSuchMethodException {
            try {
                super.onRequestActionOne();
                String simpleName = MyRiverFragment.class.getSimpleName();
                Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u0014', '\u00b9', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object o;
                try {
                    o = method.invoke(null, "", '\u00c2', '\u0083', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(simpleName, (String) o);
                invokeRequestData(MyRiverFragment.this);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
	}

    public static String setPreselectedCategory(MyRiverFragment instance, String preselectedCategory) {
        return instance.preselectedCategory = preselectedCategory;
    }

    public static PlaybillUIController setPlaybillController(MyRiverFragment instance, PlaybillUIController controller) {
        return instance.playbillController = controller;
    }

    public static PlaybillUIController getPlaybillController(MyRiverFragment instance) {
        return instance.playbillController;
    }

    private class MyRiverAdapter extends ArrayAdapter<MyRiverWrapperItem> {
		private Context context;
		private List<MyRiverWrapperItem> items;

		public MyRiverAdapter(Context context, ArrayList<MyRiverWrapperItem> items) {
                super(context, R.layout.myriver_item, items);
                this.context = context;
                this.items = items;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			try {
				String itemType = items.get(position).getItemType();
				if (itemType == null) {
					return 0;
				}
				Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'A', '\u0004'),
						String.class, char.class, char.class);
				Object o;
				try {
					o = method.invoke(null, "", '\u00a5', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				return itemType.equals((String) o) ? 1 : 0;
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				View rowView = convertView;
				if (rowView == null) {
					if (items.get(position).getItemType() != null) {
						String itemType = items.get(position).getItemType();
						Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'A', '\u0004'),
								String.class, char.class, char.class);
						Object o;
						try {
							o = method.invoke(null, "", '\u00a5', '\u0001');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (itemType.equals((String) o)) {
							rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myriver_header, parent, false);
						} else {
							rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myriver_item, parent, false);
						}
					} else {
						rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myriver_item, parent, false);
					}
				} else if (items.get(position).getItemType() != null) {
					String itemType = items.get(position).getItemType();
					Method method = StringCodec.class.getMethod(StringDecoder.decode("", 'H', '\u0099', '\u0003'),
							String.class, char.class, char.class);
					Object o;
					try {
						o = method.invoke(null, "", 'F', '\u0004');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (itemType.equals((String) o)) {
					}
				}
				TextView ratingDiv = (TextView) rowView.findViewById(R.id.myriver_textview_rating_div);
				TextView durationDiv = (TextView) rowView.findViewById(R.id.myriver_textview_duration_div);
				TextView parentalTextView = (TextView) rowView.findViewById(R.id.myriver_textview_parent);
				TextView titleTextView = (TextView) rowView.findViewById(R.id.myriver_textview_title);
				TextView genreTextview = (TextView) rowView.findViewById(R.id.myriver_textview_genre);
				TextView synopsyTextView = (TextView) rowView.findViewById(R.id.myriver_textview_synopsy);
				TextView expirationTextView = (TextView) rowView.findViewById(R.id.myriver_textview_sub_synopsy);
				TextView durationTextView = (TextView) rowView.findViewById(R.id.myriver_textview_duration);
				TextView purchaseDateTextView = (TextView) rowView.findViewById(R.id.myriver_textview_date);
				TextView purchaseDateDivider = (TextView) rowView.findViewById(R.id.myriver_textview_date_div);
				TextView episodeNumberTextView = (TextView) rowView.findViewById(R.id.myriver_textview_episode_counter);
				TextView episodeNumberTextViewDivider = (TextView) rowView.findViewById(R.id.myriver_textview_episode_counter_div);
				View infoBox = rowView.findViewById(R.id.myriver_info_box);
				LinearLayout infoLayout = (LinearLayout) rowView.findViewById(R.id.myriver_info_container);
				FrameLayout playbillLayout = (FrameLayout) rowView.findViewById(R.id.myriver_image_container);
				LinearLayout removeLayout = (LinearLayout) rowView.findViewById(R.id.myriver_item_remove_container);
				RatingBar itemRatingBar = (RatingBar) rowView.findViewById(R.id.myriver_textview_rating);
				LinearLayout removeButtonLayout = (LinearLayout) rowView.findViewById(R.id.myriver_item_remove_container);
				removeButtonLayout.setVisibility(View.VISIBLE);
				RiverItemInfo item = items.get(position).getItem();
				if (item != null) {
					Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'M', '\u0001'),
							String.class, char.class, char.class, char.class);
					Object o;
					try {
						o = method.invoke(null, "", 'y', '?', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00d8', '\u0003'),
							String.class, char.class, char.class);
					Object o1;
					try {
						o1 = method1.invoke(null, "", '\u0003', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Logger2.log((String) o + item.getId() + (String) o1 + item.getTitle());

					parentalTextView.setText(Logger2.formatParentalRating(rowView.getContext(), items.get(position).getItem().getParentalRating()));

					// rating and episode info apply to the first two content types only
					boolean showRating = true;
					Method method2 = StringCodec.class.getMethod(StringDecoder.decode("", 't', '\n', '\u0003'),
							String.class, char.class, char.class);
					Object o2;
					try {
						o2 = method2.invoke(null, "", '\u00be', '\u0005');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (!item.getContentType().getCode().equalsIgnoreCase((String) o2)) {
						Method method3 = StringCodec.class.getMethod(StringDecoder.decode("", '\u008c', '6', '\0'),
								String.class, char.class, char.class);
						Object o3;
						try {
							o3 = method3.invoke(null, "", ')', '\u0001');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (!item.getContentType().getCode().equalsIgnoreCase((String) o3)) {
							showRating = false;
							Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u001d', '\u0001'),
									String.class, char.class, char.class);
							Object o4;
							try {
								o4 = method4.invoke(null, "", ' ', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							if (item.getContentType().getCode().equalsIgnoreCase((String) o4)) {
								purchaseDateTextView.setVisibility(View.VISIBLE);
								purchaseDateDivider.setVisibility(View.VISIBLE);
								itemRatingBar.setVisibility(View.GONE);
								ratingDiv.setVisibility(View.GONE);
								Method method5 = StringCodec.class.getMethod(StringDecoder.decode("", '\u00bb', '\u00fd', '\u0002'),
										String.class, char.class, char.class);
								Object o5;
								try {
									o5 = method5.invoke(null, "", '{', '\u0004');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								purchaseDateTextView.setText(getString(R.string.purchased_on) + (String) o5
										+ DateUtils.formatDDMMMMYYYY(item.getPurchaseInfo().getPurchaseDate() * 1000L));
								expirationTextView.setText(getString(R.string.available_until,
										DateUtils.formatDDMMYYYY(item.getPurchaseInfo().getExpirationDate() * 1000L)));
							}
						}
					}
					if (showRating) {
						purchaseDateTextView.setVisibility(View.GONE);
						purchaseDateDivider.setVisibility(View.GONE);
						itemRatingBar.setVisibility(View.VISIBLE);
						ratingDiv.setVisibility(View.VISIBLE);
						if (RiverSession.getInstance().getProgressRatios().containsKey(items.get(position).getItem().getId())) {
							itemRatingBar.setRating(RiverSession.getInstance().getProgressRatios().get(items.get(position).getItem().getId()));
						} else {
							itemRatingBar.setRating(0.0F);
						}
						Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00c1', '\u0001'),
								String.class, char.class, char.class);
						Object o3;
						try {
							o3 = method3.invoke(null, "", 'D', '\u0004');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (item.getContentType().getCode().equalsIgnoreCase((String) o3)) {
							episodeNumberTextViewDivider.setVisibility(View.VISIBLE);
							episodeNumberTextView.setVisibility(View.VISIBLE);
							String epNum;
							try {
								Method method4 = StringCodec.class.getMethod(StringDecoder.decode("", '0', '\u007f', '\0'),
										String.class, char.class, char.class, char.class);
								Object o4;
								try {
									o4 = method4.invoke(null, "", '8', 'm', '\u0002');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								String padding;
								if (Integer.parseInt(item.getEpisodeNumber()) <= 9) {
									padding = "";
								} else {
									Method method5 = StringCodec.class.getMethod(StringDecoder.decode("", '^', '\u00bb', '\u0002'),
											String.class, char.class, char.class, char.class);
									Object o5;
									try {
										o5 = method5.invoke(null, "", '\u0091', '\u00da', '\u0003');
									} catch (InvocationTargetException e) {
										throw e.getCause();
									}
									padding = (String) o5;
								}
								epNum = (String) o4 + padding + item.getEpisodeNumber();
							} catch (NumberFormatException e) {
								Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u0012', '\u0001'),
										String.class, char.class, char.class, char.class);
								Object o4;
								try {
									o4 = method4.invoke(null, "", '0', '\u00d0', '\u0002');
								} catch (InvocationTargetException e1) {
									throw e1.getCause();
								}
								epNum = (String) o4 + item.getEpisodeNumber();
							}
							episodeNumberTextView.setText(epNum);
						}
						expirationTextView.setText(getString(R.string.available_until, DateUtils.formatDDMMYYYY(item.getAvailableUntil() * 1000L)));
					}
					Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00a0', '\u0002'),
							String.class, char.class, char.class);
					Object o3;
					try {
						o3 = method3.invoke(null, "", '\u00aa', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (item.getContentType().getCode().equalsIgnoreCase((String) o3))
						infoBox.setVisibility(View.INVISIBLE);
					durationDiv.setVisibility(View.VISIBLE);
					parentalTextView.setVisibility(View.VISIBLE);
				}
				if (items.get(position).getItem() != null) {

					infoLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyRiverFragment.this.onItemsLoaded(items, position);
						}
					});

					removeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								String simpleName = MyRiverFragment.class.getSimpleName();
								Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '$', '\u0002'),
										String.class, char.class, char.class, char.class);
								Object o;
								try {
									o = method.invoke(null, "", ',', '\u00eb', '\0');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								Logger2.log(simpleName, (String) o + items.get(position).getItem().getId());
								Method method1 = StringCodec.class.getMethod(StringDecoder.decode("", ':', 'o', '\u0001'),
										String.class, char.class, char.class, char.class);
								Object o1;
								try {
									o1 = method1.invoke(null, "", '\u00d5', '\u0001', '\u0003');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								Intent intent = new Intent((String) o1);
								Method method2 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'L', '\0'),
										String.class, char.class, char.class);
								Object o2;
								try {
									o2 = method2.invoke(null, "", '\u0083', '\u0005');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								intent.putExtra((String) o2, items.get(position).getItem().getId());
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							} catch (Throwable throwable) {
								throw sneakyThrow(throwable);
							}
						}
					});

					RiverItemInfo item2 = items.get(position).getItem();

					Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00a9', '\0'),
							String.class, char.class, char.class, char.class);
					Object o;
					try {
						o = method.invoke(null, "", '\u0013', '\u00cb', '\u0002');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					((TextView) rowView.findViewById(R.id.myriver_textview_duration)).setText(item2.getDuration() + (String) o);
					((TextView) rowView.findViewById(R.id.myriver_textview_date)).setVisibility(View.GONE);

					titleTextView.setText(items.get(position).getItem().getTitle());
					genreTextview.setText(items.get(position).getSubtitle());
					synopsyTextView.setText(items.get(position).getDetail().getDescription());
					FrameLayout frameLayoutPlaybill = (FrameLayout) rowView.findViewById(R.id.myriver_image_container);

					final MyRiverWrapperItem instance = getItem(position);
					Method method1 = StringCodec.class.getMethod(StringDecoder.decode("", '\u008c', '"', '\u0001'),
							String.class, char.class, char.class);
					Object o1;
					try {
						o1 = method1.invoke(null, "", '\u00a6', '\u0004');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					ContentViewHorizontal newView = new ContentViewHorizontal(
							rowView.getContext(),
							(String) o1 + Integer.toHexString(getResources().getColor(R.color.background_home_button)), null);

					Method method2 = StringCodec.class.getMethod(StringDecoder.decode("", '\u00c1', '\u001c', '\u0001'),
							String.class, char.class, char.class, char.class);
					Object o2;
					try {
						o2 = method2.invoke(null, "", '\u00d3', '\u0090', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u0087', '\u0004'),
							String.class, char.class, char.class, char.class);
					Object o3;
					try {
						o3 = method3.invoke(null, "", '\u00f9', '\u00ff', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Logger2.logVerbose((String) o2 + item2.getLabel() + (String) o3 + item2.getDuration());

					if (RiverSession.getInstance().hasProgress(item2.getId())) {
						newView.customOpShowProgress(DateUtils.getProgressPercByVOD(RiverSession.getInstance().getProgress(item2.getId()), item2.getDuration()));
					}

					Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00fc', '\u0003'),
							String.class, char.class, char.class, char.class);
					Object o4;
					try {
						o4 = method4.invoke(null, "", '\u0098', '\u00aa', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					newView.customOpSetLoadingBackground(
							ImageUtils.createURLfromResource(items.get(position).getItem().getImageResource(), (String) o4),
							IMAGE_LOADER_ID, this);

					setPlaybillController(MyRiverFragment.this, new PlaybillUIController(MyRiverFragment.this.getActivity(), newView, instance.getItem(), null));
					getPlaybillController(MyRiverFragment.this).setOnSocialActionBarEvents(MyRiverFragment.this);
					getPlaybillController(MyRiverFragment.this).setOnPlaybillViewClickListener(new PreventDoubleClickListener() {

						@Override
						public void onSingleClick(View v) throws IllegalAccessException, NoSuchMethodException {
							MyRiverFragment.this.loadWrapperItem(instance);
						}
					});

                    if(RiverSession.getInstance().hasContentItem(items.get(position).getItem().getId())){
                        getPlaybillController(MyRiverFragment.this).setFavorite(true);
                    } else
                        getPlaybillController(MyRiverFragment.this).setFavorite(false);

                    if(RiverSession.getInstance().isPlaybackEnabled()){
                        Method method5 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'l', '\u0003'),
                                String.class, char.class, char.class);
                        Object o5;
                        try {
                            o5 = method5.invoke(null, "", '\u00eb', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!instance.getItem().getContentType().getCode().equalsIgnoreCase((String) o5)) {
                            Method method6 = StringCodec.class.getMethod(StringDecoder.decode("", '\u0096', 'K', '\u0001'),
                                    String.class, char.class, char.class);
                            Object o6;
                            try {
                                o6 = method6.invoke(null, "", 'b', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (!instance.getItem().getContentType().getCode().equalsIgnoreCase((String) o6)){
                                newView.customOpSetPlayableViewVisible(false);
                            }else newView.customOpSetPlayableViewVisible(true);
                        }
                        else newView.customOpSetPlayableViewVisible(true);
                    } else newView.customOpSetPlayableViewVisible(false);
                    frameLayoutPlaybill.removeAllViews();
					frameLayoutPlaybill.addView(newView);
					titleTextView.setTextColor(getResources().getColor(R.color.white));
					genreTextview.setTextColor(getResources().getColor(R.color.white));
					synopsyTextView.setTextColor(getResources().getColor(R.color.white));
					expirationTextView.setTextColor(getResources().getColor(R.color.white));
					durationTextView.setTextColor(getResources().getColor(R.color.white));
					purchaseDateDivider.setTextColor(getResources().getColor(R.color.white));
				}

				return rowView;
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}
	}

	private LinkedHashMap<String, ArrayList<MyRiverWrapperItem>> groupItemsByCategory(LinkedHashMap<String, MyRiverWrapperItem> itemsById)
			throws Throwable {
		List<SectionItem> sections = RiverSession.getInstance().getSections();

         this.itemsByCategoryOrdered = new LinkedHashMap<>();
         this.categoryTitles = new LinkedHashMap<>();
		 Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u00aa', '\u0086', '\u0003'),
		         String.class, char.class, char.class);
		 Object o;
		 try {
		     o = method.invoke(null, "", '|', '\u0005');
		 } catch (InvocationTargetException e) {
		     throw e.getCause();
		 }
		 Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u001b', '\u0001'),
		         String.class, char.class, char.class);
		 Object o1;
		 try {
		     o1 = method1.invoke(null, "", '\u00a4', '\u0001');
		 } catch (InvocationTargetException e) {
		     throw e.getCause();
		 }
		 categoryTitles.put((String) o, (String) o1);
		 Method method2 = StringCodec.class.getMethod(StringDecoder.decode("", '?', '\u00bf', '\u0003'),
		         String.class, char.class, char.class);
		 Object o2;
		 try {
		     o2 = method2.invoke(null, "", '\u00ec', '\u0001');
		 } catch (InvocationTargetException e) {
		     throw e.getCause();
		 }
		 itemsByCategoryOrdered.put((String) o2, new ArrayList<MyRiverWrapperItem>());
		 for (SectionItem sec : sections) {
		    itemsByCategoryOrdered.put(sec.getName(), new ArrayList<MyRiverWrapperItem>());
		    categoryTitles.put(sec.getName(), sec.getDescription());
         }
		for (MyRiverWrapperItem original : itemsById.values()) {
			if(original.getCategoryIds() != null) {
				for (String key : itemsByCategoryOrdered.keySet()) {

					for (String itemCategoryId : original.getCategoryIds()) {
						if (itemCategoryId.equals(key) && original.getItem() != null) {
							Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u0094', '\u0005'),
									String.class, char.class, char.class);
							Object o3;
							try {
								o3 = method3.invoke(null, "", '\u00c5', '\0');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00f0', '\u0003'),
									String.class, char.class, char.class);
							Object o4;
							try {
								o4 = method4.invoke(null, "", '\u00b0', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						    Logger2.logVerbose((String) o3 + itemCategoryId + (String) o4 + original.getItem().getId());
							Method method5 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00f5', '\0'),
									String.class, char.class, char.class, char.class);
							Object o5;
							try {
								o5 = method5.invoke(null, "", '\u00ca', 'U', '\u0001');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							itemsByCategoryOrdered.get((String) o5).add(original);
							itemsByCategoryOrdered.get(itemCategoryId).add(original);
						}
					}
				}

			} else {
				if (original.getItem() != null) {
					Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '5', '\u0005'),
							String.class, char.class, char.class, char.class);
					Object o3;
					try {
						o3 = method3.invoke(null, "", '\'', '\u008d', '\u0002');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Method method4 = StringCodec.class.getMethod(StringDecoder.decode("", '\u00c3', '\u0090', '\0'),
							String.class, char.class, char.class, char.class);
					Object o4;
					try {
						o4 = method4.invoke(null, "", 'm', '\u009d', '\u0002');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
                    Logger2.logVerbose((String) o3 + original.getContentCatalogueID() + (String) o4 + original.getItem().getTitle());

					Method method5 = StringCodec.class.getMethod(StringDecoder.decode("", 'D', '\u00d8', '\u0001'),
							String.class, char.class, char.class, char.class);
					Object o5;
					try {
						o5 = method5.invoke(null, "", '\u00ab', '\u001d', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
                    itemsByCategoryOrdered.get((String) o5).add(original);
				}
			}
		}

		for (SectionItem sec : sections){
		    if( itemsByCategoryOrdered.get(sec.getName())!= null
                      && itemsByCategoryOrdered.get(sec.getName()).size() <= 0 ){
		        itemsByCategoryOrdered.remove(sec.getName());
            }
        }

        return itemsByCategoryOrdered;
	}

	public static MyRiverFragment newInstance() throws Throwable {
		return new MyRiverFragment();
	}

    public static void triggerRefreshBroadcast(MyRiverFragment instance) {
        instance.sendRefreshBroadcast();
    }

    public static RiverLandingActivity getLandingActivity(MyRiverFragment fragment) {
        return fragment.landingActivity;
    }

    public static MyRiverFragment createWithCategory(String selectedCategory) throws Throwable {
	    Bundle b = new Bundle();
	    Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00e2', '\u0001'),
	            String.class, char.class, char.class);
	    Object o;
	    try {
	        o = method.invoke(null, "", 'A', '\u0002');
	    } catch (InvocationTargetException e) {
	        throw e.getCause();
	    }
	    b.putString((String) o, selectedCategory);
	    MyRiverFragment toReturn = new MyRiverFragment();
        toReturn.setArguments(b);
        return toReturn;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        landingActivity = (RiverLandingActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			if (getArguments() != null) {
				Bundle b = getArguments();
				Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u009b', '\u0003'),
						String.class, char.class, char.class);
				Object o;
				try {
					o = method.invoke(null, "", '7', '\u0004');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				this.selectedCategory = b.getString((String) o);
			}

			super.onCreate(savedInstanceState);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.myriver_home_fragment, container, false);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        noResultsLayout = (LinearLayout) getView().findViewById(R.id.noResultsLayout);
        TextView noResText = (TextView)rootView.findViewById(R.id.myriver_no_result_textview);
        if(RiverSession.getInstance().getMessages()!=null){
        String message = RiverSession.getInstance().getMessages().getMessageText(10044);
        if(noResText!=null && !TextUtils.isEmpty(message))
            noResText.setText(message);
        }
	}

   public static LinkedHashMap invokeGroupItems(MyRiverFragment fragment, LinkedHashMap itemsById) throws Throwable {
        return fragment.groupItemsByCategory(itemsById);
    }

    @Override
	public void onResume() {
        try {
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00e5', '\0'),
                    String.class, char.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", 'y', 'I', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) o);
            onSuccess2(itemsListener);
            pendingItems.clear();
            requestMyRiverData();
            super.onResume();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
	}

    @Override
    public void onPause() {
        try {
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u0013', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) o);
            super.onPause();
            pendingItems.clear();
            Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'X', '\u0002'),
                    String.class, char.class, char.class);
            Object o1;
            try {
                o1 = method1.invoke(null, "", '\u0017', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) o1 + loadedIds);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroy() {
        try {
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00b6', '\u0004'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", '\u00b6', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) o);
            super.onDestroy();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        try {
            ((RiverLandingActivity) getActivity()).selectTab(1);
            IntentFilter filter = new IntentFilter();
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00a1', '\0'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", '\u000f', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            filter.addAction((String) o);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(requestReceiver, filter);
            super.onStart();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(requestReceiver);
        super.onStop();
    }

    private void requestMyRiverData() throws Throwable {
        sendWaitingBroadcast();
		SocialRequestManager.getInstance().fetchStartedList(new ApiCallback(new Handler()) {

		    @Override
		    public void onStartedListReceived(final StartedList items) {
		        try {
		            postRefresh();
		            Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u00ad', '\u0091', '\u0002'),
		                    String.class, char.class, char.class, char.class);
		            Object o;
		            try {
		                o = method.invoke(null, "", '\u00df', '%', '\u0001');
		            } catch (InvocationTargetException e) {
		                throw e.getCause();
		            }
			        Logger2.log((String) o);
			        invokeHandleStartedList(MyRiverFragment.this, items);
			        Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'u', '\u0002'),
			                String.class, char.class, char.class, char.class);
			        Object o1;
			        try {
			            o1 = method1.invoke(null, "", '\u00c3', '\u0014', '\0');
			        } catch (InvocationTargetException e) {
			            throw e.getCause();
			        }
                    Intent myriverServicesLoaded = new Intent((String) o1);

                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(myriverServicesLoaded);
		        } catch (Throwable throwable) {
		            throw sneakyThrow(throwable);
		        }
            }

		    @Override
		    public void onFailure(Throwable arg0) throws IllegalAccessException, NoSuchMethodException {
		        try {
				    postRefresh();
				    Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00cf', '\0'),
				            String.class, char.class, char.class);
		    	    try {
		    	        Object o;
		    	        try {
		    	            o = method.invoke(null, "", '\u0004', '\u0002');
		    	        } catch (InvocationTargetException e) {
		    	            throw e.getCause();
		    	        }
						Intent onFailure = new Intent((String) o);
						LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(onFailure);
		    	    } catch(Exception e) {
		    		    Logger2.log(e.getLocalizedMessage());
		    	    }
		    	    super.onFailure(arg0);
		        } catch (Throwable throwable) {
		            throw sneakyThrow(throwable);
		        }
		    }
		    
			@Override
			public void onCode18(int httpResponse) throws IllegalAccessException, NoSuchMethodException {
				try {
					postRefresh();
					Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u00f3', ';', '\u0003'),
							String.class, char.class, char.class, char.class);
					Object o;
					try {
						o = method.invoke(null, "", '\u00a3', '\u00bf', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Intent error404 = new Intent((String) o);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(error404);

					super.onCode18(httpResponse);
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			@Override
			public void reportF5Error(F5Error error) throws IllegalAccessException, NoSuchMethodException {
				try {
					postRefresh();
					Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u0017', '\u0002'),
							String.class, char.class, char.class);
					Object o;
					try {
						o = method.invoke(null, "", '\u001e', '\u0004');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Intent error5FBroadcast = new Intent((String) o);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(error5FBroadcast);

					super.reportF5Error(error);
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			private void postRefresh() {
				postToHandler(new RefreshRunnable());
			}

			class RefreshRunnable implements Runnable {
			    @Override
			    public void run() {
                    triggerRefreshBroadcast(MyRiverFragment.this);
			    }
	        }
		    
		});
	}

    @Override
    public void onItemsLoaded(List<MyRiverWrapperItem> items, int offset) {
        try {
            Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u009c', '4', '\u0001'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", '\u00bc', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '4', '\u0004'),
                    String.class, char.class, char.class, char.class);
            Object o1;
            try {
                o1 = method1.invoke(null, "", 'R', '\u0091', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
		    Logger2.log((String) o + items.get(offset).getItemTime() + (String) o1 + items.get(offset).getItem().getTitle());

		    List<RiverItemInfo> itemList = Logger2.toContentItems(items);

		    landingActivity.showItemList(itemList, offset,  getString(R.string.starteds), true, null, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
	}

    @Override
    public void loadWrapperItem(MyRiverWrapperItem item) throws IllegalAccessException, NoSuchMethodException {
        try {
            setWrapperItem(item);
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00cb', '\u0005'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", '.', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            showPrerollOrPlay((String) o);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static LinkedHashMap getItemsByCategory(MyRiverFragment fragment) {
        return fragment.itemsByCategoryOrdered;
    }

    public static LinkedHashMap getItemsById(MyRiverFragment fragment) {
        return fragment.itemsById;
    }

    private void sendRefreshBroadcast() {
        try {
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'N', '\0'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", '\u001c', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Intent refreshBroadcast = new Intent((String) o);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshBroadcast);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void handleStartedList(StartedList items) {
		RiverSession.getInstance().clearAllResume();
		if(items.getContent()!=null && items.getContent().getListStarted() != null) {
			 for (MyRiverWrapperItem item : items.getContent().getListStarted()) {
				 RiverSession.getInstance().putResumeItem(item);
			 }
		 }
		
		itemsById = new LinkedHashMap<>();
        categoryIds = new LinkedHashSet<>();
		if (items.getContent() != null) {
			if (items.getContent().getListStarted() != null) {
				itemIds = new String[items.getContent().getListStarted().size()];
		        int index = 0;
				for (MyRiverWrapperItem itemWrapper :
				items.getContent().getListStarted()){
		            itemsById.put(itemWrapper.getContentCatalogueID(), itemWrapper);
					itemIds[index] = itemWrapper.getContentCatalogueID();
			        index++;
				}
		        for (String id : itemsById.keySet()){
		            if (itemsById.get(id) != null && itemsById.get(id).getCategoryIds()!= null)
                        for (String category : itemsById.get(id).getCategoryIds())
                            categoryIds.add(category);
                }
	            onError2(30, itemIds);
			}
		} else {
			landingActivity.setMyRiverCount(0);
            noResultsLayout.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void onSocialActionBarLoginRequired() throws IllegalAccessException, NoSuchMethodException {
        try {
            Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\'', '\u0001'),
                    String.class, char.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", 'h', '2', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Intent loginRequired = new Intent((String) o);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(loginRequired);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onSocialActionBarShareRequest() {
    }

    @Override
    public void onSocialActionBarFacebookLikeRequest(String itemId) throws IllegalAccessException, NoSuchMethodException {
        try {
            if(Boolean.parseBoolean(RiverSession.getInstance().getSocialGatewayBackup().getLogged())) {

                SGSocialOperation sgLikeOperation = SocialGatewayUtils.retrieveSGLikeOperation(RiverSession.getInstance().getSocialGatewayBackup());
                SocialRequestManager.getInstance().runOperation(sgLikeOperation, itemId, new ApiCallback() {
                    @Override
                    public void onSocialNetworkLikeOperationComplete(SGLikeOperationResponse lor) {
                        try {
                            String esito = lor.getEsito();
                            Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u001e', '^', '\0'),
                                    String.class, char.class, char.class, char.class);
                            Object o;
                            try {
                                o = method.invoke(null, "", '`', '\u00ce', '\0');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (esito.equals((String) o)) {
                                SuccessDialog wd = new SuccessDialog();
                                Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'T', '\0'),
                                        String.class, char.class, char.class);
                                Object o1;
                                try {
                                    o1 = method1.invoke(null, "", '7', '\u0003');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                wd.show(getChildFragmentManager(), (String) o1);
                            }
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }
                });
            } else {
                SocialLoginWarningDialogFragment wd = SocialLoginWarningDialogFragment.newInstance();
                Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'q', '\0'),
                        String.class, char.class, char.class);
                Object o;
                try {
                    o = method.invoke(null, "", '\u0012', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                wd.show(getChildFragmentManager(), (String) o);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00fd', '\u0005'),
                        String.class, char.class, char.class, char.class);
                Object o;
                try {
                    o = method.invoke(null, "", '\u00dd', '\u00a9', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                this.onSocialActionBarFacebookLikeRequest(data.getStringExtra((String) o));
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onSocialActionBarFacebookLikeResponse() {
    }

    @Override
    public void onSocialActionBarFacebookShareRequest(String itemId) {
        SocialLoginDialog socialLoginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayBackup(),3, itemId);
        socialLoginDialog.setTargetFragment(this,14);
        socialLoginDialog.show(this.getChildFragmentManager(), SocialLoginDialog.TAG);
    }

    @Override
    public void onSocialActionBarTwitterShare(String loggedItemId) {
        SocialLoginDialog socialLoginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayExtra(),3, loggedItemId);
        socialLoginDialog.setTargetFragment(this,16);
        socialLoginDialog.show(this.getChildFragmentManager(),SocialLoginDialog.TAG);
    }

    @Override
    public void onSocialActionBarGooglePlusShare(String loggedItemId) {
        SocialLoginDialog socialLoginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayMain(),3, loggedItemId);
        socialLoginDialog.setTargetFragment(this,14);
        socialLoginDialog.show(this.getChildFragmentManager(),SocialLoginDialog.TAG);
    }

    @Override
    public void onSocialActionBarFavoriteRequest(final boolean toFavorite, final String itemId, final String contentCatalogueId) {
        try {
            if(toFavorite){
                Method method = StringCodec.class.getMethod(StringDecoder.decode("", 'j', '{', '\u0003'),
                        String.class, char.class, char.class);
                Object o;
                try {
                    o = method.invoke(null, "", '\u00e5', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log((String) o);
                Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00f6', '\u0005'),
                        String.class, char.class, char.class);
                Object o1;
                try {
                    o1 = method1.invoke(null, "", '\u001c', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method method2 = StringCodec.class.getMethod(StringDecoder.decode("", ']', 'c', '\0'),
                        String.class, char.class, char.class, char.class);
                Object o2;
                try {
                    o2 = method2.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log((String) o1 + itemId + (String) o2 + contentCatalogueId);
                SocialRequestManager.getInstance().addFavorite(itemId, contentCatalogueId, new ApiCallback(new Handler()){

                    @Override
                    public void getPreferredList(PreferredList prefList) {
                        try {
                            if(prefList.getContent()!=null && prefList.getContent().getError() != null){
                                Intent sErr = new Intent();
                                Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '7', '\u0001'),
                                        String.class, char.class, char.class);
                                Object o3;
                                try {
                                    o3 = method3.invoke(null, "", '\u00ac', '\u0003');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                sErr.setAction((String) o3);
                                it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
                                error.setCode(prefList.getContent().getError().getCode());
                                Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '5', '\u0003'),
                                        String.class, char.class, char.class, char.class);
                                Object o4;
                                try {
                                    o4 = method4.invoke(null, "", '\r', '\u0096', '\u0001');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                sErr.putExtra((String) o4, error);
                                LocalBroadcastManager.getInstance(MyRiverFragment.this.getActivity()).sendBroadcast(sErr);
                                playbillController.setFavorite(false);
                            }else FavoriteUtils.updateFavoriteAfterAddOperation(MyRiverFragment.this.getActivity(), prefList, itemId);
                            super.getPreferredList(prefList);
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }

                    @Override
                    public void getPreferredListFailed(Throwable caught) throws NoSuchMethodException {
                        super.getPreferredListFailed(caught);
                    }

                    @Override
                    public void getPreferredListFailed(int code) throws IllegalAccessException, NoSuchMethodException {
                        super.getPreferredListFailed(code);
                    }
                });
            }else{
                SocialRequestManager.getInstance().removeFavorite(itemId, new ApiCallback(new Handler()){

                    @Override
                    public void getPreferredList(PreferredList lightweightSGPreference) {
                        FavoriteUtils.updateFavoriteAfterRemoveOperation(MyRiverFragment.this.getActivity(), lightweightSGPreference, itemId);
                        super.getPreferredList(lightweightSGPreference);
                    }

                    @Override
                    public void getPreferredListFailed(Throwable caught) throws NoSuchMethodException {
                        super.getPreferredListFailed(caught);
                    }

                    @Override
                    public void getPreferredListFailed(int code) throws IllegalAccessException, NoSuchMethodException {
                        super.getPreferredListFailed(code);
                    }
                });
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    public class ItemsUpdateListener extends EventHandler{
        @Override
        public void onItemsUpdated(List<RiverItemInfo> itemList) {
            try {
                for (RiverItemInfo item : itemList){
                    ((MyRiverWrapperItem) getItemsById(MyRiverFragment.this).get(item.getId())).setItem(item);
                }
                for(MyRiverWrapperItem item : (Collection<MyRiverWrapperItem>) getItemsById(MyRiverFragment.this).values()) {
                    if (item.getItem() != null) {
                        Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u008e', '\u0001'),
                                String.class, char.class, char.class);
                        Object o;
                        try {
                            o = method.invoke(null, "", '\u00f7', '\u0003');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Method method1 = StringCodec.class.getMethod(StringDecoder.decode("", '1', '}', '\u0001'),
                                String.class, char.class, char.class, char.class);
                        Object o1;
                        try {
                            o1 = method1.invoke(null, "", '<', 'J', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Method method2 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '*', '\u0001'),
                                String.class, char.class, char.class, char.class);
                        Object o2;
                        try {
                            o2 = method2.invoke(null, "", '+', '\u00c6', '\u0001');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.log((String) o + item.getContentCatalogueID() + (String) o1 + item.getItem().getId()
                                + (String) o2 + item.getItem().getTitle());
                    }
                }
                setCategoryItems(MyRiverFragment.this, invokeGroupItems(MyRiverFragment.this, getItemsById(MyRiverFragment.this)));
                if (getCategoryItems(MyRiverFragment.this) != null) {
                    LinkedHashMap<String, MyRiverWrapperItem> itemsById = new LinkedHashMap<>();
                    HashMap categoryItems = getCategoryItems(MyRiverFragment.this);
                    Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u009a', '\u0004'),
                            String.class, char.class, char.class);
                    Object o;
                    try {
                        o = method.invoke(null, "", '\u000f', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    for (MyRiverWrapperItem instance : (ArrayList<MyRiverWrapperItem>) categoryItems.get((String) o)) {
                        if (instance.getItem() != null) {
                            Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u0082', '\u0003'),
                                    String.class, char.class, char.class, char.class);
                            Object o1;
                            try {
                                o1 = method1.invoke(null, "", '`', '\u00ba', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Method method2 = StringCodec.class.getMethod(StringDecoder.decode("", '\u00a0', '\u0093', '\0'),
                                    String.class, char.class, char.class);
                            Object o2;
                            try {
                                o2 = method2.invoke(null, "", '\u00b2', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Method method3 = StringCodec.class.getMethod(StringDecoder.decode("", '\u0099', 'K', '\u0003'),
                                    String.class, char.class, char.class);
                            Object o3;
                            try {
                                o3 = method3.invoke(null, "", '\u00cb', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log((String) o1 + instance.getContentCatalogueID() + (String) o2 + instance.getItem().getId()
                                    + (String) o3 + instance.getItem().getTitle());
                            itemsById.put(instance.getContentCatalogueID(), instance);
                        }
                    }
                    getLandingActivity(MyRiverFragment.this).setMyRiverCount(itemsById.size());
                    invokeShowItemList(MyRiverFragment.this, itemsById);
                }
                invokeRenderCategories(MyRiverFragment.this,getCategoryItems(MyRiverFragment.this));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

    }

    private void sendWaitingBroadcast() throws Throwable {
        Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00b6', '\u0004'),
                String.class, char.class, char.class);
        Object o;
        try {
            o = method.invoke(null, "", '3', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Intent waitingBroadcast = new Intent((String) o);
        Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u00e7', '\u0001'),
                String.class, char.class, char.class);
        Object o1;
        try {
            o1 = method1.invoke(null, "", 'Q', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        waitingBroadcast.putExtra((String) o1, getString(R.string.waiting));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(waitingBroadcast);
    }

    private void addCategoryButton(final String categoryId, int position) throws Throwable {
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.radioGroupSwitchButtons);
        if(radioGroup.getChildCount() <= categoryCount) {
            AssetManager am = getView().getContext().getAssets();
            Method method = StringCodec.class.getMethod(StringDecoder.decode("", '_', '\u00a8', '\u0002'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", 'G', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Typeface typeface = Typeface.createFromAsset(am, (String) o);

            Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'j', '\u0002'),
                    String.class, char.class, char.class);
            Object o1;
            try {
                o1 = method1.invoke(null, "", '\u00ad', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater inflater = (LayoutInflater) getView().getContext().getSystemService((String) o1);

            RadioButton switchButton = (RadioButton) inflater.inflate(R.layout.radio_button_single_layout, null);
            switchButton.setGravity(Gravity.CENTER);
            class SwitchCheckListener implements RadioButton.OnCheckedChangeListener {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        CharSequence text = buttonView.getText();
                        Method method2 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'l', '\0'),
                                String.class, char.class, char.class, char.class);
                        Object o2;
                        try {
                            o2 = method2.invoke(null, "", 'u', ';', '\0');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if(text.equals((String) o2) && isChecked){
                            Method method3 = StringCodec.class.getMethod(StringDecoder.decode("", '{', 'z', '\u0003'),
                                    String.class, char.class, char.class, char.class);
                            Object o3;
                            try {
                                o3 = method3.invoke(null, "", 'M', 'B', '\u0002');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            MyRiverFragment.setPreselectedCategory(MyRiverFragment.this, (String) o3);
                            if (getItemsByCategory(MyRiverFragment.this) != null) {
                                LinkedHashMap<String, MyRiverWrapperItem> itemsById = new LinkedHashMap<>();
                                for (String category : (Set<String>) getItemsByCategory(MyRiverFragment.this).keySet()) {
                                    for (MyRiverWrapperItem instance : (ArrayList<MyRiverWrapperItem>) getItemsByCategory(MyRiverFragment.this).get(category)) {
                                        itemsById.put(instance.getContentCatalogueID(), instance);
                                    }
                                }
                                invokeShowItemList(MyRiverFragment.this, itemsById);
                            }

                        }else if (isChecked && getItemsByCategory(MyRiverFragment.this) != null) {
                            MyRiverFragment.setPreselectedCategory(MyRiverFragment.this, categoryId);
                            LinkedHashMap<String, MyRiverWrapperItem> itemsById = new LinkedHashMap<>();
                            for (MyRiverWrapperItem instance : (ArrayList<MyRiverWrapperItem>) getItemsByCategory(MyRiverFragment.this).get(categoryId)) {
                                itemsById.put(instance.getContentCatalogueID(), instance);
                            }
                            Method method3 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '`', '\u0003'),
                                    String.class, char.class, char.class);
                            Object o3;
                            try {
                                o3 = method3.invoke(null, "", '7', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u008c', '\u0005'),
                                    String.class, char.class, char.class);
                            Object o4;
                            try {
                                o4 = method4.invoke(null, "", '\u00a8', '\u0005');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Logger2.log((String) o3 + categoryId + (String) o4 + itemsById.toString());
                            invokeShowItemList(MyRiverFragment.this, itemsById);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }

                }

            }
            switchButton.setChecked(false);
            if(position == LEFT_SWITCH_POSITION){
                switchButton.setBackgroundResource(R.drawable.switch_selector_left_landingtab);
            }else if(position == POSITION_CENTER){
                switchButton.setBackgroundResource(R.drawable.switch_selector_center_landingtab);

            }else if(position == POSITION_RIGHT){
                switchButton.setBackgroundResource(R.drawable.switch_selector_right_landingtab);
            }
            switchButton.setText(categoryTitles.get(categoryId));
            switchButton.setTypeface(typeface);
            switchButton.setOnCheckedChangeListener(new SwitchCheckListener());
            radioGroup.addView(switchButton);
            if(categoryId.equalsIgnoreCase(this.selectedCategory)){
                switchButton.setChecked(true);
            }
            if(preselectedCategory!= null && preselectedCategory.equalsIgnoreCase(categoryId)){
                switchButton.setChecked(true);
            }
        }
    }

    private void renderCategoryButtons(HashMap<String, ArrayList<MyRiverWrapperItem>> categoryItemsHash) throws Throwable {
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.radioGroupSwitchButtons);
        if(radioGroup.getChildCount() > 0) {
            radioGroup.removeAllViews();
        }
        categoryCount = categoryItemsHash.size();
        int pos = 1;
        for(String categoryId : categoryItemsHash.keySet()){
            Method method = StringCodec.class.getMethod(StringDecoder.decode("", '\u001c', '\u00f1', '\u0001'),
                    String.class, char.class, char.class);
            Object o;
            try {
                o = method.invoke(null, "", '\u00fa', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) o + categoryId);
        	if(pos == 1) {
                addCategoryButton(categoryId, LEFT_SWITCH_POSITION);
       
        	}else if(pos > 1 && pos < categoryCount){
                addCategoryButton(categoryId, POSITION_CENTER);
            }else if(pos == categoryCount){
                addCategoryButton(categoryId, POSITION_RIGHT);
            }
            pos++;
        }
        if(radioGroup.getChildCount() > 0 && 
        		(selectedCategory == null 
        			|| radioGroup.getCheckedRadioButtonId() == -1) 
        		&& preselectedCategory == null) {
            RadioButton rb = (RadioButton) radioGroup
                    .getChildAt(0);
            rb.setChecked(true);
        }
        
    }

    private void populateItemList(LinkedHashMap<String,MyRiverWrapperItem> itemsById) throws Throwable {
        ListView listView = (ListView) getView().findViewById(R.id.myriver_listview);
        Method method = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'E', '\u0004'),
                String.class, char.class, char.class);
        Object o;
        try {
            o = method.invoke(null, "", '\u0091', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.log((String) o);
        for (MyRiverWrapperItem instance : itemsById.values()) {
            if (instance.getItem() != null) {
                Method method1 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '6', '\0'),
                        String.class, char.class, char.class, char.class);
                Object o1;
                try {
                    o1 = method1.invoke(null, "", '\u00f8', '\u00d9', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method method2 = StringCodec.class.getMethod(StringDecoder.decode("", '\u001b', '*', '\0'),
                        String.class, char.class, char.class, char.class);
                Object o2;
                try {
                    o2 = method2.invoke(null, "", '\u00df', '\u009a', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method method3 = StringCodec.class.getMethod(StringDecoder.decode("", '\u0013', '\u00a0', '\u0003'),
                        String.class, char.class, char.class);
                Object o3;
                try {
                    o3 = method3.invoke(null, "", '\u008d', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method method4 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'g', '\u0005'),
                        String.class, char.class, char.class, char.class);
                Object o4;
                try {
                    o4 = method4.invoke(null, "", 'v', '\u00e0', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String keyPrint = (String) o1 + instance.getContentCatalogueID() + (String) o2
                        + instance.getItem().getId() + (String) o3 + instance.getItem().getTitle() + (String) o4;
                if(instance.getCategoryIds() != null)
                for (String catId : instance.getCategoryIds()){
                    Method method5 = StringCodec.class.getMethod(StringDecoder.decode("", '\u00ac', '\u00e0', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    Object o5;
                    try {
                        o5 = method5.invoke(null, "", '\u00eb', '\u00ae', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method method6 = StringCodec.class.getMethod(StringDecoder.decodeShort("", '\u001f', '\u0004'),
                            String.class, char.class, char.class);
                    Object o6;
                    try {
                        o6 = method6.invoke(null, "", '\u00c8', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    keyPrint = keyPrint + (String) o5 + catId + (String) o6;
                }
                else {
                    Method method5 = StringCodec.class.getMethod(StringDecoder.decodeShort("", 'f', '\u0005'),
                            String.class, char.class, char.class, char.class);
                    Object o5;
                    try {
                        o5 = method5.invoke(null, "", '\u00af', 'i', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    keyPrint = keyPrint + (String) o5;
                }
                Logger2.log(keyPrint);
            }
        }

        if (itemsById.size() > -1) {
            ArrayList<MyRiverWrapperItem> items = new ArrayList<>();
            items.addAll(itemsById.values());
            adapter = new MyRiverAdapter(getView().getContext(), items);
            listView.setAdapter(adapter);
        }

    }
    
    public static void invokeShowItemList(MyRiverFragment instance, LinkedHashMap<String,MyRiverWrapperItem> items) throws Throwable {
          instance.populateItemList(items);
    }
    
    public static HashMap getCategoryItems(MyRiverFragment instance){
          return instance.itemsByCategory;
    }
    
    public static void invokeRenderCategories(MyRiverFragment instance, HashMap<String,ArrayList<MyRiverWrapperItem>> items) throws Throwable {
        instance.renderCategoryButtons(items);
    }

    public static HashMap setCategoryItems(MyRiverFragment instance, HashMap<String,ArrayList<MyRiverWrapperItem>> items) {
        return instance.itemsByCategory = items;
    }

    public static void invokeHandleStartedList(MyRiverFragment instance, StartedList items) {
        instance.handleStartedList(items);
    }

    public static void invokeRequestData(MyRiverFragment instance) throws Throwable {
          instance.requestMyRiverData();
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
