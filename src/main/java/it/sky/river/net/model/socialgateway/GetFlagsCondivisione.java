package it.sky.river.net.model.socialgateway;

import helpers.StringDecoder;

import keys.Keys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "XmlGetFlagActionResponse")
public class GetFlagsCondivisione {
	
	@Element(name="socialFlag")
	private SocialFlagsContainer socialflag;

	public SocialFlagsContainer getContainer() {
		return socialflag;
	}

	public void setContainer(SocialFlagsContainer socialflag) {
		this.socialflag = socialflag;
	}
	
	@Override
	public String toString() {
		try {
			StringBuilder builder = new StringBuilder();
			Method prefixDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("", 'W',
					'\u0001'), String.class, char.class, char.class, char.class);
			Object[] prefixArgs = {"", '\u0093',
					'\u00e1', '\u0001'};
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
