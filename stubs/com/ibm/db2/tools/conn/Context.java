// Stand-in for the framework class com.ibm.db2.tools.conn.Context, written from its callers here:
// it carries the outcome of a call as an exception.
package com.ibm.db2.tools.conn;

import java.sql.SQLWarning;

public class Context
{
  private Exception exception = null;

  public void setException(Exception exception)
  {
    this.exception = exception;
  }

  public Exception getException()
  {
    return exception;
  }

  /** An exception that is not a warning is an error. */
  public boolean hasError()
  {
    return exception != null && !(exception instanceof SQLWarning);
  }
}
