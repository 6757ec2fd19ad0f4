package unnamed;

public final class ArrayImmutableList extends ImmutableCollection {

    public static final ArrayImmutableList EMPTY
            = new ArrayImmutableList(new Object[0], 0);

    public final transient Object[] elements;

    public final transient int count;

    /**
     * Only the first size slots of objArr are elements; the rest are ignored.
     */
    public ArrayImmutableList(Object[] objArr,int size){
        this.elements=objArr;
        this.count=size;
    }
    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.count);
        Object obj2 = this.elements[index];
        // getClass() throws on a null slot, so a null element fails on read.
        obj2.getClass();
        return obj2;
    }
    @Override
    public final int copyInto(Object[] objArr){
        Object[] objArr2=this.elements;
        int i=this.count;
        // objArr must hold at least count slots; the elements go to its start.
        System.arraycopy(objArr2, 0,objArr, 0, i);
        return i;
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
