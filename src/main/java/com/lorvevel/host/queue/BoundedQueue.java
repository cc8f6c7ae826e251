/*
 * Circular list on a fixed ArrayList: head is the first element and tail is the next free slot.
 * One slot always stays empty, so head equal to tail means empty. Removing at index 0 only
 * advances head. It has no locking of its own; HostConnection wraps each use in synchronized.
 */
package com.lorvevel.host.queue;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/* Fixed-capacity circular list
 * Thread Safe : externally synchronized
 */
public class BoundedQueue<E> extends AbstractList<E> implements RandomAccess {
    private final int capacity;     //Physical capacity

    private int head = 0;           //First active element
    private int tail = 0;           //First empty element
    private final List<E> elements;

    public BoundedQueue(int maxElements) {
        // One spare slot: BoundedQueue(5000) allocates 5001 slots and holds at most 5000.
        this.capacity = maxElements + 1;
        elements = new ArrayList<>(Collections.nCopies(capacity, null));
    }

    @Override
    public int size() {
        // With capacity 6, head 4 and tail 1, the size is 1 - 4 + 6 = 3.
        return tail - head + (tail < head ? capacity : 0);
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= size()) throw new IndexOutOfBoundsException();
        return elements.get(wrapIndex(head + index));
    }

    @Override
    public E set(int index, E e) {
        if (index < 0 || index >= size()) throw new IndexOutOfBoundsException();
        return elements.set(wrapIndex(head + index), e);
    }

    @Override
    public void add(int index, E e) {
        int size = size();
        // A full queue throws rather than overwriting; addRxPacket catches this and drops the
        // packet.
        if (size == capacity - 1) throw new IllegalStateException("CircularArrayList is filled to capacity. (You may want to remove from front before adding more to back.)");
        if (index < 0 || index > size) throw new IndexOutOfBoundsException();
        tail = wrapIndex(tail + 1);
        if (index < size) shiftRight(index, size);
        set(index, e);
    }

    @Override
    public E remove(int index) {
        int size = size();
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException();
        E t = get(index);
        // Elements in front of index move one slot back, so the gap ends up at head.
        if (index > 0) shiftRight(0, index);
        head = wrapIndex(head + 1);
        return t;
    }

    /* HELPER METHODS */

    private int wrapIndex(int i) {
        int m = i % capacity;
        // Java's % keeps the sign, so negative results are moved into range.
        return m < 0 ? m + capacity : m;
    }

    private void shiftRight(int start, int end) {
        for (int i = end - 1; i >= start; i--) {
            set(i+1, get(i));
        }
    }
}
