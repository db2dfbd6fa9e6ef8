package com.soldanor.ls_client;

/**
 * Object used to describe the subscription request constraints in an
 * <code>ExtendedTableInfo</code> object. 
 * Currently it allows to set only the maximum frequency.
 */
public class SubscriptionConstraints implements Cloneable {

	/**
	 * Maximum update frequency to be used when subscribing to the items. <BR>
	 * Set <b>null</b> to use no constraint.
	 */
	public Double maxFrequency= null;

	
	/**
	 * Null-aware comparison: two nulls are equal, and null against non-null is not.
	 */
	private boolean equals(Object expected, Object verify) {
		if (expected == null && verify == null) {
			return true;
		} else if (expected == null || verify == null) {
			return false;
		}
		return expected.equals(verify);
	}
	
	/**
	 * Shallow copy. maxFrequency is an immutable Double, so sharing it is harmless. The exception
	 * cannot occur because the class implements Cloneable.
	 */
	public Object clone() {
		Object clone;
		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		return clone;
	}
	
	public boolean equals(Object verify) {
		if (verify == this) {
            return true;
        } 
		if (!(verify instanceof SubscriptionConstraints)) {
			return false;
		}
		SubscriptionConstraints cons = (SubscriptionConstraints) verify;
		return equals(cons.maxFrequency, this.maxFrequency);
	}
	
	public String toString() {
		String out = null;
		if (maxFrequency != null) {
			out = "FREQ = " + maxFrequency;
		}
		if (out == null) {
			out = "NO CONSTRAINTS";
		}
		return out;
	}
}
