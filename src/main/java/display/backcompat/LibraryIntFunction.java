/*
 * IntFunction that sends an int to one of four library helpers, chosen by kind.
 */
package display.backcompat;

import java.util.function.IntFunction;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.tika.embedder.ExternalEmbedder;

public final class LibraryIntFunction implements IntFunction {
	public final int kind;
	
	public LibraryIntFunction(int kind) {
		this.kind = kind;
	}
	
	@Override
	public final Object apply(int i) {
		switch(kind) {
			case 0:
				return ExternalEmbedder.c(i);
			case 1:
				return ExternalEmbedder.b(i);
			case 2:
				return FileAlterationObserver.i(i);
			default:
				return CompositeFileComparator.b(i);
		}
	}
}
