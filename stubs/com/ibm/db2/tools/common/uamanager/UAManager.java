// Stand-in for the framework class com.ibm.db2.tools.common.uamanager.UAManager, written from its
// callers here.
package com.ibm.db2.tools.common.uamanager;

public class UAManager
{
  /** True when the system property common.debug is "true". */
  public static boolean getDebug()
  {
    return Boolean.getBoolean("common.debug");
  }
}
