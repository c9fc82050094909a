/*
 * A mutable holder for one String, created empty (value null until setOrderNumber) or filled at
 * once by the one-argument constructor; toString prints it as OrderNumber{orderNumber=...}.
 */
package com.brivitro.pdaunity.component.web.pojo;

/**
 * Order number the page sends with goExpressList.
 */
public class OrderNumber {

    private String orderNumber;

    public OrderNumber() {

    }

    public OrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public String toString() {
        return "OrderNumber{" +
                "orderNumber=" + orderNumber +
                '}';
    }
}
