/*
 * Holds the app configuration that Jackson reads from JSON, and turns three of its lists into
 * lookup maps. After binding, fillmap must run before getLink, getTimer or getReccomenderLenght,
 * because those three read only the maps, never the lists. Some strings come from static
 * KeyProvider methods that are found by reflection under names produced by StringDecoder: the log
 * tag, prefix and separator, a preferences key, and a fallback length. Any failure in that lookup
 * reaches the caller unchanged, including checked exceptions the method does not declare.
 */
package it.sky.river.net.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import helpers.StringDecoder;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import app.keys.KeyProvider;
import keys.AppConfig;
import keys.LogUtils;

import it.sky.river.RiverApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON keys with no matching property are skipped instead of failing the read. The root name
 * "config" matters only when the mapper unwraps a root value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("config")
public class ConfigContent {

	/**
	 * Starts as an empty list so fillmap can loop when the JSON omits the key; the same holds for
	 * resources and lengthRecom. A JSON null or a setter call with null replaces it, and fillmap
	 * then throws NullPointerException.
	 */
	@JsonProperty
	private ArrayList<Timer> timers = new ArrayList<Timer>();
	@JsonProperty
	private ArrayList<Resource> resources = new ArrayList<Resource>();
	@JsonProperty("remote_logging")
	private RemoteLogging remoteLogging;
	@JsonProperty
	private boolean hdmiblock;
	@JsonProperty
	private boolean enablePush;
	@JsonProperty("pushsubscription")
	private Subscription subscription;
	@JsonProperty
	private ArrayList<ReccomenderLenght> lengthRecom = new ArrayList<ReccomenderLenght>();
	
	@JsonProperty
	private Map<String, String> audiolabelsChromecast;
	@JsonProperty
	private Map<String, String> subtitlelabelsChromecast;
	
	/**
	 * The three maps have no JSON property and are filled only by fillmap. They are never cleared,
	 * so keys from an earlier call survive a later one.
	 */
	private HashMap<String, String> mMapKeyLink = new HashMap<String, String>();
	private HashMap<String, Integer> mMapTimer = new HashMap<String, Integer>();
	private HashMap<String, String> mMapReccomender = new HashMap<String, String>();
	@JsonProperty("bitrates")
	private DefaultBitrates defaultBitrates;
	@JsonProperty("audioonlyimg")
	private AudioImage audioImage;
	@JsonProperty("configChromeCastSettings")
	private ConfigChromeCastSettings configChromeCastSettings;
	

	public void fillmap() {
		try {
			// The reflective lookups inside this loop run again for every resource. Their strings
			// only shape the log line; the map entry uses the resource's own key and value.
			for (Resource r : resources) {
				// decoder methods are resolved by name at runtime
				Method tagMethod = KeyProvider.class.getMethod(
						StringDecoder.decode("", (char) 198, (char) 5),
						String.class, char.class, char.class);
				String tag;
				// invoke gets null as its target, so the resolved method must be static. Anything
				// it throws arrives wrapped in InvocationTargetException, and the cause is thrown
				// instead so callers see the real error.
				try {
					tag = (String) tagMethod.invoke(null, "", (char) 150, (char) 0);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Method prefixMethod = KeyProvider.class.getMethod(
						StringDecoder.decode("", (char) 2, (char) 4),
						String.class, char.class, char.class, char.class);
				String prefix;
				try {
					prefix = (String) prefixMethod.invoke(null, "", (char) 50, (char) 138, (char) 1);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				StringBuilder message = new StringBuilder().append(prefix).append(r.getKey());
				Method separatorMethod = KeyProvider.class.getMethod(
						StringDecoder.decode("", (char) 242, (char) 3),
						String.class, char.class, char.class);
				String separator;
				try {
					separator = (String) separatorMethod.invoke(null, "", (char) 178, (char) 5);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				LogUtils.write(tag, message.append(separator).append(r.getValue()).toString());
				// A duplicate key overwrites the earlier link, so the last resource with that key
				// wins.
				mMapKeyLink.put(r.getKey(), r.getValue());
			}
			for (Timer t : timers) {
				// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "30",
				// "0x1E" and "036" all give 30. A null value throws NullPointerException and a
				// non-numeric one NumberFormatException, leaving the maps partly filled.
				mMapTimer.put(t.getKey(), Integer.decode(t.getValue()));
			}
			// The size check only skips an empty loop; a null list still throws here.
			if(lengthRecom.size()>0){
				for (ReccomenderLenght l : lengthRecom) {
					mMapReccomender.put(l.getKey(), l.getValue());
				}
			}
		} catch (Throwable t) {
			// rethrow never returns, and the throw keyword here only satisfies the compiler's flow
			// check. Checked exceptions such as NoSuchMethodException leave fillmap undeclared.
			throw rethrow(t);
		}
	}

	public AudioImage getAudioImage() {
		return audioImage;
	}

	/**
	 * Returns the configured label, or key itself when the map is missing, has no entry, or maps
	 * the key to null or an empty string. For example, with {"a":"Alpha"}, "a" gives "Alpha" while
	 * "b" stays "b". getSubtitleLabelFromKey applies the same rule to the subtitle map.
	 */
	public String getAudioLabelFromKey(String key) {
		String ret = key;
		if (audiolabelsChromecast != null) {
			if (audiolabelsChromecast.containsKey(key)) {
				if (audiolabelsChromecast.get(key) != null
						&& !TextUtils.isEmpty(audiolabelsChromecast.get(key))) {
					ret = audiolabelsChromecast.get(key);
				}
			}
		}

		return ret;

	}
	
	public Map<String, String> getAudiolabelsChromecast() {
		return audiolabelsChromecast;
	}

	public ConfigChromeCastSettings getConfigChromeCastSettings() {
		return configChromeCastSettings;
	}

	public DefaultBitrates getDefaultBitrates() {
		return defaultBitrates;
	}
	
	/**
	 * Reads an int from the app's private preferences under a key supplied by KeyProvider. The
	 * fallback comes from the global AppConfig's bitrates, not from this object's field. It is
	 * evaluated before the lookup, so a missing global config or bitrates object throws even when
	 * a value is stored.
	 */
	public int getDefaultStreamingQualityPosition() throws Throwable {
		SharedPreferences preferences = RiverApplication.getInstance()
				.getSharedPreferences(LogUtils.getPreferencesName(), Context.MODE_PRIVATE);
		Method keyMethod = KeyProvider.class.getMethod(
				StringDecoder.decode("", (char) 211, (char) 2),
				String.class, char.class, char.class);
		String prefKey;
		try {
			prefKey = (String) keyMethod.invoke(null, "", (char) 87, (char) 2);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return preferences.getInt(prefKey,
				AppConfig.getInstance().getConfig().getDefaultBitrates().getDefaultValue());
	}

	public ArrayList<ReccomenderLenght> getLengthRecom() {
		return lengthRecom;
	}

	public String getLink(String key) {
		return mMapKeyLink.get(key);
	}

	/**
	 * A map value wins; otherwise a fallback string from KeyProvider is used. Unlike the decode
	 * used for timers, parseInt accepts only signed decimal, so "0x10" throws
	 * NumberFormatException here.
	 */
	public int getReccomenderLenght(String key) throws Throwable {
		String ret = null;
		if(mMapReccomender != null && mMapReccomender.get(key) != null){
			
			ret = mMapReccomender.get(key);
		} else {
			Method defaultMethod = KeyProvider.class.getMethod(
					StringDecoder.decode("", (char) 22, (char) 1),
					String.class, char.class, char.class);
			try {
				ret = (String) defaultMethod.invoke(null, "", (char) 253, (char) 2);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
		return Integer.parseInt(ret);
	}

	public RemoteLogging getRemoteLogging() {
		return remoteLogging;
	}

	public ArrayList<Resource> getResources() {
		return resources;
	}

	public Subscription getSubscription() {
		return subscription;
	}
	
	public String getSubtitleLabelFromKey(String key) {
		String ret = key;
		if (subtitlelabelsChromecast != null) {
			if (subtitlelabelsChromecast.containsKey(key)) {
				if (subtitlelabelsChromecast.get(key) != null
						&& !TextUtils.isEmpty(subtitlelabelsChromecast.get(key))) {
					ret = subtitlelabelsChromecast.get(key);
				}
			}
		}

		return ret;

	}

	public Map<String, String> getSubtitlelabelsChromecast() {
		return subtitlelabelsChromecast;
	}

	/**
	 * Gives 10 for any key without an entry, which includes every key before fillmap has run.
	 */
	public int getTimer(String key) {
		int ret = 10;
		if (mMapTimer != null && mMapTimer.get(key) != null) {
			ret = mMapTimer.get(key);
		}
		return ret;
	}

	public ArrayList<Timer> getTimers() {
		return timers;
	}

	public boolean isEnablePush() {
		return enablePush;
	}
	public boolean isHdmiblock() {
		return hdmiblock;
	}

	public void setAudioImage(AudioImage audioImage) {
		this.audioImage = audioImage;
	}

	public void setAudiolabelsChromecast(Map<String, String> audiolabelsChromecast) {
		this.audiolabelsChromecast = audiolabelsChromecast;
	}
	
	public void setDefaultBitrates(DefaultBitrates defaultBitrates) {
		this.defaultBitrates = defaultBitrates;
	}

	public void setEnablePush(boolean enablePush) {
		this.enablePush = enablePush;
	}

	public void setHdmiblock(boolean hdmiblock) {
		this.hdmiblock = hdmiblock;
	}

	public void setLengthRecom(ArrayList<ReccomenderLenght> lengthRecom) {
		this.lengthRecom = lengthRecom;
	}

	public void setRemoteLogging(RemoteLogging remoteLogging) {
		this.remoteLogging = remoteLogging;
	}

	/**
	 * Replacing a list with any of these setters leaves the maps built from the old one untouched
	 * until fillmap runs again.
	 */
	public void setResources(ArrayList<Resource> resources) {
		this.resources = resources;
	}

	public void setSubscription(Subscription subscription) {
		this.subscription = subscription;
	}
	
	public void setSubtitlelabelsChromecast(Map<String, String> subtitlelabelsChromecast) {
		this.subtitlelabelsChromecast = subtitlelabelsChromecast;
	}
	
	public void setTimers(ArrayList<Timer> timers) {
		this.timers = timers;
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, and the erased cast does nothing at
		// run time, so the original throwable is thrown as is, checked or not.
		throw (T) thrown;
	}
}
