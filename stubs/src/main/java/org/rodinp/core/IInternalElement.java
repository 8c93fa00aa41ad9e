/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IInternalElement extends IRodinElement {

	/** Appends a deep copy of this element to the container root and saves its file (sibling, rename and replace are not used). */
	void copy(IRodinElement container, IRodinElement sibling, String rename, boolean replace, IProgressMonitor monitor) throws RodinDBException;
}
