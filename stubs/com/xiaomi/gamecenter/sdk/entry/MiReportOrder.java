/*
 * Stand-in for the channel SDK's order delivery report (see MiCommplatform).
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder {
    private String cpOrderId;
    private boolean delivery;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + " delivery=" + delivery;
    }
}
