/*
 * Keeps a Vector of XmlEntry objects in step with the "entry" children of an XML element. Each
 * add, remove or clear changes the XML children first and then the list. Positional operations
 * offset the list index by the position of the first "entry" child, so other children ahead of the
 * entries are skipped over.
 */
package MiveRo;

import java.util.Vector;

class EntryList extends Vector implements Cloneable {
    XmlElement root;

    EntryList(XmlElement root) {
        this.root = root;
    }

    // Position of the first "entry" child, or 0 when there is none.
    private int firstEntryIndex() {
        int index = 0;
        int count = this.root.getChildCount();
        while (index < count && !this.root.getChild(index).getName().equals("entry")) {
            index++;
        }
        // For example, with children [title, id, entry, entry], this returns 2, so add(1, e)
        // inserts at child position 3. With no entry child it returns 0, and indexes count from
        // the very first child.
        return index == count ? 0 : index;
    }

    @Override
    public void add(int index, Object element) {
        int firstEntryPos = firstEntryIndex();
        this.root.insertChild(((XmlEntry) element).getElement(), firstEntryPos + index);
        super.add(index, element);
    }

    @Override
    public boolean add(Object element) {
        // Appends after all children, not necessarily directly after the last entry.
        this.root.addChild(((XmlEntry) element).getElement());
        return super.add(element);
    }

    @Override
    public void clear() {
        // Only "entry" children are removed; other children of root are kept.
        while (this.root.getFirstChild("entry") != null) {
            this.root.removeFirstChild("entry");
        }
        super.clear();
    }

    @Override
    public boolean remove(Object o) {
        this.root.removeChild(((XmlEntry) o).getElement());
        return super.remove(o);
    }

    @Override
    public Object remove(int index) {
        int firstEntryPos = firstEntryIndex();
        this.root.removeChildAt(firstEntryPos + index);
        return super.remove(index);
    }

    @Override
    public Object set(int index, Object element) {
        // Implemented as remove then add at the same index, so both the XML child and the list
        // item end up in the old position.
        Object old = remove(index);
        add(index, element);
        return old;
    }
}
