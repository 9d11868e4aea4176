/*
 * Routes each heap object to the reader for its kind: classes to classReader, instances to the
 * chaining instance reader, object arrays to arrayReader. Primitive arrays give an empty sequence,
 * and any other subtype throws NoWhenBranchMatchedException.
 */
package shark.internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import shark.HeapObject;

public final class DelegatingObjectReferenceReader implements ReferenceReader<HeapObject> {
    public final ObjectArrayReferenceReader arrayReader;
    public final ClassReferenceReader classReader;
    public final ChainingInstanceReferenceReader instanceReader;

    public DelegatingObjectReferenceReader(ClassReferenceReader classReader, ChainingInstanceReferenceReader instanceReader, ObjectArrayReferenceReader arrayReader) {
        this.classReader = classReader;
        this.instanceReader = instanceReader;
        this.arrayReader = arrayReader;
    }

    @Override // shark.internal.ReferenceReader
    public final Sequence read(HeapObject source) {
        if (source instanceof HeapObject.HeapClass) {
            return this.classReader.read(source);
        }
        if (source instanceof HeapObject.HeapInstance) {
            return this.instanceReader.read(source);
        }
        if (source instanceof HeapObject.HeapObjectArray) {
            return this.arrayReader.read(source);
        }
        // Primitive arrays hold only primitive values, so they are given no references to follow.
        if (source instanceof HeapObject.HeapPrimitiveArray) {
            return SequencesKt.emptySequence();
        }
        // Reached only for a HeapObject that matches none of the four checked kinds.
        throw new NoWhenBranchMatchedException();
    }
}
