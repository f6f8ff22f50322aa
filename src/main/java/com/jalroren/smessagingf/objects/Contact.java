package com.jalroren.smessagingf.objects;

/**
 * A contact as the app keeps it. The id is the system contact's id, or empty for a bare number.
 */
public class Contact {
	private String id;
	private String name;
	private String phoneNumber;
	private String photoUri;

	public Contact() {
	}

	public Contact(String id, String name, String phoneNumber, String photoUri) {
		this.id = id;
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.photoUri = photoUri;
	}

	// A contact exists in the system when it has a system id.
	public boolean isExist() {
		return id != null && !id.equals("");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}
}
