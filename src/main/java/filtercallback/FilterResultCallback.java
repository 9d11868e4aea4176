package filtercallback;

import com.telvalia.filtertab.FilterResultBean;

/**
 * Receives the option a filter popup settles on; FilterTabView implements it.
 */
public interface FilterResultCallback {

    /**
     * One chosen option (null when the choice was cleared), tagged with its popup's index and type.
     */
    void onFilterResult(FilterResultBean resultBean);
}
