/*
 * Plist string value whose text lives in a Stringer. Because the value type is java.lang.String,
 * one setValue method serves both setter overloads of IPListSimpleObject.
 */
package huawei.mossel.winenotetest.common.plist.domain;

import huawei.mossel.winenotetest.common.plist.Stringer;

public class String extends PListObject implements IPListSimpleObject<java.lang.String> {
    private static final long serialVersionUID = -8134261357175236382L;

    protected Stringer str;

    public String() {
        this.setType(PListObjectType.STRING);
        this.str = new Stringer();
    }

    @Override
    public java.lang.String getValue() {
        // Reads the current contents of the builder that getBuilder returns, not a stored copy.
        return this.str.getBuilder().toString();
    }

    @Override
    public void setValue(java.lang.String val) {
        // Appends to the builder returned by newBuilder, which is the builder getValue later
        // reads.
        this.str.newBuilder().append(val);
    }
}
