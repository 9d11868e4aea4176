/*
 * Common contract for the readers here: turn a heap object into a Sequence.
 */
package shark.internal;

import kotlin.sequences.Sequence;

import shark.HeapObject;

public interface ReferenceReader<T extends HeapObject> {
    Sequence read(HeapObject heapObject);
}
