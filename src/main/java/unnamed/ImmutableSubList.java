/*
 * Presents a window of length elements starting at offset in another list, translating indexes
 * into the source instead of copying. Internal array bounds are the source's start shifted by
 * offset, so the window shares the source's backing array. subList on a window asks the source
 * directly for the shifted range, so windows of windows refer to the source rather than to this
 * window.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList
{
    public final transient int length;
    public final transient int offset;
    public final ImmutableList source;

    public ImmutableSubList(ImmutableList from, int fromOffset, int length) {
        this.source=from;
        this.offset=fromOffset;
        this.length=length;
    }
    @Override
    public final int internalArrayEnd() {
        return this.source.internalArrayStart()+this.offset+this.length;
    }
    @Override
    public final int internalArrayStart() {
        return this.source.internalArrayStart()+this.offset;
    }
    @Override
    public final boolean isPartialView() {
        return true;
    }
    @Override
    public final Object[] internalArray() {
        return this.source.internalArray();
    }
    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.length);
        return this.source.get(index+this.offset);
    }
    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        // Bounds are checked against this window first, then shifted by offset: fromIndex 1 on a
        // window at offset 3 becomes source index 4.
        return this.source.subList(fromIndex+this.offset, toIndex+this.offset);
    }
    @Override
    public final int size() {
        return this.length;
    }
}
