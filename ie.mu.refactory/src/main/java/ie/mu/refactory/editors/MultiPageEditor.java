/*
 * A multi-page Eclipse editor for Event-B projects in which page 0 is a text editor used as a
 * command line, page 1 ("Result") is a read-only text pane and page 2 ("Modification") holds a
 * font button and a run button. When the editor opens, the file's text is kept in
 * EditorTextContainerName and the document is emptied. That kept text later serves as a folder
 * suffix for file copies and as the project name for Rodin lookups. sortWords tokenizes the typed
 * command and dispatches to a file copy, a merge of two machines, or a rename through
 * RefactoryManager. It collects messages in a StringWriter and shows them on page 1. lastCommand
 * records the text last processed, so switching to the Result page reruns a command only after the
 * text has changed.
 */
package ie.mu.refactory.editors;

import ac.ddorf.internal.refactory.RefactoryManager;
import ac.soton.refactory.ui.RefactoryPluginUI;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eventb.core.EventBPlugin;
import org.eventb.core.IAxiom;
import org.eventb.core.ICarrierSet;
import org.eventb.core.IConstant;
import org.eventb.core.IContextRoot;
import org.eventb.core.IEvent;
import org.eventb.core.IInvariant;
import org.eventb.core.IMachineRoot;
import org.eventb.core.IVariable;
import org.osgi.framework.BundleContext;
import org.rodinp.core.IInternalElement;
import org.rodinp.core.IRodinElement;
import org.rodinp.core.IRodinFile;
import org.rodinp.core.IRodinProject;
import org.rodinp.core.RodinCore;
import org.rodinp.core.RodinDBException;
import org.xml.sax.SAXException;

/**
 *
 * Extension of the MultiPageEditorPart
 *
 */

public class MultiPageEditor extends MultiPageEditorPart implements IResourceChangeListener {

	/** The text editor used in page 0. */
	private TextEditor editor;

	/** The font chosen for the result page. */
	private Font font;

	/** The text widget used in page 1. */
	private StyledText text;

	//to get access to the project folder
	private String EditorTextContainerName;

	/** The command that was run last. */
	private String lastCommand;

	/**
	 * Creates a multi-page editor example.
	 */
    public MultiPageEditor() {
		super();
		// Registration lets resourceChanged see projects being closed; dispose removes it, and
		// without that removal the workspace would keep calling a closed editor.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	/**
	 * Creates page 0 of the multi-page editor,
	 * which contains a text editor.
	 */
	void createPage0() {
		try {
			editor = new TextEditor();
			// The nested TextEditor gets this part's own file input, so both share one document;
			// since createPages calls this first, the returned index is 0, which doSave, doSaveAs
			// and gotoMarker assume.
			int index = addPage(editor, getEditorInput());
			setPageText(index, editor.getTitle());
			this.getClass().getResource("");
			// The file's text must be read before the next line clears it; sortWords appends it to
			// the workspace root location for copies and passes it to getProject for merges and
			// renames, so the opened file is expected to hold that name.
			EditorTextContainerName = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get(); //remember the content of the file from where the editor was opened
			// Clearing changes the shared document, so page 0 starts empty for typing a command,
			// and a later doSave writes whatever command was typed back into the file.
			editor.getDocumentProvider().getDocument(editor.getEditorInput()).set("");//delete files' content from the editor when it opens
		} catch (
		PartInitException e) {
			// The error dialog shows the exception's status, and createPages still goes on to
			// create pages 1 and 2.
			ErrorDialog.openError(	getSite().getShell(),	"Error creating nested text editor",	null,	e.getStatus());
		}
	}

	/**
	 * Creates page 1 of the multi-page editor,
	 * which shows the result of the command.
	 */
	void createPage1() {
		Composite composite = new Composite(getContainer(), SWT.NONE);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
		// The pane is read-only and scrollable both ways; sortWords fills it with a single
		// setText, so each run replaces the previous output rather than appending to it.
		text = new StyledText(composite, SWT.H_SCROLL | SWT.V_SCROLL);
		text.setEditable(false);

		// This becomes page index 1, the index pageChange tests before evaluating the command.
		int index = addPage(composite);
		setPageText(index, "Result");
	}

	/**
	 * The call order fixes the page indices 0, 1 and 2 that pageChange, doSave, doSaveAs and
	 * gotoMarker hard-code, so these calls must not be reordered.
	 */
	protected void createPages() {
		createPage0();
		createPage1();
		createPage2();
	}

	/**
	 * Creates page 2 of the multi-page editor,
	 * which allows you to change the font used in page 1
	 * and to run the command.
	 */
	void createPage2() {


		Composite composite = new Composite(getContainer(), SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// The column count is read when the layout runs, so setting it after setLayout still
		// applies; each button spans both columns, which stacks the two buttons vertically.
		layout.numColumns = 2;

		Button fontButton = new Button(composite, SWT.NONE);
		GridData gd = new GridData(GridData.BEGINNING);
		gd.horizontalSpan = 2;
		fontButton.setLayoutData(gd);
		fontButton.setText("Change Font...");

		Button runButton = new Button(composite, SWT.NONE);
		GridData gd2 = new GridData(GridData.BEGINNING);
		gd2.horizontalSpan = 2;
		runButton.setLayoutData(gd2);
		runButton.setText("My button...");

		fontButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setFont();
			}
		});

		// Unlike pageChange, the run button ignores lastCommand and evaluates the current text
		// every time it is pressed.
		runButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				execute();
			}
		});

		int index = addPage(composite);
		setPageText(index, "Modification");
	}

	/**
	 * The <code>MultiPageEditorPart</code> implementation of this
	 * <code>IWorkbenchPart</code> method disposes all nested editors.
	 * Subclasses may extend.
	 */
	@Override
	public void dispose() {
		// The listener is removed before the superclass disposes the nested editors, so no
		// resource event reaches this part once disposal has begun.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}

	/**
	 * Saves the multi-page editor's document.
	 */
	public void doSave(IProgressMonitor monitor) {
		// Only the nested page-0 editor is saved; it holds the typed command, not the text the
		// file had when it was opened.
		getEditor(0).doSave(monitor);
	}

	/**
	 * Saves the multi-page editor's document as another file.
	 * Also updates the text for page 0's tab, and updates this multi-page editor's input
	 * to correspond to the nested editor's.
	 */
	public void doSaveAs() {
		IEditorPart editor = getEditor(0);
		editor.doSaveAs();
		// Save As may move the nested editor to a new file, so the tab title and this part's input
		// are copied from it to stay in step.
		setPageText(0, editor.getTitle());
		setInput(editor.getEditorInput());
	}

	/* (non-Javadoc)
	 * Method declared on IEditorPart
	 */
	public void gotoMarker(IMarker marker) {
		// Page 0 is activated first so that the marker is revealed in the editor the user can see.
		setActivePage(0);
		IDE.gotoMarker(getEditor(0), marker);
	}

	/**
	 * The <code>MultiPageEditor</code> implementation of this method
	 * checks that the input is an instance of <code>IFileEditorInput</code>.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		// Only file inputs are accepted; resourceChanged later casts the nested input to
		// FileEditorInput and asks it for its file and project.
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException("Invalid Input: Must be IFileEditorInput");
		super.init(site, editorInput);
	}

	/* (non-Javadoc)
	 * Method declared on IEditorPart.
	 */
	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Calculates the contents of page 1 when it is activated,
	 * unless its command has run already.
	 */
	@Override
	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);
		// The command runs only when the Result page is shown and the text differs from
		// lastCommand, which starts null, so the first visit always runs it. For example, after
		// typing "A and B" and viewing Result, switching away and back without editing does not
		// merge again.
		if (newPageIndex == 1 && !editor.getDocumentProvider().getDocument(editor.getEditorInput()).get().equals(lastCommand)) {

			try {

				// A null monitor is passed through to the Rodin copy calls and to the
				// RefactoryManager renaming calls.
				sortWords(null);

			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Closes the page 0 editor when its project is about to be closed
	 */
	public void resourceChanged(final IResourceChangeEvent event){
		// Only PRE_CLOSE events are handled, and for those the event resource is the project about
		// to close; the closing is deferred with asyncExec because it touches workbench pages,
		// which needs the UI thread.
		if(event.getType() == IResourceChangeEvent.PRE_CLOSE){
			Display.getDefault().asyncExec(new Runnable(){
				@Override
				public void run(){
					IWorkbenchPage[] pages = getSite().getWorkbenchWindow().getPages();
					for (int i = 0; i<pages.length; i++){
						// The project test does not depend on i, so when it holds, every page of
						// the window is searched for an editor with this input, and that editor is
						// closed with save set to true.
						if(((FileEditorInput)editor.getEditorInput()).getFile().getProject().equals(event.getResource())){
							IEditorPart editorPart = pages[i].findEditor(editor.getEditorInput());
							pages[i].closeEditor(editorPart,true);
						}
					}
				}
			});
		}
	}

	void setFont() {
		FontDialog fontDialog = new FontDialog(getSite().getShell());
		// The dialog opens preset to the pane's current font.
		fontDialog.setFontList(text.getFont().getFontData());
		FontData fontData = fontDialog.open();
		if (fontData != null) {
			// A null result means the dialog was cancelled and nothing changes; otherwise the font
			// this method created last time is disposed before the new one replaces it, because
			// each SWT Font holds a system resource.
			if (font != null)
				font.dispose();
			font = new Font (text.getDisplay(), fontData);
			text.setFont(font);
		}
	}

	void execute(){

		try {

			// Exceptions from sortWords are only printed, so the confirmation dialog below appears
			// whether or not the command succeeded.
			sortWords(null);

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//Display a confirmation message
		JOptionPane.showMessageDialog(null, "Hello from Event-B");
	}

	/**
	 * Tokenizes the page-0 text and tries the command forms in a fixed order: "copy A B", then "X
	 * and Y", then the "with" forms, otherwise reporting an unknown command. All output collects
	 * in displayText and goes to the Result pane at the end; the one exception is the
	 * missing-machine case in the merge, which writes the pane itself and returns early.
	 */
	void sortWords(IProgressMonitor monitor) throws SAXException,IOException {

		StringWriter displayText = new StringWriter();

		/*
		 * Activate the plugins for the begining of the process
		 */
		//Get the bundle context of the plugin
		BundleContext context = RefactoryPluginUI.getDefault().getBundle().getBundleContext();

		//Create and start a new instance of the plugin
		RefactoryPluginUI refPluginUI = new RefactoryPluginUI();
		try {
			// A fresh RefactoryPluginUI instance is started with the existing bundle's context on
			// every run; if starting fails, the error text is written to the output and processing
			// continues.
			refPluginUI.start(context);
		} catch (Exception e1) {
			displayText.write("The error text: " + e1);
			displayText.write(System.getProperty("line.separator"));
			displayText.write(System.getProperty("line.separator"));
		}

		String editorText = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
		// lastCommand is set before parsing, so a command that fails is still not repeated when
		// the user switches pages.
		lastCommand = editorText;

		//take care about file names with common punctuation
		StringTokenizer st = new StringTokenizer(editorText, " \t\n\r\f!@#$%^&*()=+`~[]{};:'\",.<>/?|\\");
		ArrayList editorWords = new ArrayList();

		while(st.hasMoreTokens()) {

			editorWords.add(st.nextToken());

		}


		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

		IPath rootPath = root.getLocation();

		// No separator is added between the two parts, so the kept file text must begin with one;
		// for example a root of "/ws" and the text "/P" give "/ws/P".
		String filePathForCopying= rootPath + EditorTextContainerName;

		// The "copy" form is checked first, so "copy and x" is treated as a copy; any tokens after
		// the third are ignored here and in the merge.
		if(editorWords.size() > 2 && editorWords.get(0).equals("copy")){

			copyMachine(editorWords, filePathForCopying, displayText);

		}

		else if(editorWords.size() > 2 && editorWords.get(1).equals("and")){

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(EditorTextContainerName);

			// get the Rodin database
			IRodinProject rodinProject = RodinCore.valueOf(project);

			IMachineRoot machineRootMachine1 = null;
			IMachineRoot machineRootMachine2 = null;

			try {

				IMachineRoot[] machineRoot = getMachineRootChildren(rodinProject);

				IEvent[] eventsMachine1;
				IEvent[] eventsMachine2;

				int varEvent = 0;
				int varVariable = 0;
				int varInvariant = 0;


				// Both names are resolved in one pass; if several roots share a name the last one
				// wins, and "M and M" makes M both the target and the source.
				for(int c=0; c<machineRoot.length;c++){
					if(editorWords.get(0).equals(machineRoot[c].getElementName())){
						displayText.write("machine 1: " + machineRoot[c].getElementName() + " found");
						displayText.write(System.getProperty("line.separator"));
						machineRootMachine1= machineRoot[c];

					}

					if(editorWords.get(2).equals(machineRoot[c].getElementName())){
						displayText.write("machine 2: " + machineRoot[c].getElementName() + " found");
						displayText.write(System.getProperty("line.separator"));
						machineRootMachine2= machineRoot[c];
					}

				}

				// This early return writes the pane directly and keeps the "found" lines gathered
				// so far, because the final setText at the end of the method is skipped.
				if(machineRootMachine1 == null || machineRootMachine2 == null){
					text.setText(displayText.toString() + "No such machine exists");
					return;
				}

				IVariable[] variable1 = machineRootMachine1.getVariables();
				IVariable[] variable2 = machineRootMachine2.getVariables();
				IInvariant[] invariant1 = machineRootMachine1.getInvariants();
				IInvariant[] invariant2 = machineRootMachine2.getInvariants();
				eventsMachine1 = machineRootMachine1.getEvents();
				eventsMachine2 = machineRootMachine2.getEvents();

				for(int c=0;c<invariant1.length;c++){
					displayText.write("invariant1 ["+ c + "] = " + invariant1[c].getElementName());
					displayText.write(System.getProperty("line.separator"));
				}

				for(int c=0;c<invariant2.length;c++){
					displayText.write("invariant2 ["+ c + "] = " + invariant2[c].getElementName());
					displayText.write(System.getProperty("line.separator"));
				}

				// varVariable counts mismatches in the inner scan and is reset to 0 on a match, so
				// it reaches variable1.length only when no name matched. For example, with
				// variable1 = [x, y] and z from variable2, z≠x gives 1 and z≠y gives 2, so z is
				// copied. If variable1 is empty, the count stays at 0 and equals its length, so
				// every variable is copied.
				for(int j=0;j<variable2.length;j++){
					for(int i=0;i<variable1.length;i++){
						if(variable2[j].getElementName().equals(variable1[i].getElementName())){
							displayText.write("Variable " + variable2[j].getElementName() + " exists");
							displayText.write(System.getProperty("line.separator"));
							varVariable =0;
							break;

						}else{
							varVariable++;
							displayText.write("Variable " + variable2[j].getElementName() + ", varVariable = " + varVariable);
							displayText.write(System.getProperty("line.separator"));
						}

					}

					if (varVariable == variable1.length){

						// Passing null for the sibling and the new name keeps the element's own
						// name, and replace=false makes a name clash throw RodinDBException, which
						// ends the whole merge at the catch below.
						variable2[j].copy(machineRootMachine1, null, null, false, monitor);
						displayText.write("Variable " + variable2[j].getElementName() + " was added!");
						displayText.write(System.getProperty("line.separator"));
						varVariable =0;

					}


				}

				// Invariants are compared by internal element name, using the same counting scheme
				// as variables.
				for(int j=0;j<invariant2.length;j++){


					for(int i=0;i<invariant1.length;i++){
						if(invariant2[j].getElementName().equals(invariant1[i].getElementName())){
							displayText.write("Invariant " + invariant2[j].getElementName() + " exists");
							displayText.write(System.getProperty("line.separator"));
							varInvariant = 0;
							break;

						}else{
							varInvariant = varInvariant + 1;
							displayText.write("Invariant " + invariant2[j].getElementName() + ", varInvariant = " + varInvariant);
							displayText.write(System.getProperty("line.separator"));

						}
					}

					if(varInvariant == invariant1.length){

						invariant2[j].copy(machineRootMachine1, null, null, false, monitor);
						displayText.write("Invariant " + invariant2[j].getElementName() + " was added!");
						displayText.write(System.getProperty("line.separator"));
						varInvariant =0;
					}
				}

				// Events are compared by label rather than by element name, unlike variables and
				// invariants.
				for(int j=0;j<eventsMachine2.length;j++){


					for(int i=0;i<eventsMachine1.length;i++){
						if(eventsMachine2[j].getLabel().equals(eventsMachine1[i].getLabel())){
							displayText.write("Event " + eventsMachine2[j].getLabel() + " exists");
							displayText.write(System.getProperty("line.separator"));
							varEvent=0;
							break;

						}else{
							varEvent = varEvent + 1;
							displayText.write("Event " + eventsMachine2[j].getLabel() + ", varEvent = " + varEvent);
							displayText.write(System.getProperty("line.separator"));

						}
					}

					if(varEvent == eventsMachine1.length){

						eventsMachine2[j].copy(machineRootMachine1, null, null, false, monitor);
						displayText.write("Event " + eventsMachine2[j].getLabel() + " was added!");
						displayText.write(System.getProperty("line.separator"));
						varEvent =0;
					}
				}
			} catch (RodinDBException e) {
				displayText.write("Something wrong3! Error: " + e);
				displayText.write(System.getProperty("line.separator"));
			}

		}else if(editorWords.size() > 1 && editorWords.get(1).equals("with") || editorWords.size() > 2 && editorWords.get(2).equals("with")){

			EventBPlugin.getMachineFileName((String) editorWords.get(0));

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(EditorTextContainerName);

			// get the Rodin database
			IRodinProject rodinProject = RodinCore.valueOf(project);

			try {

				IMachineRoot[] machineRoot = getMachineRootChildren(rodinProject);
				IContextRoot[] contextRoot = getContextRootChildren(rodinProject);

				RefactoryManager refManager = RefactoryManager.getDefault();

				int varMachineRoot=0;
				int varContextRoot=0;



				// varMachineRoot counts machines whose name differs from the first token; the
				// final check uses it to detect that nothing matched.
				for(int i=0; i<machineRoot.length; i++){

					if(editorWords.get(0).equals(machineRoot[i].getElementName())){




						// In the "X old with new" form, token 1 is the element to rename and token
						// 3 is the new name.
						if(!editorWords.get(1).equals("with")){

							int varEvent = 0;
							int varVariable = 0;
							int varInvariant = 0;

							IEvent[] eventsInMachine = machineRoot[i].getEvents();

							// Here the counter is never reset, and it is tested after each step,
							// so the "doesn't exist" message can appear only on the last iteration
							// when no label matched. For example, events [a, b] with token c give
							// 1, then 2, which equals the length. Each kind is checked separately,
							// so a variable's name also prints that no such event exists.
							for(int j=0;j<eventsInMachine.length;j++){
								if(editorWords.get(1).equals(eventsInMachine[j].getLabel())){

									// When there are exactly three tokens, short-circuiting avoids
									// reading the missing token 3, and the rename is refused; it
									// is also refused when the new name equals the old one.
									if(editorWords.size()==3 || editorWords.get(1).equals(editorWords.get(3))){

										displayText.write("Select another name. The name cannot be null or be equal to the existing name");
										displayText.write(System.getProperty("line.separator"));

									}else{

										try {

											refManager.executeRenaming(editorWords.get(3).toString(), eventsInMachine[j], monitor);

											displayText.write("event "+ eventsInMachine[j].getLabel() + " renaming!");
											displayText.write(System.getProperty("line.separator"));

										} catch (Exception e) {
											displayText.write("Error occured: " + e);
											displayText.write(System.getProperty("line.separator"));
										}

									}

								}else{
									varEvent++;
								}

								if(varEvent == eventsInMachine.length){
									displayText.write("event " +editorWords.get(1) + " doesn't exist!");
									displayText.write(System.getProperty("line.separator"));

								}

							}

							IVariable[] variable = machineRoot[i].getVariables();

							for(int j=0;j<variable.length;j++){

								// Variables are matched by identifier string, while invariants
								// below are matched by label.
								if(editorWords.get(1).equals(variable[j].getIdentifierString())){

									if(editorWords.size()==3 || editorWords.get(1).equals(editorWords.get(3))){

										displayText.write("Select another name. The name cannot be null or be equal to the existing name");
										displayText.write(System.getProperty("line.separator"));

									}else{

										try {

											refManager.executeRenaming(editorWords.get(3).toString(), variable[j], monitor);

											displayText.write("variable "+ variable[j].getIdentifierString() + " renaming!");
											displayText.write(System.getProperty("line.separator"));

										} catch (Exception e) {
											displayText.write("Error occured: " + e);
											displayText.write(System.getProperty("line.separator"));
										}

									}
								}else{
									varVariable++;

								}

								if(varVariable == variable.length){
									displayText.write("variable " +editorWords.get(1) + " doesn't exist!");
									displayText.write(System.getProperty("line.separator"));
								}

							}

							IInvariant[] invariant = machineRoot[i].getInvariants();

							for(int j=0;j<invariant.length;j++){

								if(editorWords.get(1).equals(invariant[j].getLabel())){

									if(editorWords.size()==3 || editorWords.get(1).equals(editorWords.get(3))){

										displayText.write("Select another name. The name cannot be null or be equal to the existing name");
										displayText.write(System.getProperty("line.separator"));

									}else{

										try {

											refManager.executeRenaming(editorWords.get(3).toString(), invariant[j], monitor);

											displayText.write("invariant "+ invariant[j].getLabel() + " renaming!");
											displayText.write(System.getProperty("line.separator"));

										} catch (Exception e) {
											displayText.write("Error occured: " + e);
											displayText.write(System.getProperty("line.separator"));
										}

									}

								}else{
									varInvariant++;

								}

								if(varInvariant == invariant.length){
									displayText.write("invariant " +editorWords.get(1) + " doesn't exist!");
									displayText.write(System.getProperty("line.separator"));

								}

							}



						}else{

							displayText.write("machine "+ machineRoot[i].getElementName() + " exists");
							displayText.write(System.getProperty("line.separator"));

							//Instructions for renaming a machine

							try {
								// In the "X with Y" form, two tokens mean no target name was
								// given; short-circuiting avoids reading token 2 in that case.
								if(editorWords.size()==2 || editorWords.get(0).equals(editorWords.get(2))){

									displayText.write("Select another name. The name cannot be null or be equal to existing name");
									displayText.write(System.getProperty("line.separator"));
								}else{
									refManager.executeRenaming(editorWords.get(2).toString(), machineRoot[i], monitor);
									displayText.write("Renaming of the machine "+ machineRoot[i].getElementName() + " is done!");
									displayText.write(System.getProperty("line.separator"));

								}


							} catch (Exception e) {
								displayText.write("Error occured: " + e);
								displayText.write(System.getProperty("line.separator"));
							}

						}

					}else{

						varMachineRoot++;
					}

				}

				// Contexts get the same treatment as machines: carrier sets and constants are
				// matched by identifier, axioms by label. A name shared by a machine and a context
				// is processed for both.
				for(int i=0;i < contextRoot.length;i++){

					if(editorWords.get(0).equals(contextRoot[i].getElementName())){

						if(!editorWords.get(1).equals("with")){

							int varCarrierSets = 0;
							int varConstant = 0;
							int varAxiom = 0;

							ICarrierSet[] carrierSets = contextRoot[i].getCarrierSets();

							for(int j=0; j<carrierSets.length;j++){

								if(editorWords.get(1).equals(carrierSets[j].getIdentifierString())){

									if(editorWords.size()==3 || editorWords.get(1).equals(editorWords.get(3))){

										displayText.write("Select another name. The name cannot be null or be equal to the existing name");
										displayText.write(System.getProperty("line.separator"));

									}else{

										try {

											refManager.executeRenaming(editorWords.get(3).toString(), carrierSets[j], monitor);

											displayText.write("carrierSet "+ carrierSets[j].getIdentifierString() + " renaming!");
											displayText.write(System.getProperty("line.separator"));

										} catch (Exception e) {
											displayText.write("Error occured: " + e);
											displayText.write(System.getProperty("line.separator"));
										}

									}
								}else{
									varCarrierSets++;

								}

								if(varCarrierSets == carrierSets.length){
									displayText.write("carrierSets" +editorWords.get(1) + " doesn't exist!");
									displayText.write(System.getProperty("line.separator"));

								}

							}

							IConstant[] constants = contextRoot[i].getConstants();

							for(int j=0; j<constants.length;j++){

								if(editorWords.get(1).equals(constants[j].getIdentifierString())){

									if(editorWords.size()==3 || editorWords.get(1).equals(editorWords.get(3))){

										displayText.write("Select another name. The name cannot be null or be equal to the existing name");
										displayText.write(System.getProperty("line.separator"));

									}else{

										try {

											refManager.executeRenaming(editorWords.get(3).toString(), constants[j], monitor);

											displayText.write("constant "+ constants[j].getIdentifierString() + " renaming!");
											displayText.write(System.getProperty("line.separator"));

										} catch (Exception e) {
											displayText.write("Error occured: " + e);
											displayText.write(System.getProperty("line.separator"));
										}

									}
								}else{
									varConstant++;

								}

								if(varConstant == constants.length){
									displayText.write("constant " +editorWords.get(1) + " doesn't exist!");
									displayText.write(System.getProperty("line.separator"));

								}

							}

							IAxiom[] axioms = contextRoot[i].getAxioms();

							for(int j=0; j<axioms.length;j++){

								if(editorWords.get(1).equals(axioms[j].getLabel())){

									if(editorWords.size()==3 || editorWords.get(1).equals(editorWords.get(3))){

										displayText.write("Select another name. The name cannot be null or be equal to the existing name");
										displayText.write(System.getProperty("line.separator"));

									}else{

										try {

											refManager.executeRenaming(editorWords.get(3).toString(), axioms[j], monitor);

											displayText.write("axiom "+ axioms[j].getLabel() + " renaming!");
											displayText.write(System.getProperty("line.separator"));

										} catch (Exception e) {
											displayText.write("Error occured: " + e);
											displayText.write(System.getProperty("line.separator"));
										}

									}

								}else{
									varAxiom++;

								}

								if(varAxiom == axioms.length){
									displayText.write("axiom " +editorWords.get(1) + " doesn't exist!");
									displayText.write(System.getProperty("line.separator"));

								}

							}


						}else{

							displayText.write("context "+ contextRoot[i].getElementName() + " exists");
							displayText.write(System.getProperty("line.separator"));

							//Instructions for renaming a context
							try {
								if(editorWords.size()==2 || editorWords.get(0).equals(editorWords.get(2))){

									displayText.write("Select another name. The name cannot be null or be equal to existing name");
									displayText.write(System.getProperty("line.separator"));
								}else{
									refManager.executeRenaming(editorWords.get(2).toString(), contextRoot[i], monitor);
									displayText.write("Renaming of the context "+ contextRoot[i].getElementName() + " is done!");
									displayText.write(System.getProperty("line.separator"));

								}


							} catch (Exception e) {
								displayText.write("Error occured: " + e);
								displayText.write(System.getProperty("line.separator"));
							}

						}
					}else{

						varContextRoot++;
					}



				}


				// The message appears only when neither any machine nor any context bears the
				// first token's name.
				if(varMachineRoot==machineRoot.length && varContextRoot==contextRoot.length){

					displayText.write("No such machine or context exist");
					displayText.write(System.getProperty("line.separator"));
				}


			} catch (RodinDBException e) {
				// Any database error while listing roots or elements ends up here, and the
				// exception itself is not written out.
				displayText.write("Something wrong2!");
				displayText.write(System.getProperty("line.separator"));
			}

		}else{

			// This branch is reached by empty text, by too few tokens, or when no keyword sits in
			// the expected position.
			displayText.write("Command cannot be found");
			displayText.write(System.getProperty("line.separator"));

		}

		// One setText replaces the whole Result pane with this run's output.
		text.setText(displayText.toString());


	}

	private static void copyFileUsingJava7Files(File source, File dest)
			throws IOException{
		// With no copy options, Files.copy throws FileAlreadyExistsException if the target exists;
		// copyMachine checks for that case first.
		Files.copy(source.toPath(), dest.toPath());
	}

	/**
	 * Returns all children of type MachineRoot within the given project
	 * @param project The Rodin project to get the children of
	 * @return An array of all children of type MachineRoot within the given project, can be of size zero
	 * @throws RodinDBException
	 */
	public static IMachineRoot[] getMachineRootChildren(IRodinProject project) throws RodinDBException{
		// Only direct children that are Rodin files are examined, and files whose root is of
		// another type are skipped. The result keeps getChildren order, which sortWords relies on
		// when the last match wins.
		ArrayList<IMachineRoot> result = new ArrayList<IMachineRoot>();
		for(IRodinElement element : project.getChildren()){
			if(element instanceof IRodinFile){
				IRodinFile rodinFile = (IRodinFile) element;
				IInternalElement internalElement = rodinFile.getRoot();
				if(internalElement instanceof IMachineRoot){
					IMachineRoot machineRoot = (IMachineRoot) internalElement;
					result.add(machineRoot);
				}
			}
		}
		return result.toArray(new IMachineRoot[result.size()]);
	}


	/**
	 * Returns all children of type ContextRoot within the given project
	 * @param project The Rodin project to get the children of
	 * @return An array of all children of type ContextRoot within the given project, can be of size zero
	 * @throws RodinDBException
	 */
	public static IContextRoot[] getContextRootChildren(IRodinProject project) throws RodinDBException{
		// Mirrors getMachineRootChildren but keeps context roots only.
		ArrayList<IContextRoot> result = new ArrayList<IContextRoot>();
		for(IRodinElement element : project.getChildren()){
			if(element instanceof IRodinFile){
				IRodinFile rodinFile = (IRodinFile) element;
				IInternalElement internalElement = rodinFile.getRoot();
				if(internalElement instanceof IContextRoot){
					IContextRoot contextRoot = (IContextRoot) internalElement;
					result.add(contextRoot);
				}
			}
		}
		return result.toArray(new IContextRoot[result.size()]);
	}

	/**
	 * For "copy m1 m2" with a folder of "/ws/P", it copies "/ws/P/m1.bum" to "/ws/P/m2.bum" byte
	 * for byte, but only when the source exists and the target does not. Each outcome is written
	 * to displayText, and I/O errors are reported there instead of being thrown.
	 */
	public void copyMachine(ArrayList editorWords,String filePathForCopying, StringWriter displayText) {

		String filePathForCheck1 = filePathForCopying + File.separator + editorWords.get(1)+".bum";
		String filePathForCheck2 = filePathForCopying + File.separator + editorWords.get(2)+".bum";


		File sourceFile = new File(filePathForCheck1);

		if (sourceFile.exists()){
			displayText.write("The machine " + editorWords.get(1) + " exists");
			displayText.write(System.getProperty("line.separator"));

			File destFile = new File(filePathForCheck2);

			if(destFile.exists()){
				displayText.write("The file " + editorWords.get(2) + " already exists, choose another name");
			}else{
				displayText.write("The file " + editorWords.get(2) + " doesn't exist, start copying");
				displayText.write(System.getProperty("line.separator"));

				try {
					copyFileUsingJava7Files(sourceFile,destFile);
				} catch (IOException e) {
					displayText.write("Error occured: " + e);
					displayText.write(System.getProperty("line.separator"));
				}

			}

		}else{
			displayText.write("The file " + editorWords.get(1) + " doesn't exist");
		}

	}




}
