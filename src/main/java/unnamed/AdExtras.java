/*
 * Adds three public fields to ServerParameters, and the value field's ExtraParam annotation is
 * disabled.
 */
package unnamed;

public final class AdExtras extends ServerParameters
{
  public String extraName = null;

  @ExtraParam(key="mad_hac", enabled=false)
  public String extraValue = null;

  public int extraFlag = -1;
}
