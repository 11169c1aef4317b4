package com.lorvovik.virtuino;

import java.util.ArrayList;

/**
 * The pins of each board. boardID is the board family, whose firmware fixes the virtual pins;
 * boardID2 the model within it, which fixes the physical pins. Family 0 is Arduino: model 0 the
 * Uno, model 1 the Mega.
 */
public class ClassArduinoBoardSettings {
    private static final int MEGA = 1;

    public static ArrayList<ClassPin> getPinsWithInfo(int boardID, int boardID2) {
        return addPins(new ArrayList<ClassPin>(), "D", 0, boardID2 == MEGA ? 53 : 13);
    }

    public static ArrayList<ClassPin> getPwmPinsWithInfo(int boardID, int boardID2) {
        ArrayList<ClassPin> list = new ArrayList<>();
        if (boardID2 == MEGA) return addPins(addPins(list, "D", 2, 13), "D", 44, 46);
        for (int pin : new int[]{3, 5, 6, 9, 10, 11}) addPins(list, "D", pin, pin);
        return list;
    }

    public static ArrayList<ClassPin> getAnalogPinsWithInfo(int boardID, int boardID2) {
        return addPins(new ArrayList<ClassPin>(), "A", 0, boardID2 == MEGA ? 15 : 5);
    }

    public static ArrayList<ClassPin> getVirtualPinsWithInfo(int boardID) {
        return addPins(new ArrayList<ClassPin>(), "V", 0, 31);
    }

    public static ArrayList<ClassPin> getVirtualDigitalPinsWithInfo(int boardID) {
        return addPins(new ArrayList<ClassPin>(), "DV", 0, 31);
    }

    /** The eight fields of a ThingSpeak channel: pins 0-7, shown as 1-8. */
    public static ArrayList<ClassPin> getThingSpeakPinsWithInfo(int boardID) {
        ArrayList<ClassPin> list = new ArrayList<>();
        for (int field = 0; field < 8; field++) {
            ClassPin cp = new ClassPin();
            cp.pin = field;
            cp.pinInfo = String.valueOf(field + 1);
            list.add(cp);
        }
        return list;
    }

    private static ArrayList<ClassPin> addPins(ArrayList<ClassPin> list, String prefix, int first, int last) {
        for (int pin = first; pin <= last; pin++) {
            ClassPin cp = new ClassPin();
            cp.pin = pin;
            cp.pinInfo = prefix + pin;
            list.add(cp);
        }
        return list;
    }
}
