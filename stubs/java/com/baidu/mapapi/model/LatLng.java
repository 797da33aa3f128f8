/*
 * Stand-in for the Baidu map SDK type of the same name, which can't be had here. It holds only
 * what this project uses (the type of BDApiPoiResult.location).
 */
package com.baidu.mapapi.model;

public class LatLng {
}
