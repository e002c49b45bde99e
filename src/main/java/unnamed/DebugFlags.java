/*
 * A single static mutable boolean, false until some code sets it.
 */
package unnamed;

public class DebugFlags
{
  public static boolean enabled = false;
}
