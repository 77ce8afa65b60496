/*
 * Runtime field annotation read by CustomSpannableTextView: declaredName is the key, value the
 * asset path, color a resource.
 */
package blend.androidapp.com.blend.utilities.tetxview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
@interface FontAttributes {
    String declaredName();

    String value();

    int color();
}
