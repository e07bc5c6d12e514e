/*
 * Declares adding and removing DataListener objects from a controller.
 */
package com.jalrelix.arca.event;

public interface IDataController
{
	public void addDataListener( DataListener l);
	public void removeDataListener( DataListener l);
}
