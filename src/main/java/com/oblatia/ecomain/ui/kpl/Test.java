/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblatia.ecomain.ui.kpl;

public class Test {
}
