package it.sky.river.net.model.socialgateway;

import helpers.StringDecoder;

import keys.Keys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class SocialFlagsContainer {


	@ElementList(inline = true, name="socialFlag", type = SocialFlag.class)
	private List<SocialFlag> socialflag;

	public SocialFlagsContainer() {
		socialflag = new ArrayList<>();
	}

	public List<SocialFlag> getSocials() {
		return socialflag;
	}

	public void setSocials(List<SocialFlag> socialflag) {
		this.socialflag = socialflag;
	}

	@Override
	public String toString() {
		try {
			StringBuilder builder = new StringBuilder();
			Method prefixDecoder = Keys.class
					.getMethod(StringDecoder.decodeThreeKeys("",
					'\u00e8', '~', '\u0002'), String.class, char.class, char.class);
			Object[] prefixArgs = {"", 'W', '\u0003'};
			Object prefix;
			try {
				prefix = prefixDecoder.invoke(null, prefixArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return builder.append((String) prefix).append(socialflag).append('}').toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	
}
