/*
 * An empty public class with no fields or methods.
 */
package net.obdanor.template.utilities.image;

public class GlideExampleCircularExample {
}
