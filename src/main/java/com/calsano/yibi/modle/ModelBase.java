/*
 * Declares ModelBase, an empty public class with no fields or methods.
 */
package com.calsano.yibi.modle;

public class ModelBase {
}
