/*
 * Reads the pinpad list kept by the Stone SDK: whether a pinpad is connected, the first entry, or
 * a copy of all the entries.
 */
package br.com.telnelin.mpos.helper;

import java.util.ArrayList;
import java.util.List;

import stone.utils.PinpadObject;
import stone.utils.Stone;

public class StonePinpadHelper {

    public static boolean isPinpadConnected(){
        // The size is checked first, so slot 0 is read only when the list is not empty.
        return  Stone.getPinpadListSize() > 0 && Stone.getPinpadFromListAt(0) != null;
    }

    public static PinpadObject getPinpad(){
        if(isPinpadConnected()){
            return Stone.getPinpadFromListAt(0);
        }else{
            return null;
        }
    }

    /**
     * Builds a new list by index; an empty SDK list gives an empty list.
     */
    public static List<PinpadObject> getPinpads() {

        List<PinpadObject> pinpadList = new ArrayList<>();

        for (int i = 0; i < Stone.getPinpadListSize(); i++) {
            pinpadList.add(Stone.getPinpadFromListAt(i));
        }

        return pinpadList;
    }
}
