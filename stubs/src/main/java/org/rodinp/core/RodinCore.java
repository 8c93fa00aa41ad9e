/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

public class RodinCore {

	/** The Rodin project is the folder of the Eclipse project. */
	public static IRodinProject valueOf(final IProject project) {
		return new IRodinProject() {
			public String getElementName() {
				return project.getName();
			}

			public IRodinElement[] getChildren() throws RodinDBException {
				File[] files = project.getLocation() == null ? null : project.getLocation().toFile().listFiles();
				if (files == null)
					throw new RodinDBException(new FileNotFoundException("No folder for project " + project.getName()));
				ArrayList<IRodinElement> children = new ArrayList<IRodinElement>();
				for (File file : files)
					if (file.getName().endsWith(".bum") || file.getName().endsWith(".buc"))
						children.add(new RodinFile(file));
				return children.toArray(new IRodinElement[children.size()]);
			}
		};
	}
}
