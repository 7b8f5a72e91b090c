package cn.callalin.android.common.weizhang.model;

/**
 * One traffic office (交管局) of a city: its name is the group title of the list, the child row
 * shows name and address, and the call button dials phoneNumber. phoneText is the number as stored.
 */
public class TrafficOffice {

	private String name;

	private String address;

	private String phoneText;

	private String phoneNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhoneText(String phoneText) {
		this.phoneText = phoneText;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
