// Stand-in of the pen's runtime (not the real one): an area on the paper.
package com.belravan.penlet;

public class Region {

    private final int areaId;

    public Region(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }
}
