package it.sky.river.net.model.socialgateway;

import helpers.StringDecoder;

import keys.Keys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.simpleframework.xml.Element;

public class SocialFlag {

	@Element
	private String nome;
	@Element
	private FlagContainer flag;

	public FlagContainer getFlag() {
		return flag;
	}

	public String getNome() {
		return nome;
	}

	public void setFlag(FlagContainer flag) {
		this.flag = flag;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String toString() {
		try {
			StringBuilder builder = new StringBuilder();
			Method firstDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("", 'y',
					'\u0003'), String.class, char.class, char.class);
			Object[] firstArgs = {"", 'b', '\u0005'};
			Object first;
			try {
				first = firstDecoder.invoke(null, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			StringBuilder afterFirst = builder.append((String) first).append(nome).append('\'');
			Method secondDecoder = Keys.class
					.getMethod(StringDecoder.decodeThreeKeys("",
					'E', '\f', '\u0003'), String.class, char.class, char.class, char.class);
			Object[] secondArgs = {"", '\u00f5', 'R', '\u0003'};
			Object second;
			try {
				second = secondDecoder.invoke(null, secondArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return afterFirst.append((String) second).append(flag).append('}').toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
