/*
 * Gives read-only index and membership access over a subclass-supplied ordered set of numeric ids
 * held as strings.
 */
package app.prefs;

import android.app.Activity;

import java.util.LinkedHashSet;

public abstract class OrderedIdSet {

    final Activity activity;



    OrderedIdSet(Activity activity) {

        this.activity = activity;

    }



    public abstract LinkedHashSet getItems();



    public String get(int index) {

        try {

            return (String) getItems().toArray()[index];

        } catch (Exception ex) {

            // Any failure, such as an index outside the set or a non-String element, yields "0".
            return "0";

        }

    }



    public int size() {

        return getItems().size();

    }



    public boolean contains(int value) {

        return getItems().contains(String.valueOf(value));

    }

}
