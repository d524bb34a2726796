// Stand-in of the pen's runtime (not the real one): the base class of a penlet.
package com.belravan.penlet;

public abstract class Penlet {

    /** Handed in by the runtime before initApp. */
    protected PenletContext context;

    /** Handed in by the runtime before initApp. */
    protected Logger logger;

    public PenletContext getContext() {
        return context;
    }

    public abstract void initApp();

    public abstract void activateApp(int reason, Object[] args);

    public abstract void deactivateApp(int reason);

    public abstract void destroyApp();
}
