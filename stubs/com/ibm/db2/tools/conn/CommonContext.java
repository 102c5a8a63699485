// Stand-in for the framework class com.ibm.db2.tools.conn.CommonContext, written from its callers
// here.
package com.ibm.db2.tools.conn;

import java.sql.SQLWarning;

public class CommonContext extends Context
{
  public boolean hasWarning()
  {
    return getException() instanceof SQLWarning;
  }
}
