/*
 * Holds a mutable list of myStore items, created empty by the constructor.
 */
package com.zentetec.eats;

import java.util.ArrayList;
import java.util.List;

public class loveStores {
    public List<myStore> items;
    //<c> ************************************************************
    //	class function:   constructor
    //------------------------------------------------------------
    //<c> ************************************************************
    public loveStores() {
        // Starts empty, so callers never see a null list after construction.
        items = new ArrayList<myStore>();
    }
}
