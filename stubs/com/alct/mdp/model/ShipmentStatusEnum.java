// Stand-in for the ALCT SDK, written for this project: the node a shipment has last reached, in
// reporting order; getValue() is the number passed on to JS.
package com.alct.mdp.model;

public enum ShipmentStatusEnum {
    PICKUP(1),
    UNLOAD(2),
    SIGN(3),
    POD(4);

    private final int value;

    ShipmentStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
