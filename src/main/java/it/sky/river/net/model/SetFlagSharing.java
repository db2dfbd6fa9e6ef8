/*
 * Declares no members, so an instance carries only what Object provides.
 */
package it.sky.river.net.model;

public class SetFlagSharing{
	
	
}
