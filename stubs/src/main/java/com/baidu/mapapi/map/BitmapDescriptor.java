// Stand-in for the Baidu map SDK: a marker image. The stand-in map draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
