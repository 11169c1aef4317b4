package com.lorvovik.virtuino;

/** A pin number and the text shown for it. */
public class ClassPin {
    public int pin;
    public String pinInfo;
}
