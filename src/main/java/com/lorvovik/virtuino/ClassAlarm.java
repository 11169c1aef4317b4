package com.lorvovik.virtuino;

/** A pending alarm; alarmTime is in milliseconds. */
public class ClassAlarm {
    public String description;
    public long alarmTime;
}
