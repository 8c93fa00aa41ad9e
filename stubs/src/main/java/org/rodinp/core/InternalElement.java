/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;

/** An element of a Rodin file: its root, or an element nested in it. */
public class InternalElement implements IInternalElement {

	public final RodinFile file;

	public final Element node;

	public InternalElement(RodinFile file, Element node) {
		this.file = file;
		this.node = node;
	}

	public boolean isRoot() {
		return node == node.getOwnerDocument().getDocumentElement();
	}

	/** A root is named after its file, any other element by its name attribute. */
	public String getElementName() {
		return isRoot() ? file.getBareName() : node.getAttribute("name");
	}

	public void copy(IRodinElement container, IRodinElement sibling, String rename, boolean replace, IProgressMonitor monitor) throws RodinDBException {
		InternalElement root = (InternalElement) container;
		// Unlike Rodin, a name clash never fails here, even without replace.
		root.node.appendChild(root.node.getOwnerDocument().importNode(node, true));
		root.save();
	}

	public void save() throws RodinDBException {
		file.save(node.getOwnerDocument());
	}
}
