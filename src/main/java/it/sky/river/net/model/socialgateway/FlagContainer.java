package it.sky.river.net.model.socialgateway;

import helpers.StringDecoder;

import keys.Keys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class FlagContainer {

	@ElementList(inline = true, type = Flag.class)
	private List<Flag> flag;

	public FlagContainer() {
		flag = new ArrayList<>();
	}

	public List<Flag> getFlag() {
		return flag;
	}

	public void setFlag(List<Flag> flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		try {
			StringBuilder builder = new StringBuilder();
			Method prefixDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("",
					'Y', '\u0003'), String.class, char.class, char.class);
			Object[] prefixArgs = {"", '\u00de', '\u0003'};
			Object prefix;
			try {
				prefix = prefixDecoder.invoke(null, prefixArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return builder.append((String) prefix).append(flag).append('}').toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	
}
