/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

public class RodinDBException extends Exception {

	private static final long serialVersionUID = 1L;

	public RodinDBException(Throwable cause) {
		super(cause);
	}
}
