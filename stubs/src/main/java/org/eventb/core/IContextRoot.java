/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

import org.rodinp.core.IInternalElement;
import org.rodinp.core.RodinDBException;

public interface IContextRoot extends IInternalElement {

	ICarrierSet[] getCarrierSets() throws RodinDBException;

	IConstant[] getConstants() throws RodinDBException;

	IAxiom[] getAxioms() throws RodinDBException;
}
