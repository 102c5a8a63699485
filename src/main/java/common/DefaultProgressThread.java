/*
 * Runs a ProgressRunnable on a progress thread and ties it to the window that started it, by
 * registering progress thread listeners at construction. If a window is given, a
 * GUIHandlerProgressThreadListener hides it while the work runs and deals with it at the end. A
 * caller's own listener comes next, and if a title is available a BasicProgressIndicator is added
 * last. setProgressIndicatorConstructorModel can add a step-based indicator, placed under the
 * originating window's parent.
 */
package common;

import com.ibm.db2.tools.common.CommonDialog;
import com.ibm.db2.tools.common.ui.progress.BasicProgressIndicator;
import com.ibm.db2.tools.common.ui.progress.ProgressRunnable;
import com.ibm.db2.tools.common.ui.progress.ProgressStepCollection;
import com.ibm.db2.tools.common.ui.progress.ProgressTaskInterface;
import com.ibm.db2.tools.common.ui.progress.ProgressThread;
import com.ibm.db2.tools.common.ui.progress.ProgressThreadListener;
import com.ibm.db2.tools.common.ui.progress.StepProgressIndicator;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;

public class DefaultProgressThread extends ProgressThread
{
    public static final int PROGRESS_INDICATOR_TYPE_NONE = 0;
    public static final int PROGRESS_INDICATOR_TYPE_BASIC = 1;
    public static final int PROGRESS_INDICATOR_TYPE_OBJECT_COUNT_PERCENT = 2;
    public static final int PROGRESS_INDICATOR_TYPE_OBJECT_COUNT_TIME = 3;
    public static final int PROGRESS_INDICATOR_TYPE_STATIC_TEXT_PERCENT = 4;
    public static final int PROGRESS_INDICATOR_TYPE_STATIC_TEXT_TIME = 5;
    public static final int PROGRESS_INDICATOR_TYPE_STEP = 6;

    // This must always be one more than the highest value of the above progress indicator types
    private static final int PROGRESS_INDICATOR_TYPE_MAX_VALUE = 7;

    private String progressIndicatorTitle;
    private Window originatingGUI = null;
    private GUIHandlerProgressThreadListener guiHandlerProgressThreadListener;
    private ProgressThreadListener progressIndicatorProgressThreadListener;

    /**
     * Without a runnable or a title, only the window-handling listener is registered.
     */
    public DefaultProgressThread(Window originatingGUI)
    {
        this(originatingGUI, null, null, false, null);
    }
    public DefaultProgressThread(Window originatingGUI, ProgressRunnable progressRunnable)
    {
        this(originatingGUI, progressRunnable, null, false, null);
    }
    public DefaultProgressThread(Window originatingGUI, ProgressRunnable progressRunnable, String progressIndicatorTitle)
    {
        this(originatingGUI, progressRunnable, progressIndicatorTitle, false, null);
    }
    public DefaultProgressThread(Window originatingGUI, ProgressRunnable progressRunnable, String progressIndicatorTitle, boolean appendTitle)
    {
        this(originatingGUI, progressRunnable, progressIndicatorTitle, appendTitle, null);
    }
    /**
     * Listeners are added in this order: the window handler (only for a non-null window), the
     * caller's listener (only if non-null), then the basic indicator (only if the final title is
     * non-null).
     */
    public DefaultProgressThread(Window originatingGUI, ProgressRunnable progressRunnable, String progressIndicatorTitle, boolean appendTitle, ProgressThreadListener otherProgressThreadListener)
    {
        this.originatingGUI = originatingGUI;

        setProgressRunnable(progressRunnable);

        this.progressIndicatorTitle = progressIndicatorTitle ;

        // Add a listener that hides the Originating GUI while running and handles it at the end
        if (this.originatingGUI != null)
        {
            guiHandlerProgressThreadListener = new GUIHandlerProgressThreadListener(this.originatingGUI);
            addProgressThreadListener(guiHandlerProgressThreadListener);
        }

        // Append the originating GUI title to the progress indicator's title if requested
        if (appendTitle)
        {
            String originatingGUITitle = null;
		    // JDialog and JFrame pass these checks through their AWT superclasses. Any other
		    // window adds "-", so the title "Creating" becomes "Creating -".
		    if (this.originatingGUI instanceof Dialog)
			    originatingGUITitle = ((Dialog) this.originatingGUI).getTitle();
		    else if (this.originatingGUI instanceof Frame)
			    originatingGUITitle = ((Frame) originatingGUI).getTitle();
            else
                originatingGUITitle = "-";
            // With a dialog titled "Table" and the title "Creating", the result is "Creating
            // Table". A null title turns into the text "null" here by string concatenation, so the
            // basic indicator is still created.
            this.progressIndicatorTitle = this.progressIndicatorTitle + " " + originatingGUITitle;
        }

		if (otherProgressThreadListener != null)
		{
			addProgressThreadListener(otherProgressThreadListener);
		}

        // Default to a BasicProgressIndicator
        if (this.progressIndicatorTitle != null)
        {
           // The indicator has no owner frame. It is kept in a field that
           // setProgressIndicatorConstructorModel may later overwrite.
           progressIndicatorProgressThreadListener = new BasicProgressIndicator((JFrame)null, this.progressIndicatorTitle, false);
           addProgressThreadListener(progressIndicatorProgressThreadListener);
        }

    }

    /**
     * Only PROGRESS_INDICATOR_TYPE_STEP is accepted; every other value, including the other
     * declared types, throws IllegalArgumentException. originatingGUI must be set, since its
     * parent is read first. The step indicator is owned by that parent, whether it is a JFrame or
     * a CommonDialog.
     */
    public void setProgressIndicatorConstructorModel(int progressIndicatorType, String title, 
                                                     ProgressTaskInterface progressTaskInterface, 
                                                     ProgressStepCollection progressStepCollection,        // for type step
                                                     long allowableTimeToCompleteTask)
    {
        JFrame frame = null;
        CommonDialog dialog = null;

        Container originatingGUIParent = originatingGUI.getParent();
        if (originatingGUIParent instanceof JFrame)
            frame = (JFrame)originatingGUIParent;
        
        else if (originatingGUIParent instanceof CommonDialog)
            dialog = (CommonDialog)originatingGUIParent;

        if (progressIndicatorType == PROGRESS_INDICATOR_TYPE_STEP)
        {
            // If the parent is neither kind, no new indicator is built, and the one already held
            // in the field is added.
            if (frame != null)
                progressIndicatorProgressThreadListener = new StepProgressIndicator(frame, title, "", progressTaskInterface, progressStepCollection, 0);
            else if (dialog != null)
                progressIndicatorProgressThreadListener = new StepProgressIndicator(dialog, title, "", progressTaskInterface, progressStepCollection, 0);
            addProgressThreadListener(progressIndicatorProgressThreadListener);
        }
        else
        {
            throw new IllegalArgumentException ("progressIndicatorType must have value between 0 and " + PROGRESS_INDICATOR_TYPE_MAX_VALUE);
        }
    }

    public void setActionWindowEntryName(String name)
    {
    }

    public void setActionWindowEntryInputText(String inputText)
    {
    }

    public Window getOriginatingGUI()
    {
        return originatingGUI;
    }


}
