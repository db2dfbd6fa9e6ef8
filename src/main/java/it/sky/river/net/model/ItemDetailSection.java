/*
 * Pairs a name with a list of ItemDetailSectionValue entries, which Jackson binds from JSON while
 * skipping undeclared keys; an absent values key leaves the list null.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailSection implements Serializable {

	private static final long serialVersionUID = 2242119491807741566L;

	private String name;

	private List<ItemDetailSectionValue> values;

	public String getName() {
		return name;
	}

	public List<ItemDetailSectionValue> getValues() {
		return values;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(List<ItemDetailSectionValue> values) {
		this.values = values;
	}

}
