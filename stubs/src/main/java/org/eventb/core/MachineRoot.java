/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

import org.rodinp.core.InternalElement;
import org.rodinp.core.RodinFile;
import org.w3c.dom.Element;

public class MachineRoot extends InternalElement implements IMachineRoot {

	public MachineRoot(RodinFile file, Element node) {
		super(file, node);
	}

	public IVariable[] getVariables() {
		return EventBElement.children(this, "variable");
	}

	public IInvariant[] getInvariants() {
		return EventBElement.children(this, "invariant");
	}

	public IEvent[] getEvents() {
		return EventBElement.children(this, "event");
	}
}
