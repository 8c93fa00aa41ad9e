/* Stand-in for the Rodin database (org.rodinp.core), written from the calls of ie.mu.refactory. */
package org.rodinp.core;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eventb.core.ContextRoot;
import org.eventb.core.MachineRoot;
import org.w3c.dom.Document;

/** A Rodin file on disk, in Rodin's XML: read at each getRoot(), written back by save(). */
public class RodinFile implements IRodinFile {

	private File file;

	public RodinFile(File file) {
		this.file = file;
	}

	public String getElementName() {
		return file.getName();
	}

	public String getBareName() {
		return file.getName().substring(0, file.getName().lastIndexOf('.'));
	}

	/**
	 * Each call parses the file anew, so separate roots share no edits, unlike Rodin's shared
	 * buffer.
	 */
	public IInternalElement getRoot() throws RodinDBException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			if (file.getName().endsWith(".bum"))
				return new MachineRoot(this, document.getDocumentElement());
			return new ContextRoot(this, document.getDocumentElement());
		} catch (Exception e) {
			throw new RodinDBException(e);
		}
	}

	public void save(Document document) throws RodinDBException {
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new RodinDBException(e);
		}
	}

	/** Gives the file another bare name, keeping its extension. */
	public void rename(String bareName) throws RodinDBException {
		File renamed = new File(file.getParentFile(), bareName + file.getName().substring(file.getName().lastIndexOf('.')));
		if (renamed.exists() || !file.renameTo(renamed))
			throw new RodinDBException(new IOException("Cannot rename " + file + " to " + renamed.getName()));
		file = renamed;
	}
}
