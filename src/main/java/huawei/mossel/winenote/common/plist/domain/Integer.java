/*
 * Plist integer node holding a boxed Integer, tagged INTEGER when built.
 */
package huawei.mossel.winenote.common.plist.domain;

public class Integer extends PListObject implements IPListSimpleObject<java.lang.Integer>
{
    private static final long serialVersionUID = -5952071046933925529L;

    protected java.lang.Integer intgr;

    public Integer()
    {
        super();
        setType(PListObjectType.INTEGER);
    }

    @Override
    public java.lang.Integer getValue()
    {
        return intgr;
    }

    @Override
    public void setValue(java.lang.Integer val)
    {
        this.intgr = val;
    }

    @Override
    public void setValue(java.lang.String val)
    {
        // Whitespace is trimmed first, so " 42 " gives 42; null text throws NullPointerException
        // and non-numeric text throws NumberFormatException.
        intgr = new java.lang.Integer(java.lang.Integer.parseInt(val.trim()));
    }
}
