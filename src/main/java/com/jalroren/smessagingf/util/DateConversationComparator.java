/*
 * Orders messages through Util.compare with the arguments in their given order, the reverse of
 * DateComparator.
 */
package com.jalroren.smessagingf.util;

import com.jalroren.smessagingf.objects.Message;

import java.util.Comparator;

public class DateConversationComparator implements Comparator<Message> {
    
	@Override
	public int compare(Message objLeft, Message objRight) {
		return Util.compare(objLeft, objRight);
	}
	
    
}
