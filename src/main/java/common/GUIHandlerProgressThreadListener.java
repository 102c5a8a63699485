/*
 * Hides the originating window while a progress thread runs and, when it ends, can show a result
 * message. The window is then disposed on success or made visible again on failure. Both message
 * flags default to true.
 */
package common;

import com.ibm.db2.tools.common.ui.progress.ProgressRunResult;
import com.ibm.db2.tools.common.ui.progress.ProgressThreadEndedEvent;
import com.ibm.db2.tools.common.ui.progress.ProgressThreadEvent;
import com.ibm.db2.tools.common.ui.progress.ProgressThreadListener;

import java.awt.Frame;
import java.awt.Window;

public class GUIHandlerProgressThreadListener
    implements ProgressThreadListener
{
    private Window originatingGUI;
    private boolean bDisplayErrorMessage = true;
    private boolean bDisplaySuccessMessage = true;

    public GUIHandlerProgressThreadListener(Window originatingGUI)
    {
        this(originatingGUI, true, true);
    }

    public GUIHandlerProgressThreadListener(Window originatingGUI, boolean bDisplayErrorMessage, boolean bDisplaySuccessMessage)
    {
        this.originatingGUI = originatingGUI;
        this.bDisplayErrorMessage = bDisplayErrorMessage;
        this.bDisplaySuccessMessage = bDisplaySuccessMessage;
}

    public void progressThreadStarted(ProgressThreadEvent event)
    {
        if (originatingGUI != null)
            originatingGUI.setVisible(false);
    }

    public void progressThreadIncremented(ProgressThreadEvent event)
    {
    }

    /**
     * The event must be a ProgressThreadEndedEvent, or the cast fails. The message is shown before
     * the window is disposed or re-shown.
     */
    public void progressThreadEnded(ProgressThreadEvent event)
    {
        ProgressThreadEndedEvent endedEvent = (ProgressThreadEndedEvent)event;
        // When only one flag is set, displayMessageDialog still checks the result code against
        // that flag.
        if (bDisplayErrorMessage || bDisplaySuccessMessage)
            displayMessageDialog(endedEvent);
        if (originatingGUI != null)
        {
            if (endedEvent.isSuccess())
                originatingGUI.dispose();
            else
                originatingGUI.setVisible(true);
        }
    }

	//====================================================================
	//  DISPLAY GOOD/BAD MESSAGE
	//====================================================================

	private void displayMessageDialog(ProgressThreadEndedEvent progressThreadEndedEvent)
    {
		// The message parent is the result's frame, else the frame of the result's dialog, else
		// null.
		ProgressRunResult         progressRunResult = progressThreadEndedEvent.getProgressRunResult();
		Frame                     parentFrame = null;

		if (progressRunResult.getParentFrame() != null)
			parentFrame = progressRunResult.getParentFrame();
		else if (progressRunResult.getParentDialog() != null)
			parentFrame = progressRunResult.getParentDialog().getParentFrame();

		int resultCode = progressRunResult.getResultCode();
				
		// A negative code is an error and any other code a success. The flags only decide whether
		// the dialog appears; both branches build it alike. For example, code -1 with
		// bDisplayErrorMessage false shows nothing.
		if (resultCode < 0 && bDisplayErrorMessage)
			new ToolsMessageDialog(parentFrame, progressRunResult.getInputText(), null, progressRunResult.getMessageIDStr(), progressRunResult.getMessageTokens(), 0L, null, null, true);
		else if(resultCode >= 0 && bDisplaySuccessMessage)
			new ToolsMessageDialog(parentFrame, progressRunResult.getInputText(), null, progressRunResult.getMessageIDStr(), progressRunResult.getMessageTokens(), 0L, null, null, true);
	}
}
