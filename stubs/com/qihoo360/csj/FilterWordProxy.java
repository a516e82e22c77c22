// Stand-in for the CSJ ad SDK's dislike reason (com.qihoo360.csj.FilterWordProxy): a name and, maybe, second-level
// reasons.
package com.qihoo360.csj;

import java.util.List;

public class FilterWordProxy {
    private final String name;
    private final List<FilterWordProxy> options;

    FilterWordProxy(String name, List<FilterWordProxy> options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return options != null && !options.isEmpty();
    }

    public List<FilterWordProxy> getOptions() {
        return options;
    }
}
