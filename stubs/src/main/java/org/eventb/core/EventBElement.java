/* Stand-in for the Event-B core (org.eventb.core), written from the calls of ie.mu.refactory. */
package org.eventb.core;

import java.util.ArrayList;

import org.rodinp.core.InternalElement;
import org.rodinp.core.RodinFile;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A labelled or identified element of a machine or context. */
public class EventBElement extends InternalElement implements IEvent, IInvariant, IAxiom, IVariable, ICarrierSet, IConstant {

	public static final String LABEL = "org.eventb.core.label";

	public static final String IDENTIFIER = "org.eventb.core.identifier";

	public EventBElement(RodinFile file, Element node) {
		super(file, node);
	}

	/**
	 * A missing attribute throws no exception here, unlike Rodin, which throws.
	 */
	public String getLabel() {
		return node.getAttribute(LABEL);
	}

	public String getIdentifierString() {
		return node.getAttribute(IDENTIFIER);
	}

	/** The root's children of the given kind, such as "variable", in file order. */
	static EventBElement[] children(InternalElement root, String kind) {
		ArrayList<EventBElement> children = new ArrayList<EventBElement>();
		for (Node child = root.node.getFirstChild(); child != null; child = child.getNextSibling())
			if (child.getNodeName().equals("org.eventb.core." + kind))
				children.add(new EventBElement(root.file, (Element) child));
		return children.toArray(new EventBElement[children.size()]);
	}
}
