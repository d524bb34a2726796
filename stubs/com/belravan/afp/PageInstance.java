// Stand-in of the pen's runtime (not the real one): a page of paper, known by its address.
package com.belravan.afp;

public class PageInstance {

    private final long pageAddress;

    public PageInstance(long pageAddress) {
        this.pageAddress = pageAddress;
    }

    public long getPageAddress() {
        return pageAddress;
    }
}
