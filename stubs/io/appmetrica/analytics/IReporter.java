// Stand-in for AppMetrica's reporter: keeps the revenues it is given.
package io.appmetrica.analytics;

import java.util.ArrayList;
import java.util.List;

public class IReporter {
    public final List<Revenue> revenues = new ArrayList<>();

    IReporter() {}

    public void reportRevenue(Revenue revenue) {
        revenues.add(revenue);
    }
}
