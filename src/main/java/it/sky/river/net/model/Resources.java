/*
 * Holds Resource entries and copies them into a key-to-value map so that getLink can look a value
 * up by its key.
 */
package it.sky.river.net.model;

import java.util.HashMap;

public class Resources {
	
	private Resource[] resources;
	
	private HashMap<String,String> mMapKeyLink= new HashMap<String,String>();

	public void fillmap() {

		// Call fillmap after setResources. A null array throws NullPointerException, and a
		// repeated key keeps the later value.
		for (Resource res : resources) {
			mMapKeyLink.put(res.getKey(), res.getValue());
		}
	}
	
	public String getLink(String key){
		
		// Returns null for a key that is absent or not yet filled in.
		return mMapKeyLink.get(key);
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
}
