package com.jalrelix.arca.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class DataController
{
	private static DataController CONTROLER = null ;
	
	private Collection dataListeners ;
	
	public static DataController getInstance(){
		if( CONTROLER == null){
			CONTROLER = new DataController();
		}		
		return CONTROLER;
	}

	//construtor private
	private DataController(){
		dataListeners = new ArrayList() ;
	}
	
	public synchronized void addDataListener( DataListener l){
		if( !dataListeners.contains(l) ) dataListeners.add(l);
	}
	
	public synchronized void removeDataListener( DataListener l){
		dataListeners.remove(l);
	}
	
	public void fireDataUpdate(){
		
		Collection tl;
		synchronized(this){
			tl = (Collection)((ArrayList)dataListeners).clone();
		}
		
		DataEvent evento = new DataEvent(this);
		
		for (Iterator it = tl.iterator(); it.hasNext();)
		{
			DataListener t = (DataListener) it.next();
			t.update(evento);
		}
	}
	
	
}
