/*
 * Holds the outcome of a license acquisition as a plain mutable bean with no JSON annotations, so
 * whatever fills it must call the setters itself. String fields carry the result code, error
 * details and device slot counts, while three flags record separate checks and stay false until
 * set.
 */
package it.sky.river.drm.model;

public class AcquireLicenseResponse {

	private String deviceID;
	private String errorMessage;
	private String errorType;
	/**
	 * Slot counts are kept as text and never parsed here, so any arithmetic on them is left to
	 * callers.
	 */
	private String freeSlots;
	private String guardEID;

	/**
	 * The accessors for these flags expose bean properties named addDeviceOk, checkRightsOk and
	 * deviceSlotsOk, without the is prefix the fields carry.
	 */
	private boolean isAddDeviceOk;
	private boolean isCheckRightsOk;
	private boolean isDeviceSlotsOk;
	private String resultCode;
	private String totalSlots;
	private String usedSlots;

	public String getDeviceID() {
		return deviceID;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getFreeSlots() {
		return freeSlots;
	}

	public String getGuardEID() {
		return guardEID;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getTotalSlots() {
		return totalSlots;
	}

	public String getUsedSlots() {
		return usedSlots;
	}

	public boolean isAddDeviceOk() {
		return isAddDeviceOk;
	}

	public boolean isCheckRightsOk() {
		return isCheckRightsOk;
	}

	public boolean isDeviceSlotsOk() {
		return isDeviceSlotsOk;
	}

	public void setAddDeviceOk(boolean isAddDeviceOk) {
		this.isAddDeviceOk = isAddDeviceOk;
	}

	public void setCheckRightsOk(boolean isCheckRightsOk) {
		this.isCheckRightsOk = isCheckRightsOk;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setDeviceSlotsOk(boolean isDeviceSlotsOk) {
		this.isDeviceSlotsOk = isDeviceSlotsOk;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setFreeSlots(String freeSlots) {
		this.freeSlots = freeSlots;
	}

	public void setGuardEID(String guardEID) {
		this.guardEID = guardEID;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setTotalSlots(String totalSlots) {
		this.totalSlots = totalSlots;
	}

	public void setUsedSlots(String usedSlots) {
		this.usedSlots = usedSlots;
	}
}
