/*
 * Yields the references held by one heap instance. Virtual readers are tried in list order and
 * only the first whose appliesTo returns true contributes; the field reader is consulted for every
 * instance. Both sequences are passed to SequencesKt.m, and its result is returned; if no virtual
 * reader matches, the first argument is an empty sequence.
 */
package shark.internal;

import java.util.ArrayList;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import shark.HeapObject;

public final class ChainingInstanceReferenceReader implements ReferenceReader<HeapObject.HeapInstance> {
    public final FieldInstanceReferenceReader fieldReader;
    /**
     * Holds VirtualInstanceReferenceReader elements; the order sets which one wins when several
     * apply.
     */
    public final ArrayList readers;

    public ChainingInstanceReferenceReader(ArrayList readers, FieldInstanceReferenceReader fieldReader) {
        this.readers = readers;
        this.fieldReader = fieldReader;
    }

    @Override // shark.internal.ReferenceReader
    public final Sequence read(HeapObject source) {
        HeapObject.HeapInstance instance = (HeapObject.HeapInstance) source;
        // Only the first virtual reader that applies contributes references
        Sequence virtualReferences = SequencesKt.emptySequence();
        for (Object reader : this.readers) {
            // An element of any other type throws ClassCastException during iteration.
            VirtualInstanceReferenceReader virtualInstanceReferenceReader = (VirtualInstanceReferenceReader) reader;
            if (virtualInstanceReferenceReader.appliesTo(instance)) {
                virtualReferences = virtualInstanceReferenceReader.read(instance);
                // Stopping here keeps any later reader from being asked, even if it also applies.
                break;
            }
        }
        return SequencesKt.m(virtualReferences, this.fieldReader.read(instance));
    }

    /**
     * Lets a reader say whether it handles an instance, so the chain can pick one before calling
     * read.
     */
    public interface VirtualInstanceReferenceReader extends ReferenceReader<HeapObject.HeapInstance> {
        boolean appliesTo(HeapObject.HeapInstance heapInstance);
    }
}
