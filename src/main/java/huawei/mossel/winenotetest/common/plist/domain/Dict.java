/*
 * Plist dict node backed by a HashMap from key to child node; PListXMLHandler fills it through
 * putConfig.
 */
package huawei.mossel.winenotetest.common.plist.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed plist dict node: values by key. A later value under the same key replaces the earlier.
 */
public class Dict extends PListObject {
    private static final long serialVersionUID = -556589348083152733L;

    /**
     * java.lang.String is spelled out because this package has its own String type.
     */
    protected Map<java.lang.String, PListObject> configMap;

    public Dict() {
        this.setType(PListObjectType.DICT);
        // HashMap keeps no order, so iterating getConfigMap does not follow document order; a null
        // key is accepted.
        this.configMap = new HashMap<java.lang.String, PListObject>();
    }

    public Map<java.lang.String, PListObject> getConfigMap() {
        // The live map is returned, so changes made through it change the node.
        return this.configMap;
    }

    public void putConfig(java.lang.String key, PListObject value) {
        this.configMap.put(key, value);
    }
}
