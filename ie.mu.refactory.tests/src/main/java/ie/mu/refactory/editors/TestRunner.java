package ie.mu.refactory.editors;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the editor's tests once the workbench is up, prints each failure and the line
 * "N passed, N failed", then ends the workbench: status 0 when nothing failed, 1 otherwise.
 */
public class TestRunner implements IStartup {

	public void earlyStartup() {
		Result[] result = new Result[1];
		// earlyStartup runs off the UI thread while the tests touch widgets, so they run on the
		// display thread and this thread waits.
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> result[0] = new JUnitCore().run(MultiPageEditorTest.class));
		for (Failure failure : result[0].getFailures())
			System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
		System.out.println((result[0].getRunCount() - result[0].getFailureCount()) + " passed, " + result[0].getFailureCount() + " failed");
		// This ends the workbench process with 0 only when every test passed.
		System.exit(result[0].wasSuccessful() ? 0 : 1);
	}
}
