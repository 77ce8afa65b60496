/*
 * An empty public helper class with no fields or methods.
 */
package net.obdanor.template.utilities.cocoon_helpers;

public class BottomNavigationViewHelper {
}
