/*
 * Deprecated base adapter contract: teardown, plus lookup of the adapter class and the extras
 * class.
 */
package unnamed;

@Deprecated
public interface MediationAdapter
{
  void destroy();

  Class getAdapterClass();

  Class getExtrasClass();
}
