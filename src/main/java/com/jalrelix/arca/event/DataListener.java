/*
 * Receives a DataEvent each time a data update is fired.
 */
package com.jalrelix.arca.event;

import java.util.EventListener;

public interface DataListener extends EventListener
{
	public void update(DataEvent evento );
}
