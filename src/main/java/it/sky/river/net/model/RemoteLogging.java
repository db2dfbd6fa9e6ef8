package it.sky.river.net.model;

import helpers.StringDecoder;

import com.fasterxml.jackson.annotation.JsonProperty;

import app.AppKeys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RemoteLogging {

	@JsonProperty
	private int delta;
	
	@JsonProperty
	private boolean enabled;

	@JsonProperty
	private String url;

	public int getDelta() {
		return delta;
	}

	public String getUrl() {
		return url;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public String toString() {
		try {
			StringBuilder sbuilder = new StringBuilder();
			// the labels come from AppKeys methods resolved by their encoded names
			Method urlLabelMethod = AppKeys.class.getMethod(
					StringDecoder.decode("", '\u0019', '|', '\u0003'),
					String.class, char.class, char.class, char.class);
			Object[] urlLabelArgs = {"", '\u00f4', '\u00a8', '\u0002'};
			Object urlLabel;
			try {
				urlLabel = urlLabelMethod.invoke(null, urlLabelArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			StringBuilder withUrl = sbuilder.append((String) urlLabel).append(
					this.url);

			Method enabledLabelMethod = AppKeys.class.getMethod(
					StringDecoder.decode("", '6', '\u0001'),
					String.class, char.class, char.class);
			Object[] enabledLabelArgs = {"", ']', '\0'};
			Object enabledLabel;
			try {
				enabledLabel = enabledLabelMethod.invoke(null, enabledLabelArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			StringBuilder withEnabled = withUrl.append((String) enabledLabel).append(
					this.enabled);

			Method deltaLabelMethod = AppKeys.class.getMethod(
					StringDecoder.decode("", '\u001C', '\u0053', '\u0000'),
					String.class, char.class, char.class);
			Object[] deltaLabelArgs = {"", '\u00f7', '\0'};
			Object deltaLabel;
			try {
				deltaLabel = deltaLabelMethod.invoke(null, deltaLabelArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return withEnabled.append((String) deltaLabel)
					.append(this.delta).toString();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// throws any Throwable unchecked
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
