/*
 * Orders messages through Util.compare with the arguments swapped, giving the reverse of
 * DateConversationComparator's order.
 */
package com.jalroren.smessagingf.util;

import com.jalroren.smessagingf.objects.Message;

import java.util.Comparator;

public class DateComparator implements Comparator<Message> {
    @Override
    public int compare(Message objLeft, Message objRight) {
        return Util.compare(objRight, objLeft);
    }
}
