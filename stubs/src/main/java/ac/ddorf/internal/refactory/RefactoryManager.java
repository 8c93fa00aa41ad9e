/* Stand-in for the Refactory plug-in, written from the calls of ie.mu.refactory. */
package ac.ddorf.internal.refactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eventb.core.EventBElement;
import org.rodinp.core.IInternalElement;
import org.rodinp.core.InternalElement;
import org.rodinp.core.RodinDBException;

/** Renames one element; references to it in predicates and actions are left as they are. */
public class RefactoryManager {

	private static final RefactoryManager manager = new RefactoryManager();

	public static RefactoryManager getDefault() {
		return manager;
	}

	/** A machine or context gets a new file name; an event, invariant or axiom a new label; a variable, carrier set or constant a new identifier. */
	public void executeRenaming(String newName, IInternalElement element, IProgressMonitor monitor) throws RodinDBException {
		InternalElement renamed = (InternalElement) element;
		if (renamed.isRoot()) {
			renamed.file.rename(newName);
			return;
		}
		renamed.node.setAttribute(renamed.node.hasAttribute(EventBElement.LABEL) ? EventBElement.LABEL : EventBElement.IDENTIFIER, newName);
		renamed.save();
	}
}
