/*
 * Tests drive the multi-page editor through its widgets, as a user would. Setup creates a fresh
 * workspace project holding two machine files and one context file in Rodin XML, then opens a
 * command file whose content is the project path. Each test types a command into the first page's
 * document and selects the Result tab to run it. It then checks the Result text and the files on
 * disk. Helpers find the tab folder by searching the shell's widget tree, and find the Result text
 * and Modification buttons by their position in the pages. Tests call widgets directly and use
 * Display.getCurrent(), so they must run on the UI thread.
 */
package ie.mu.refactory.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.MultiEditorInput;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each test opens a command file of a new project in the editor, as Eclipse does, and uses its pages. */
public class MultiPageEditorTest {

	/**
	 * Counts projects across tests, so each test gets a new name (P1, P2, …). It is static because
	 * JUnit makes a new instance per test, and projects are never deleted, so reusing a name would
	 * make create fail.
	 */
	private static int projects;

	private IProject project;

	private MultiPageEditor editor;

	private CTabFolder tabs;

	/** A project holding two machines, one context and the command file, opened in the editor. */
	@Before
	public void open() throws CoreException {
		// The pre-increment happens before concatenation, so the first test gets "P1".
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("P" + ++projects);
		project.create(null);
		project.open(null);
		// M1 and M2 share variable v1 (identifier x), so the merge test can check that v1 is kept
		// once while v2, inv2 and event inc with act1 are added.
		write("M1.bum", "<org.eventb.core.machineFile><org.eventb.core.variable name='v1' org.eventb.core.identifier='x'/>"
				+ "<org.eventb.core.invariant name='i1' org.eventb.core.label='inv1'/><org.eventb.core.event name='e1' org.eventb.core.label='INITIALISATION'/>"
				+ "</org.eventb.core.machineFile>");
		write("M2.bum", "<org.eventb.core.machineFile><org.eventb.core.variable name='v1' org.eventb.core.identifier='x'/>"
				+ "<org.eventb.core.variable name='v2' org.eventb.core.identifier='y'/><org.eventb.core.invariant name='i2' org.eventb.core.label='inv2'/>"
				+ "<org.eventb.core.event name='e2' org.eventb.core.label='inc'><org.eventb.core.action name='a1' org.eventb.core.label='act1'/></org.eventb.core.event>"
				+ "</org.eventb.core.machineFile>");
		write("C1.buc", "<org.eventb.core.contextFile><org.eventb.core.carrierSet name='s1' org.eventb.core.identifier='S'/>"
				+ "<org.eventb.core.constant name='c1' org.eventb.core.identifier='k'/><org.eventb.core.axiom name='a1' org.eventb.core.label='axm1'/>"
				+ "</org.eventb.core.contextFile>");
		// For the first test the command file holds "/P1".
		editor = (MultiPageEditor) IDE.openEditor(page(), write("go.refactory", "/" + project.getName()));
		// The search starts from the shell, so it also walks workbench controls outside the
		// editor; the field stays valid until close().
		tabs = tabs(editor.getSite().getShell());
	}

	@After
	public void close() {
		// Passing false means no save prompt, so edits are dropped unless a test called doSave.
		page().closeAllEditors(false);
	}

	@Test
	public void opensCommandFileWithThreePages() throws Exception {
		assertEquals("go.refactory", tabs.getItem(0).getText());
		assertEquals("Result", tabs.getItem(1).getText());
		assertEquals("Modification", tabs.getItem(2).getText());
		assertEquals("", document().get());
		MultiPageEditor other = new MultiPageEditor();
		try {
			// A MultiEditorInput is not an IFileEditorInput, so init must throw; fail() is reached
			// only if the input is accepted.
			other.init(editor.getEditorSite(), new MultiEditorInput(new String[0], new IEditorInput[0]));
			fail();
		} catch (PartInitException e) {
			assertEquals("Invalid Input: Must be IFileEditorInput", e.getMessage());
		} finally {
			other.dispose();
		}
	}

	@Test
	public void copiesMachine() throws Exception {
		String result = run("copy M1 M3");
		assertTrue(result, result.contains("The machine M1 exists") && result.contains("The file M3 doesn't exist, start copying"));
		assertEquals(read("M1.bum"), read("M3.bum"));
		// Had the command run again, it would report that M3 already exists, and the texts would
		// differ.
		assertEquals("the Result page shows the copy, not a second run", result, run("copy M1 M3"));
		assertTrue(run("copy M9 M4").contains("The file M9 doesn't exist"));
		// M2 was created in setup, so copying onto it is refused.
		assertTrue(run("copy M1 M2").contains("The file M2 already exists, choose another name"));
	}

	@Test
	public void mergesSecondMachineIntoFirst() throws Exception {
		String result = run("M1 and M2");
		assertTrue(result, result.contains("Variable v1 exists") && result.contains("Variable v2 was added!"));
		assertTrue(result, result.contains("Invariant i2 was added!") && result.contains("Event inc was added!"));
		String merged = read("M1.bum");
		// Counts element starts: the split on the name plus a space yields one piece more than
		// there are variables. A result of 2 means v1 was not duplicated.
		assertEquals(merged, 2, merged.split("org.eventb.core.variable ").length - 1);
		// Saved files are written with double-quoted attributes, hence the escaped quotes.
		assertTrue(merged, merged.contains("identifier=\"y\"") && merged.contains("label=\"inv2\"") && merged.contains("label=\"act1\""));
		assertTrue(run("M1 and M9").contains("No such machine exists"));
	}

	@Test
	public void renamesMachineAndContext() throws Exception {
		assertTrue(run("M1 with M3").contains("Renaming of the machine M3 is done!"));
		// file() checks the disk through the project location rather than the workspace tree.
		assertTrue(file("M3.bum").exists() && !file("M1.bum").exists());
		assertTrue(run("C1 with C2").contains("Renaming of the context C2 is done!"));
		assertTrue(file("C2.buc").exists() && !file("C1.buc").exists());
		// The new name is missing.
		assertTrue(run("M2 with").contains("Select another name"));
		assertTrue(run("M9 with M8").contains("No such machine or context exist"));
	}

	@Test
	public void renamesElements() throws Exception {
		// Variable v1 is found by its identifier x, not by its name.
		assertTrue(run("M1 x with z").contains("variable z renaming!"));
		assertTrue(read("M1.bum").contains("org.eventb.core.identifier=\"z\""));
		assertTrue(run("C1 axm1 with axm9").contains("axiom axm9 renaming!"));
		assertTrue(read("C1.buc").contains("org.eventb.core.label=\"axm9\""));
		String result = run("M1 q with r");
		// An unknown name is looked up under each element kind, and each kind reports the miss.
		assertTrue(result, result.contains("event q doesn't exist!") && result.contains("variable q doesn't exist!"));
		assertTrue(run("M1 inv1 with").contains("Select another name"));
		// A failed rename must leave the file untouched.
		assertTrue(read("M1.bum").contains("inv1"));
	}

	@Test
	public void refusesUnknownCommand() throws Exception {
		assertTrue(run("M1 or M2").contains("Command cannot be found"));
		// Covers an empty command and commands that lack an operand.
		for (String command : new String[] { "", "copy M1", "M1 and", "M1 x" }) {
			// Without the reset, the previous "Command cannot be found" text would satisfy the
			// check even if this command threw.
			result().setText(""); // an exception leaves the page as it was
			assertTrue(command, run(command).contains("Command cannot be found"));
		}
	}

	@Test
	public void runButtonRunsCommandAndSaysHello() throws Exception {
		document().set("copy M1 M3");
		Object[] message = new Object[1];
		// The button opens a modal Swing JOptionPane. This listener records its message and
		// disposes it as soon as it opens, so click() can return. It expects the pane to be the
		// first component of the dialog's content pane.
		AWTEventListener closer = event -> {
			if (event.getID() == WindowEvent.WINDOW_OPENED) {
				JDialog dialog = (JDialog) event.getSource();
				message[0] = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
				dialog.dispose();
			}
		};
		// Registered just before the click and removed in finally, so it cannot catch windows from
		// other tests.
		Toolkit.getDefaultToolkit().addAWTEventListener(closer, AWTEvent.WINDOW_EVENT_MASK);
		try {
			click("My button...");
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
		}
		assertEquals("Hello from Event-B", message[0]);
		assertTrue(result().getText().contains("start copying"));
		assertTrue(file("M3.bum").exists());
		// If the button's run were repeated here, the result would say that M3 already exists.
		assertTrue("the Result page shows the run, not a second one", run("copy M1 M3").contains("start copying"));
	}

	@Test
	public void fontButtonSetsChosenFont() {
		StyledText text = result();
		Display display = text.getDisplay();
		// A known height of 17 lets the check show that the dialog started from the text's current
		// font.
		Font chosen = new Font(display, "Serif", 17, SWT.BOLD);
		text.setFont(chosen);
		boolean[] closed = new boolean[1];
		// The font dialog is modal and blocks click() until it is closed, so the timer keeps
		// accepting its preselected font from the event loop.
		display.timerExec(1000, new Runnable() { // presses Enter in the font dialog until it is closed
			public void run() {
				if (closed[0])
					return;
				Event key = new Event();
				key.type = SWT.KeyDown;
				key.keyCode = SWT.CR;
				key.character = SWT.CR;
				display.post(key);
				key.type = SWT.KeyUp;
				display.post(key);
				display.timerExec(1000, this);
			}
		});
		click("Change Font...");
		// Stops the timer at its next tick.
		closed[0] = true;
		// The editor sets a new Font object, yet its height of 17 shows the choice came from the
		// old font.
		assertNotSame(chosen, text.getFont());
		assertEquals(17, text.getFont().getFontData()[0].getHeight());
		// The test created this font, so it must dispose it.
		chosen.dispose();
	}

	@Test
	public void savesCommand() throws Exception {
		document().set("copy M1 M2");
		editor.doSave(new NullProgressMonitor());
		assertEquals("copy M1 M2", read("go.refactory"));
	}

	@Test
	public void closingProjectClosesEditor() throws Exception {
		editor.doSave(new NullProgressMonitor()); // the editor saves as it closes: nothing to ask
		project.close(null);
		Display display = Display.getCurrent();
		// The editor closes asynchronously after the project closes. This loop pumps events for up
		// to 5 seconds until no editor is left, sleeping whenever the queue is empty.
		for (long end = System.currentTimeMillis() + 5000; page().getEditorReferences().length > 0 && System.currentTimeMillis() < end;)
			if (!display.readAndDispatch())
				display.sleep();
		assertEquals(0, page().getEditorReferences().length);
	}

	@Test
	public void gotoMarkerShowsCommandPage() throws Exception {
		// After a run the Result page is selected, so the check below shows that gotoMarker
		// switched back to page 0.
		run("M1 or M2");
		editor.gotoMarker(project.getFile("go.refactory").createMarker(IMarker.BOOKMARK));
		assertEquals(0, tabs.getSelectionIndex());
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	private IFile write(String name, String content) throws CoreException {
		IFile file = project.getFile(name);
		// true forces the creation; creating a file that already exists throws.
		file.create(new ByteArrayInputStream(content.getBytes()), true, null);
		return file;
	}

	private File file(String name) {
		return project.getLocation().append(name).toFile();
	}

	private String read(String name) throws Exception {
		// Decodes with the default charset, matching getBytes in write().
		return new String(Files.readAllBytes(file(name).toPath()));
	}

	private org.eclipse.jface.text.IDocument document() {
		// The first nested editor for the input is the command page's TextEditor.
		TextEditor text = (TextEditor) editor.findEditors(editor.getEditorInput())[0];
		return text.getDocumentProvider().getDocument(text.getEditorInput());
	}

	/** Types the command on page 0, then shows the Result page as a click on its tab does. */
	private String run(String command) {
		document().set(command);
		Event click = new Event();
		// setSelection fires no event, so the listeners are notified by hand, with item set to the
		// Result tab as a real tab click would set it.
		click.item = tabs.getItem(1);
		tabs.setSelection(1);
		tabs.notifyListeners(SWT.Selection, click);
		return result().getText();
	}

	private StyledText result() {
		// The Result text is the first child of page 1's composite.
		return (StyledText) ((Composite) tabs.getItem(1).getControl()).getChildren()[0];
	}

	/**
	 * Every child of the Modification page must be a Button, or the cast fails. Every button with
	 * the label is clicked, and if none matches, nothing happens.
	 */
	private void click(String label) {
		for (Control button : ((Composite) tabs.getItem(2).getControl()).getChildren())
			if (((Button) button).getText().equals(label))
				button.notifyListeners(SWT.Selection, new Event());
	}

	/** The editor's tab folder, the one whose second tab is "Result". */
	private static CTabFolder tabs(Composite parent) {
		// Depth-first search. Checking that the second tab is "Result" picks the editor's folder
		// out of the other CTabFolders in the shell. Returns null if none matches.
		for (Control child : parent.getChildren()) {
			if (child instanceof CTabFolder && ((CTabFolder) child).getItemCount() > 1 && ((CTabFolder) child).getItem(1).getText().equals("Result"))
				return (CTabFolder) child;
			CTabFolder found = child instanceof Composite ? tabs((Composite) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
