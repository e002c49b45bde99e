/*
 * Checked exception carrying only a message, with no cause or extra state.
 */
package unnamed;

public final class InitException extends Exception
{
  public InitException(String message)
  {
    super(message);
  }
}
