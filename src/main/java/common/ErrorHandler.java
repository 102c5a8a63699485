package common;

import com.ibm.db2.tools.conn.Context;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ErrorHandler
{
  /** Shows the message of ctx's exception in a modal error dialog over parent. */
  public static void handleError(Component parent, Context ctx)
  {
    JOptionPane.showMessageDialog(parent, ctx.getException().getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
  }
}
