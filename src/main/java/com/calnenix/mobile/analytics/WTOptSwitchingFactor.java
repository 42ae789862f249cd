/*
 * A factor that stores the option index chosen by a test. The string constructor parses the index
 * with Integer.valueOf, and the constructor taking a test id also posts a "WTFactorIsReady"
 * notification carrying the new factor. isReady always returns true, and selectedOption returns
 * the index or -1.
 */
package com.calnenix.mobile.analytics;

/*
 * WTOptSwitchingFactor. WTOptSwitchingFactor inherits from WTOptFactor
 */
public class WTOptSwitchingFactor  extends WTOptFactor {

    protected int selectedOption;

    protected WTOptSwitchingFactor(Integer optionIndex, String factorId, String wt) {
        this.identifier = factorId;
        this.wtIdentifier = wt;
        this.optionIndex = optionIndex;
    }

    protected WTOptSwitchingFactor(String optionIndex, String factorId, String wt) {
        this.identifier = factorId;
        this.wtIdentifier = wt;
        this.optionIndex = Integer.valueOf(optionIndex);
    }

    protected WTOptSwitchingFactor(Integer optionIndex, String factorId, long testId, String wt) {
        this.identifier = factorId;
        this.optionIndex = optionIndex;
        this.testIdentifier = testId;
        this.wtIdentifier = wt;
        
        WTOptimizeManager.sharedManager().postNotification("WTFactorIsReady", this);
    }
    /*
    This method returns selected option in App
     */
    public int selectedOption(){
        // optionIndex comes from the parent class; a null or non-Integer value gives -1.
        return optionIndex instanceof Integer ? ((Integer) optionIndex).intValue() : -1;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
