/*
 * Holds sample helpers that Java code can call as static methods through @JvmStatic, and passes
 * number formatting to StringUtils. @JvmOverloads gives Java overloads that fill omitted trailing
 * arguments with the Kotlin defaults.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.KotlinHelpers

import blend.androidapp.com.blend.BlendNewDev.Common.StringUtils

class KotlinTestUtils {

    companion object {

        const val VERSION1 = 9
        private const val VERSION2 = 10


        @JvmStatic
        fun doubleNumberFormatToOneOrZeroDecimal(number: Double): String {
            return StringUtils.getDoubleNumberFormatToOneOrZeroDecimal(number)
        }

        @JvmStatic
        fun toSampleText(name1: String, name2: String): String {
            return "Name 1 is $name1 and name 2 is $name2"
        }

        /**
         * From Java, foo(7) returns "Number i is 7 and j is 30 and a is Test!".
         */
        @JvmOverloads
        @JvmStatic
        fun foo(i: Int = 50, j: Int = 30, a: String = "Test") =
                "Number i is $i and j is $j and a is $a!"


        @JvmStatic
        fun printGreeting(name: String?) {
            if (name != null) {
                println("Hello $name")
            } else {
                println("Hi there!")
            }
        }

    }

    /**
     * This is an instance method, so Java needs an object to call it; bar() gives "Hello World!".
     */
    @JvmOverloads
    fun bar(name: String = "World") = "Hello $name!"
}
