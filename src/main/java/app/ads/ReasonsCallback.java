package app.ads;

import java.util.List;

/**
 * Delivers the list of selected ignore reasons back to the caller.
 */
public interface ReasonsCallback {
    void onReasonsSelected(List<String> reasons);
}
