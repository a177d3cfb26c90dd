// Stand-in for Baidu Map's MapStatusUpdate (closed SDK, not served): a new status to move to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
