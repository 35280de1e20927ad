/*
 * Contract for plist nodes holding one typed value, set directly or parsed from text.
 */
package huawei.mossel.winenote.common.plist.domain;

public interface IPListSimpleObject<E>
{
    public E getValue();
    public void setValue(E val);
    public void setValue(java.lang.String val);
}
