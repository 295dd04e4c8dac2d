/*
 * Serializable holder for a named image set: its path, its cover item and its list of items.
 */
package com.ralveren.shs.image.ref;

import java.io.Serializable;
import java.util.List;

public class ImageSet implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> imageItems;

    @Override
    public boolean equals(Object o){
        // Two sets are equal when both path and name match ignoring case, so "DCIM" matches
        // "dcim". An object of another class falls back to Object.equals.
        try {
            ImageSet set = (ImageSet)o;
            return this.path.equalsIgnoreCase(set.path) && this.name.equalsIgnoreCase(set.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(o);
        }
    }
}
