/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

public class EventBPlugin {

	public static String getMachineFileName(String bareName) {
		return bareName + ".bum";
	}
}
