/*
 * Adds no members to F5Error.
 */
package it.sky.river.net.model;

public class SetProgressStream extends F5Error{
	
}
