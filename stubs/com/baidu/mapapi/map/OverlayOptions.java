/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): what an overlay is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** 按这些选项造出覆盖物 */
    abstract Overlay createOverlay();
}
