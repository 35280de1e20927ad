/*
 * Plist integer value that is set directly or parsed from trimmed character data.
 */
package huawei.mossel.winenotetest.common.plist.domain;

public class Integer extends PListObject implements IPListSimpleObject<java.lang.Integer> {
    private static final long serialVersionUID = -5952071046933925529L;

    protected java.lang.Integer intgr;

    public Integer() {
        this.setType(PListObjectType.INTEGER);
    }

    @Override
    public java.lang.Integer getValue() {
        return this.intgr;
    }

    @Override
    public void setValue(java.lang.Integer val) {
        this.intgr = val;
    }

    @Override
    public void setValue(java.lang.String val) {
        // Trimming lets whitespace around the XML text parse, so " 42 " gives 42. Text such as
        // "1.5" throws NumberFormatException, and the old value is left in place.
        this.intgr = new java.lang.Integer(java.lang.Integer.parseInt(val.trim()));
    }
}
