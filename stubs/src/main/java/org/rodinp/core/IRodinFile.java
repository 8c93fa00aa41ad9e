/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

public interface IRodinFile extends IRodinElement {

	IInternalElement getRoot() throws RodinDBException;
}
