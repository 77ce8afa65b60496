/*
 * Checked exception that CocoonFragment throws when its host activity is not a CocoonActivity and
 * catches itself in setTitle.
 */
package net.obdanor.template.utilities;

public class CocoonException extends Exception {
  public CocoonException() {
    super();
  }

  public CocoonException(String message) {
    super(message);
  }

  public CocoonException(String message, java.lang.Throwable cause) {
    super(message, cause);
  }

  public CocoonException(java.lang.Throwable cause) {
    super(cause);
  }

  public CocoonException(String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
  }

}
