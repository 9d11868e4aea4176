/*
 * Guava Supplier that defers building a media source factory until get is called, producing it
 * through DefaultMediaSourceFactory.e from the stored class and data source factory. All three
 * branches make that identical call, so the mode value does not change the result.
 */
package app.mediasource;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier implements Supplier {

    public final int mode;

    public final Class clazz;

    public final DataSource.Factory dataSourceFactory;

    /**
     * Takes a DefaultDataSource.Factory but keeps it in the wider DataSource.Factory field.
     */
    public MediaSourceFactorySupplier(Class cls, DefaultDataSource.Factory factory, int i) {
        this.mode = i;
        this.clazz = cls;
        this.dataSourceFactory = factory;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return DefaultMediaSourceFactory.e(this.clazz, this.dataSourceFactory);
            case 1:
                return DefaultMediaSourceFactory.e(this.clazz, this.dataSourceFactory);
            default:
                return DefaultMediaSourceFactory.e(this.clazz, this.dataSourceFactory);
        }
    }
}
