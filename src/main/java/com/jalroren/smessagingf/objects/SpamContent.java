package com.jalroren.smessagingf.objects;

/**
 * An entry of the spam filter: a phone number when isContact is set, otherwise a text that marks
 * a message body as spam.
 */
public class SpamContent {
	private int id;
	private String spamContent;
	private boolean isContact;

	public SpamContent() {
	}

	public SpamContent(String spamContent, boolean isContact) {
		this.spamContent = spamContent;
		this.isContact = isContact;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSpamContent() {
		return spamContent;
	}

	public void setSpamContent(String spamContent) {
		this.spamContent = spamContent;
	}

	public boolean isSpamContact() {
		return isContact;
	}

	public void setContact(boolean isContact) {
		this.isContact = isContact;
	}
}
