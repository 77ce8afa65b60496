/*
 * Annotates fonts-class fields with an asset path, a color resource id and a lookup name. Runtime
 * retention lets CustomFontTextView read it through reflection.
 */
package net.obdanor.template.utilities.fonts;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface FontAttributes {
    String value();

    int color();

    String declaredName();
}
