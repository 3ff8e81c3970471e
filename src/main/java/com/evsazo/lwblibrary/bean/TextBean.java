/*
 * Holds a single public text string and has no behavior.
 */
package com.evsazo.lwblibrary.bean;

public class TextBean {

    public String text;

}
