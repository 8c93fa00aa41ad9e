/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

import org.rodinp.core.InternalElement;
import org.rodinp.core.RodinFile;
import org.w3c.dom.Element;

public class ContextRoot extends InternalElement implements IContextRoot {

	public ContextRoot(RodinFile file, Element node) {
		super(file, node);
	}

	public ICarrierSet[] getCarrierSets() {
		return EventBElement.children(this, "carrierSet");
	}

	public IConstant[] getConstants() {
		return EventBElement.children(this, "constant");
	}

	public IAxiom[] getAxioms() {
		return EventBElement.children(this, "axiom");
	}
}
