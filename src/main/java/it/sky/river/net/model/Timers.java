/*
 * Wraps the array of Timer entries, which stays null until setTimers is called.
 */
package it.sky.river.net.model;

public class Timers {
	
	private Timer[] timers;

	public Timer[] getTimers() {
		return timers;
	}

	public void setTimers(Timer[] timers) {
		this.timers = timers;
	}
}
