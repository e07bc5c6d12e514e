/*
 * Event object carrying only its source, with no extra data.
 */
package com.jalrelix.arca.event;

import java.util.EventObject;

public class DataEvent extends EventObject
{
	public DataEvent(Object source) {
		super(source);
	}
}
