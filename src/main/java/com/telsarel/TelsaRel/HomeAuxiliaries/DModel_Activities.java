/*
 * Groups delivery-order entries under one order id and date. The outer object keeps the id, the
 * date string and a list of Child entries. Each Child carries outlet logo and name, offer
 * description, status, date, type, payment status, a display flag and a TimeDetail typed from the
 * delivery-orders web response model. Both classes are plain mutable holders: constructors store
 * the values as given without checks, and getters and setters read and replace single fields.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.ActivityBrands_Webhit_Get_getMyDeliveryOrders;

import java.util.List;

public class DModel_Activities {

    private int orderId;
    private String orderDate;
    /**
     * Holds the caller's list itself rather than a copy, so changes made through either reference
     * show in both.
     */
    private List<Child> lstChild;

    /**
     * Takes the child list by reference. Null or empty values are accepted.
     */
    public DModel_Activities( int orderId, String orderDate , List<Child> lstChild) {
        this.orderId = orderId;
        this.orderDate = orderDate;
        this.lstChild = lstChild;
    }

    public List<Child> getLstChild() {
        return lstChild;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public int getOrderId() {
        return orderId;
    }



    public void setLstChild(List<Child> lstChild) {
        this.lstChild = lstChild;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * A static nested class, so entries can be built before their parent group exists.
     */
    public static class Child{

        private int orderId;
        private String outletLogo,outletName,offerDesc,orderStatus,orderDate,orderType;
        /**
         * Read with isBrandsDisplaying and changed with setBrandsDisplaying, so it can be toggled
         * after construction.
         */
        private boolean isBrandsDisplaying;
        private String paymentStatus;
        /**
         * Typed from the web-response model, so changes to that nested class affect this model.
         */
        private ActivityBrands_Webhit_Get_getMyDeliveryOrders.ResponseModel.Datum.TimeDetail timeDetail;

        /**
         * Takes six adjacent Strings, then the flag, paymentStatus and timeDetail. Swapping two
         * String arguments still compiles, so check the order at call sites.
         */
        public Child( int orderId, String outletLogo, String outletName, String offerDesc, String orderStatus, String orderDate, String orderType,boolean isBrandsDisplaying, String paymentStatus, ActivityBrands_Webhit_Get_getMyDeliveryOrders.ResponseModel.Datum.TimeDetail timeDetail) {

            this.orderId = orderId;
            this.outletLogo = outletLogo;
            this.outletName = outletName;
            this.offerDesc = offerDesc;
            this.orderStatus = orderStatus;
            this.orderDate = orderDate;
            this.orderType = orderType;
            this.isBrandsDisplaying = isBrandsDisplaying;
            this.paymentStatus = paymentStatus;
            this.timeDetail = timeDetail;
        }

        public String getOfferDesc() {
            return offerDesc;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOutletLogo() {
            return outletLogo;
        }

        public String getOutletName() {
            return outletName;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public ActivityBrands_Webhit_Get_getMyDeliveryOrders.ResponseModel.Datum.TimeDetail getTimeDetail() {
            return timeDetail;
        }

        public boolean isBrandsDisplaying() {
            return isBrandsDisplaying;
        }

        public void setBrandsDisplaying(boolean brandsDisplaying) {
            isBrandsDisplaying = brandsDisplaying;
        }

        public void setOfferDesc(String offerDesc) {
            this.offerDesc = offerDesc;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOutletLogo(String outletLogo) {
            this.outletLogo = outletLogo;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public void setTimeDetail(ActivityBrands_Webhit_Get_getMyDeliveryOrders.ResponseModel.Datum.TimeDetail timeDetail) {
            this.timeDetail = timeDetail;
        }
    }


}
