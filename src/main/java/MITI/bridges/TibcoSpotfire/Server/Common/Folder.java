package MITI.bridges.TibcoSpotfire.Server.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * A library folder and the items it holds.
 */
public class Folder extends Item {
    private final List<Item> childItems = new ArrayList<Item>();

    public void addChildItem(Item item) {
        // Does not set the item's parent folder; setParentFolder is separate.
        childItems.add(item);
    }

    public List<Item> getChildItems() {
        // Returns the live list, not a copy, so changes through it change the folder.
        return childItems;
    }
}
