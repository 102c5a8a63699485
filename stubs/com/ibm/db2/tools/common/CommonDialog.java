// Stand-in for the framework class com.ibm.db2.tools.common.CommonDialog, written from its callers
// here.
package com.ibm.db2.tools.common;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

public class CommonDialog extends JDialog
{
  public CommonDialog(Window owner, String title)
  {
    super(owner, title);
  }

  /** The Frame this dialog belongs to, through owning dialogs; null when there is none. */
  public Frame getParentFrame()
  {
    Window owner = getOwner();
    while (owner != null && !(owner instanceof Frame))
      owner = owner.getOwner();
    return (Frame) owner;
  }
}
