/*
 * Append-only list stored as a chain of arrays. Each chunk has chunkSize item slots plus one extra
 * slot that holds the next chunk, so growing never copies items. Items go into the tail chunk, and
 * iteration walks from head along the links.
 */
package app.util;

class ChunkedList<T> {
    private final int chunkSize;
    /**
     * Fill count of the tail chunk only, not the total size; it goes back to 0 each time a new
     * chunk starts.
     */
    private int count;

    private final Object[] head;

    /**
     * Last chunk; the final slot of each chunk links to the next one.
     */
    private Object[] tail;

    ChunkedList(int capacity) {
        this.chunkSize = capacity;
        head = new Object[chunkSize + 1];
        tail = head;
    }

    boolean forEachItem(Subject<? super T> subject) {
        Object[] current = head;
        final int size = chunkSize;

        while (true) {
            if (current == null) {
                break;
            }

            int i = 0;
            for (; i < size; i++) {
                Object object = current[i];
                // A null slot ends the scan of this chunk, but the loop still follows the link
                // slot to the next one.
                if (object == null) {
                    break;
                }

                //noinspection unchecked
                subject.accept((T) object);
            }

            current = (Object[]) current[size];
        }

        return false;
    }

    void addItem(T item) {
        final int size = chunkSize;
        int count = this.count;

        // The tail is full. With chunkSize 3, the fourth add links a new chunk through tail[3] and
        // stores the item at index 0 there.
        if (count == size) {
            Object[] newChunk = new Object[size + 1];
            tail[size] = newChunk;
            tail = newChunk;
            count = 0;
        }

        tail[count++] = item;
        this.count = count;
    }
}
