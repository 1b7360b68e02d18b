/*
 * Stand-in for the Cognos SDK (bibus 2) bean Sort: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._2;

public class Sort {
    private OrderEnum order;
    private PropEnum propName;

    public void setOrder(OrderEnum order) {
        this.order = order;
    }

    public void setPropName(PropEnum propName) {
        this.propName = propName;
    }
}
