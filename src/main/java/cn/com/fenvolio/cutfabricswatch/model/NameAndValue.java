/*
 * Gives the chooser lists one shape, so one adapter can show any of them.
 */
package cn.com.fenvolio.cutfabricswatch.model;

/**
 * A row of a chooser list: the name shown, the code stored and, for a warehouse, whether its
 * weight may be edited.
 */
public abstract class NameAndValue {
    public abstract String getTitle();

    public abstract String getVal();

    /**
     * Returns null unless a subclass overrides it; Customer and SamplePurpose do not.
     */
    public String getIsEdit() {
        return null;
    }
}
