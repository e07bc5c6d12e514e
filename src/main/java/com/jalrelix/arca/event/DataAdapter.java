/*
 * Implements DataListener with an update method that does nothing.
 */
package com.jalrelix.arca.event;

public class DataAdapter implements DataListener {

    public void update(DataEvent e) {

    }
}
