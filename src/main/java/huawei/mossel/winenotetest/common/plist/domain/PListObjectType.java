/*
 * Kind tag stored on each plist node; Array and Dict set theirs in their constructors.
 */
package huawei.mossel.winenotetest.common.plist.domain;

/**
 * Kind of a plist node, one per plist XML element type that is read.
 */
public enum PListObjectType {
    ARRAY, DATE, DICT, INTEGER, STRING
}
