/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

import org.rodinp.core.IInternalElement;
import org.rodinp.core.RodinDBException;

public interface IConstant extends IInternalElement {

	String getIdentifierString() throws RodinDBException;
}
