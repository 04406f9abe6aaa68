/*
 * Holds a host object of any type for subclasses to reach.
 */
package com.milevan;

public class Controller<H> {
    protected H host;

    public Controller(H host) {
        this.host = host;
    }
}
