package net.obdanor.template.utilities.fonts;

// Define the fonts here as fields annotated with FontAttributes. Write only one font per name.
// CustomFontTextView looks up the fonts in this class by the provided declared name.

public class CustomFont {


    /* value= The font asset name
    * color= The font color
    * declaredName= The argument you will be using to set the font*/

}
