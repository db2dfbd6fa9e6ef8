package app.keys;

import java.io.Serializable;

public class Place extends BaseModel implements Serializable {

	private static final long serialVersionUID = 3489666543590284262L;
	
	private String street;
	private String city;
	private int width;
	private int height;

	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @see BaseModel#getPosition()
	 */
	@Override
	public int getPosition() {
		return height;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @see BaseModel#setPosition(int)
	 */
	@Override
	public void setPosition(int height) {
		this.height = height;
	}

}
