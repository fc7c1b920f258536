// Stand-in for the Baidu map SDK: something added on top of the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
