package app.keys;

import android.os.Bundle;

import helpers.StringDecoder;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StateEntry  implements Serializable
{
	private static final long serialVersionUID = 903776016716485959L;
	private Bundle state;
	private int position;

	/**
	 * 
	 * @param state State to keep; a copy is stored, or an empty bundle when null
	 */
	public void setState(Bundle state)
	{
		if (state != null) 
			this.state = new Bundle(state);
		else
			this.state = new Bundle();		
	}
	/**
	 * 
	 * @return Stored state
	 */
	public Bundle getState()
	{
		return this.state;
	}
	/**
	 * 
	 * @return Position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * Set Position
	 * @param position position
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Lists the declared methods whose names start with the decoded prefix, each with the value it returns.
	 */
	@Override
	public String toString() {
		try {
			Method[] m = this.getClass().getDeclaredMethods();
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < m.length; i++) 
			{
				String namePrefix;
				try {
					namePrefix = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", '\u00a5', '\u0080', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, "", 'U', '\u00b7', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if(m[i].getName() .startsWith(namePrefix) == false) continue;
				result.append(m[i].getName());
				String nameSeparator;
				try {
					nameSeparator = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", '\u0017', '\u00ce', '\u0001'), String.class, char.class, char.class).invoke(null, "", 'd', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				result.append(nameSeparator);
				if(m[i].getReturnType() != StateEntry.class )
				{
					invocation:
					{
						Object methodRe;
						try {
							methodRe = m[i].invoke(this);
						}
						catch(IllegalArgumentException e1)
						{
							String prefix;
							try {
								prefix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u009c', '\u0005'), String.class, char.class, char.class, char.class).invoke(null, "", 'W', '\u00f9', '\u0002');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String suffix;
							try {
								suffix = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", 'L', 's', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00f1', '\u0005');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							result.append(prefix + e1.getMessage() + suffix);
							break invocation;
						}
						catch(IllegalAccessException e2)
						{
							String prefix;
							try {
								prefix = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", '\u00ab', '/', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00b7', '\u0005');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String suffix;
							try {
								suffix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00c9', '\u0001'), String.class, char.class, char.class, char.class).invoke(null);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							result.append(prefix + e2.getMessage() + suffix);
							break invocation;
						}
						catch (InvocationTargetException e3)
						{
							String prefix;
							try {
								prefix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00db', '\u0001'), String.class, char.class, char.class).invoke(null, "", '`', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String suffix;
							try {
								suffix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00a9', '\u0004'), String.class, char.class, char.class).invoke(null, "", 'h', '\u0002');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							result.append(prefix + e3.getMessage() + suffix);
							break invocation;
						}
						if(methodRe == null) {
							try {
								methodRe = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", 'M', '\0'), String.class, char.class, char.class).invoke(null, "", '4', '\0');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
						else if(methodRe.equals("")) {
							try {
								methodRe = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", 'f', '\u00f7', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00a0', '\u0004');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
						result.append(methodRe);
					}
				}
				else
				{
					String opening;
					try {
						opening = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00d4', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00dc', 'B', '\u0002');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					result.append(opening);
					nestedInvocation:
					{
						Object methodRe;
						try {
							methodRe = m[i].invoke(this);
						}
						catch(IllegalArgumentException e1)
						{
							String prefix;
							try {
								prefix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u008a', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0099', ']', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String suffix;
							try {
								suffix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", 'S', '\u0004'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00a9', '\u000e', '\u0001');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							result.append(prefix + e1.getMessage() + suffix);
							break nestedInvocation;
						}
						catch(IllegalAccessException e2)
						{
							String prefix;
							try {
								prefix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00d0', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00af', '\u00d5', '\u0001');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String suffix;
							try {
								suffix = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", '=', '\u00d4', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0003', 'w', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							result.append(prefix + e2.getMessage() + suffix);
							break nestedInvocation;
						}
						catch (InvocationTargetException e3)
						{
							String prefix;
							try {
								prefix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00d7', '\u0001'), String.class, char.class, char.class).invoke(null, "", '9', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String suffix;
							try {
								suffix = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00ed', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00e7', '\u0005');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							result.append(prefix + e3.getMessage() + suffix);
							break nestedInvocation;
						}
						if(methodRe == null) {
							try {
								methodRe = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u00f6', '\u0005'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00b3', '\u0082', '\u0001');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
						result.append(methodRe.toString());
					}
					String closing;
					try {
						closing = (String)StringResolver.class.getMethod(StringDecoder.decodeName("", '\u00b4', '\u00e4', '\0'), String.class, char.class, char.class).invoke(null, "", '\u00b0', '\u0004');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					result.append(closing);
				}
				if(i != m.length -1)
				{
					String entrySeparator;
					try {
						entrySeparator = (String)StringResolver.class.getMethod(StringDecoder.decodeText("", '\u008c', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00cb', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					result.append(entrySeparator);
				}
			}
			return result.toString();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
