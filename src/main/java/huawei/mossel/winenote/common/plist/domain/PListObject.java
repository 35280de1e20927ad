/*
 * Base for plist nodes, holding only a type tag that the subclasses here set in their
 * constructors.
 */
package huawei.mossel.winenote.common.plist.domain;

import java.io.Serializable;

public class PListObject implements Cloneable, Serializable {

    private static final long serialVersionUID = -5258056855425643835L;

    private PListObjectType type;

    public PListObjectType getType() {
        return type;
    }

    public void setType(PListObjectType type) {
        this.type = type;
    }
}
