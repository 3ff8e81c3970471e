/*
 * Stand-in for TransformersLayout's options type (the library is not served): the app only ever
 * passes null.
 */
package com.zaaach.transformerslayout;

public class TransformersOptions {
}
