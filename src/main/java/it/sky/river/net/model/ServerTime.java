/*
 * An F5Element that carries the server time as a plain string, unparsed.
 */
package it.sky.river.net.model;

public class ServerTime extends F5Element{
	
	private String servertime;
	
	public String getServertime() {
		return servertime;
	}
	
	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

}
