package common;

/**
 * Told by CommandThread how its command ended. Each method gets the object the command passed to
 * commandSuccessful, commandWarning or commandFailed.
 */
public interface CommandThreadListener
{
  public void commandThreadSuccess(Object returnObject);

  public void commandThreadWarning(Object returnObject);

  public void commandThreadFailure(Object returnObject);
}
