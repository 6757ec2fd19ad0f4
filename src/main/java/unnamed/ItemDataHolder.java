package unnamed;

/**
 * Holds the item data of an item.
 */
public interface ItemDataHolder {

    /**
     * Initializes this holder with the data in <code>itemData</code>
     * @param itemData
     */
    void setItemData(ItemData itemData);

    /**
     * Gets the held item data.
     * @return The held item data.
     */
    ItemData getItemData();
}
