/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

import org.rodinp.core.IInternalElement;
import org.rodinp.core.RodinDBException;

public interface IMachineRoot extends IInternalElement {

	IVariable[] getVariables() throws RodinDBException;

	IInvariant[] getInvariants() throws RodinDBException;

	IEvent[] getEvents() throws RodinDBException;
}
