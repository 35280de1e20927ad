/*
 * Mutable text buffer that PListXMLHandler shares between its callbacks: startElement calls
 * newBuilder, characters appends to getBuilder, and endElement reads it.
 */
package huawei.mossel.winenotetest.common.plist;

import java.io.Serializable;

/**
 * Holder of a StringBuilder. newBuilder swaps in a fresh, empty builder and returns it, so text
 * written earlier is dropped; getBuilder returns the current one.
 */
public class Stringer implements Serializable {
    private static final long serialVersionUID = 2546713839012371187L;

    /**
     * Starts non-null, so getBuilder works before the first newBuilder.
     */
    private StringBuilder builder = new StringBuilder();

    public StringBuilder getBuilder() {
        return this.builder;
    }

    public StringBuilder newBuilder() {
        this.builder = new StringBuilder();
        return this.builder;
    }
}
