/*
 * Declares an empty TextStringUtils class with no members.
 */
package app.blend.corelib.Common

class TextStringUtils
