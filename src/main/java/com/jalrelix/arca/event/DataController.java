/*
 * Keeps one shared list of DataListener objects and notifies them all. fireDataUpdate sends each
 * listener the same DataEvent, whose source is this controller.
 */
package com.jalrelix.arca.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class DataController
{
	private static DataController instance = null ;
	
	private Collection dataListeners ;
	
	public static DataController getInstance(){
		if( instance == null){
			instance = new DataController();
		}		
		return instance;
	}

	//construtor private
	private DataController(){
		dataListeners = new ArrayList() ;
	}
	
	public synchronized void addDataListener( DataListener l){
		// A listener already in the list is not added twice, so it gets one event per fire.
		if( !dataListeners.contains(l) ) dataListeners.add(l);
	}
	
	public synchronized void removeDataListener( DataListener l){
		dataListeners.remove(l);
	}
	
	public void fireDataUpdate(){
		
		Collection copia;
		synchronized(this){
			// Listeners are called on a copy taken under the lock, so a listener may add or remove
			// listeners during update without breaking the loop.
			copia = (Collection)((ArrayList)dataListeners).clone();
		}
		
		DataEvent evento = new DataEvent(this);
		
		for (Iterator it = copia.iterator(); it.hasNext();)
		{
			DataListener listener = (DataListener) it.next();
			listener.update(evento);
		}
	}
	
	
}
