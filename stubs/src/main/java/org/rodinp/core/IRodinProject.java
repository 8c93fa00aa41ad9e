/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

public interface IRodinProject extends IRodinElement {

	/** The machine (.bum) and context (.buc) files in the project's folder, listed anew at each call. */
	IRodinElement[] getChildren() throws RodinDBException;
}
