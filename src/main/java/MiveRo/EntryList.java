package MiveRo;

import java.util.Vector;

class EntryList extends Vector implements Cloneable {
    kha root;

    EntryList(kha root) {
        this.root = root;
    }

    // Position of the first "entry" child, or 0 when there is none.
    private int firstEntryIndex() {
        int i1 = 0;
        int i2 = this.root.j();
        while (i1 < i2 && !this.root.b(i1).e().equals("entry")) {
            i1++;
        }
        return i1 == i2 ? 0 : i1;
    }

    @Override
    public void add(int index, Object element) {
        int firstEntryPos = firstEntryIndex();
        this.root.b(((ho) element).a(), firstEntryPos + index);
        super.add(index, element);
    }

    @Override
    public boolean add(Object element) {
        this.root.b(((ho) element).a());
        return super.add(element);
    }

    @Override
    public void clear() {
        while (this.root.g("entry") != null) {
            this.root.f("entry");
        }
        super.clear();
    }

    @Override
    public boolean remove(Object o) {
        this.root.c(((ho) o).a());
        return super.remove(o);
    }

    @Override
    public Object remove(int index) {
        int firstEntryPos = firstEntryIndex();
        this.root.a(firstEntryPos + index);
        return super.remove(index);
    }

    @Override
    public Object set(int index, Object element) {
        Object old = remove(index);
        add(index, element);
        return old;
    }
}
