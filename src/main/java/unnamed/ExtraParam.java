/*
 * Runtime-retained field annotation, readable by reflection, giving a key and an enabled switch
 * that defaults to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExtraParam
{
  String key();

  boolean enabled() default true;
}
