package com.lorvovik.virtuino;

/** A server of the servers table. type 4 is a ThingSpeak channel, other types are boards. */
public class ClassServer {
    public int ID;
    public String name;
    public int type;
    public int boardID;
    public int boardID2;
}
