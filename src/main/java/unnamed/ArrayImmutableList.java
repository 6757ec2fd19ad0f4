package unnamed;

public final class ArrayImmutableList extends ImmutableCollection {

    public static final ArrayImmutableList EMPTY
            = new ArrayImmutableList(new Object[0], 0);

    public final transient Object[] elements;

    public final transient int count;

    /**
     * Only the first size slots of the array are elements; the rest are ignored.
     */
    public ArrayImmutableList(Object[] elements,int size){
        this.elements=elements;
        this.count=size;
    }
    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.count);
        Object element = this.elements[index];
        // getClass() throws on a null slot, so a null element fails on read.
        element.getClass();
        return element;
    }
    @Override
    public final int copyInto(Object[] dst){
        // dst must hold at least count slots; the elements go to its start.
        System.arraycopy(this.elements, 0, dst, 0, this.count);
        return this.count;
    }
    @Override
    public final int size() {
        return this.count;
    }
    @Override
    public final int internalArrayEnd() {
        return this.count;
    }
    @Override
    public final int internalArrayStart() {
        return 0;
    }
    @Override
    public final Object[] internalArray() {
        return this.elements;
    }
}
