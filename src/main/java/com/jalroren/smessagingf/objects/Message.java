package com.jalroren.smessagingf.objects;

import com.jalroren.smessagingf.util.Security;

import java.io.Serializable;

/**
 * One SMS as stored: levels are 0 common, 1 security and 2 important, the status is 0 sending,
 * 1 sent and 2 failed, and the date reads "HH:mm:ss, dd-MM-yyyy".
 */
public class Message implements Serializable {
	private int id;
	private String address;
	private String message;
	private int levelEncrypt;
	private boolean receive;
	private boolean read;
	private String date;
	private int status;
	private boolean last;
	private boolean spam;

	public Message() {
	}

	public Message(String address, String message, int levelEncrypt, boolean isReceive, boolean isRead,
			String date) {
		this.address = address;
		this.message = message;
		this.levelEncrypt = levelEncrypt;
		this.receive = isReceive;
		this.read = isRead;
		this.date = date;
	}

	public Message copy() {
		Message sms = new Message(address, message, levelEncrypt, receive, read, date);
		sms.id = id;
		sms.status = status;
		sms.last = last;
		sms.spam = spam;
		return sms;
	}

	// Level 1 uses the built-in keyword. Other levels stay as they are.
	public void encrypt() {
		if (levelEncrypt == 1) {
			message = Security.encrypt(message, Security.getKeywordsLevel1(message));
		}
	}

	// Level 2 adds the user's keyword on top of the level 1 keyword.
	public void encrypt(String key) {
		if (levelEncrypt == 2) {
			message = Security.encrypt(message, Security.getKeywordsLevel1(message),
					Security.getKeywordsLevel2(message, key));
		}
	}

	// Only level 1 can be decrypted without asking the user for a keyword.
	public void decrypt(boolean display) {
		if (levelEncrypt == 1) {
			message = Security.decrypt(message, Security.getKeywordsLevel1(message), display);
		}
	}

	/**
	 * True when last is this same received message already stored, so a PDU delivered twice is
	 * stored once.
	 */
	public boolean egnore(Message last) {
		return last != null && last.isReceive() && message.equals(last.getMessage())
				&& date.equals(last.getDate());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getLevelEncrypt() {
		return levelEncrypt;
	}

	public void setLevelEncrypt(int levelEncrypt) {
		this.levelEncrypt = levelEncrypt;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public boolean isSpam() {
		return spam;
	}

	public void setSpam(boolean spam) {
		this.spam = spam;
	}
}
