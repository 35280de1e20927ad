/*
 * Plist string node keeping its text in a Stringer builder, tagged STRING when built.
 */
package huawei.mossel.winenote.common.plist.domain;

import huawei.mossel.winenote.common.plist.Stringer;

public class String extends PListObject implements IPListSimpleObject<java.lang.String>
{
    private static final long serialVersionUID = -8134261357175236382L;

    protected Stringer str;

    public String()
    {
        super();
        setType(PListObjectType.STRING);
        str = new Stringer();
    }

    @Override
    public java.lang.String getValue()
    {
        return str.getBuilder().toString();
    }

    /**
     * With E bound to java.lang.String, this one method implements both interface setters; it
     * appends val to the builder that newBuilder returns.
     */
    @Override
    public void setValue(java.lang.String val)
    {
        str.newBuilder().append(val);
    }
}
