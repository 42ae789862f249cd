// Stand-in for the bundled analytics SDK's WTOptIdentifiable (part missing from the tree): a view
// that optimize tests can restyle, named by its wtIdentifier.
package com.calnenix.mobile.analytics;

public interface WTOptIdentifiable {
    void applyTest();

    boolean hasConversions();

    String getWtIdentifier();

    void setWtIdentifier(String wtIdentifier);
}
