package huawei.mossel.winenotetest.common.plist.domain;

/**
 * Common interface of the simple plist object types
 * 
 */
public interface IPListSimpleObject<E> {
    /**
     * Getter for values
     * 
     * @return the value
     */
    E getValue();

    /**
     * Setter for values
     * 
     * @param value
     */
    void setValue(E value);

    /**
     * Character data parsing
     * 
     * @param data
     */
    void setValue(java.lang.String data);
}
