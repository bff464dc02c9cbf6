/*
 * Loads one page of the signed-in user's delivery orders and reports the outcome through an
 * IWebCallback. getDeliveryOrders sends an asynchronous GET with the page number and auth headers
 * taken from AppConfig's current user. The handler parses any reply body with Gson into the static
 * responseObject, whose ResponseModel holds a list of Datum orders plus Pagination. Each Datum
 * nests the outlet, its parent, the delivery address with its area, and a TimeDetail. The callback
 * receives only a flag and the server message, so callers read the order list from responseObject
 * after the callback fires.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ActivityBrands_Webhit_Get_getMyDeliveryOrders {

    /**
     * Each call sets headers and timeouts on this client again before sending, so these values
     * always come from the current AppConfig user.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static and shared by every instance. Each reply overwrites it, whether the reply succeeded
     * or failed. For a body that is empty or missing it becomes null, so readers must check for
     * null before use.
     */
    public static ResponseModel responseObject;
    public Context mContext;

    public class ResponseModel {
        @com.google.gson.annotations.Expose
        private int status;
        @com.google.gson.annotations.Expose
        private List<Datum> data;
        @com.google.gson.annotations.Expose
        private Pagination pagination;
        @com.google.gson.annotations.Expose
        private String message;

        public int getStatus() {
            return status;
        }

        public List<Datum> getData() {
            return data;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public String getMessage() {
            return message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setData(List<Datum> data) {
            this.data = data;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Paging data sent back by the server. per_page, sort_order and sort_by are mapped into
         * camelCase fields. Any missing int key leaves 0.
         */
        public class Pagination {

            @com.google.gson.annotations.Expose
            private int count;
            @com.google.gson.annotations.Expose
            private int pages;
            /**
             * Mapped from the JSON key per_page. A plain field name would not match it, so the
             * annotation is needed.
             */
            @com.google.gson.annotations.SerializedName("per_page")
            private int perPage;
            @com.google.gson.annotations.Expose
            private int page;
            @com.google.gson.annotations.SerializedName("sort_order")
            private String sortOrder;
            @com.google.gson.annotations.SerializedName("sort_by")
            private String sortBy;

            public int getCount() {
                return count;
            }

            public int getPages() {
                return pages;
            }

            public int getPerPage() {
                return perPage;
            }

            public int getPage() {
                return page;
            }

            public String getSortOrder() {
                return sortOrder;
            }

            public String getSortBy() {
                return sortBy;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setPerPage(int perPage) {
                this.perPage = perPage;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public void setSortOrder(String sortOrder) {
                this.sortOrder = sortOrder;
            }

            public void setSortBy(String sortBy) {
                this.sortBy = sortBy;
            }
        }

        /**
         * One delivery order. Primitive int fields fall back to 0 when their key is missing or
         * null. Boxed and object fields fall back to null.
         */
        public class Datum {
            @com.google.gson.annotations.Expose
            private Outlets outlets;
            @com.google.gson.annotations.Expose
            private String accepted;
            /**
             * A nested address object, read from users_delivery_addresses. deliveryAddressesId
             * below is its id as a separate flat field.
             */
            @com.google.gson.annotations.SerializedName("users_delivery_addresses")
            private UsersDeliveryAddresses usersDeliveryAddresses;
            @com.google.gson.annotations.SerializedName("user_id")
            private int userId;
            @com.google.gson.annotations.SerializedName("outlet_id")
            private int outletId;
            @com.google.gson.annotations.SerializedName("delivery_addresses_id")
            private int deliveryAddressesId;
            @com.google.gson.annotations.SerializedName("outlets_parents")
            private OutletsParents outletsParents;
            /**
             * Boxed, so a missing or null amount stays null. Code that unboxes it into a double
             * must check for null first, or it throws.
             */
            @com.google.gson.annotations.Expose
            private Double amount;
            @com.google.gson.annotations.Expose
            private String status;
            /**
             * paymentStatus, timeDetail and orderType are public, so screens may read them
             * directly as well as through their getters. Renaming them affects both uses.
             */
            @com.google.gson.annotations.SerializedName("payment_status")
            public String paymentStatus;

            /**
             * May be null when the order carries no time_detail object. Check it before calling
             * getPaymentUrl or getTimeOut.
             */
            @SerializedName("time_detail")
            public TimeDetail timeDetail;

            @SerializedName("order_type")
            public String orderType;

            @com.google.gson.annotations.Expose
            private int id;
            @com.google.gson.annotations.SerializedName("outlets_parent_id")
            private int outletsParentId;
            @com.google.gson.annotations.SerializedName("created_at")
            private String createdAt;
            @com.google.gson.annotations.SerializedName("updated_at")
            private String updatedAt;

            public Outlets getOutlets() {
                return outlets;
            }

            public String getAccepted() {
                return accepted;
            }

            public UsersDeliveryAddresses getUsersDeliveryAddresses() {
                return usersDeliveryAddresses;
            }

            public int getUserId() {
                return userId;
            }

            public int getOutletId() {
                return outletId;
            }

            public int getDeliveryAddressesId() {
                return deliveryAddressesId;
            }

            public OutletsParents getOutletsParents() {
                return outletsParents;
            }

            public Double getAmount() {
                return amount;
            }

            public String getStatus() {
                return status;
            }

            public String getOrderType() {
                return orderType;
            }

            public int getId() {
                return id;
            }

            public int getOutletsParentId() {
                return outletsParentId;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setOutlets(Outlets outlets) {
                this.outlets = outlets;
            }

            public void setAccepted(String accepted) {
                this.accepted = accepted;
            }

            public void setUsersDeliveryAddresses(UsersDeliveryAddresses usersDeliveryAddresses) {
                this.usersDeliveryAddresses = usersDeliveryAddresses;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setOutletId(int outletId) {
                this.outletId = outletId;
            }

            public void setDeliveryAddressesId(int deliveryAddressesId) {
                this.deliveryAddressesId = deliveryAddressesId;
            }

            public void setOutletsParents(OutletsParents outletsParents) {
                this.outletsParents = outletsParents;
            }

            public void setAmount(Double amount) {
                this.amount = amount;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOutletsParentId(int outletsParentId) {
                this.outletsParentId = outletsParentId;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setTimeDetail(TimeDetail timeDetail) {
                this.timeDetail = timeDetail;
            }

            public void setPaymentStatus(String paymentStatus) {
                this.paymentStatus = paymentStatus;
            }

            public String getPaymentStatus() {
                return paymentStatus;
            }

            public TimeDetail getTimeDetail() {
                return timeDetail;
            }


            /**
             * Reads the same JSON keys as Time_detail in the payment-URL model, but into camelCase
             * fields. Note that new_card_url lands in paymentUrl, so the getter name differs from
             * the key.
             */
            public class TimeDetail {

                /**
                 * An int that defaults to 0 if absent. serverTime and createdAt stay raw strings,
                 * and no date parsing happens here.
                 */
                @SerializedName("time_out")
                private int timeOut;

                @SerializedName("server_time")
                private String serverTime;

                @SerializedName("created_at")
                private String createdAt;


                /**
                 * The JSON key is new_card_url while the field is paymentUrl. Change the
                 * annotation, not the field name, if the server key changes.
                 */
                @SerializedName("new_card_url")
                private String paymentUrl;

                public int getTimeOut() {
                    return timeOut;
                }

                public String getServerTime() {
                    return serverTime;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public String getPaymentUrl() {
                    return paymentUrl;
                }

                public void setTimeOut(int timeOut) {
                    this.timeOut = timeOut;
                }

                public void setServerTime(String serverTime) {
                    this.serverTime = serverTime;
                }

                public void setCreatedAt(String createdAt) {
                    this.createdAt = createdAt;
                }

                public void setPaymentUrl(String paymentUrl) {
                    this.paymentUrl = paymentUrl;
                }
            }

        }

        /**
         * Delivery address of an order. Its latitude and longitude are Strings, unlike the Double
         * coordinates in Outlets, so they must be parsed before any numeric use.
         */
        public class UsersDeliveryAddresses {

            @com.google.gson.annotations.Expose
            private String address;
            @com.google.gson.annotations.Expose
            private String name;
            @com.google.gson.annotations.Expose
            private String floor;
            @com.google.gson.annotations.Expose
            private String street;
            @com.google.gson.annotations.Expose
            private String building;
            @com.google.gson.annotations.Expose
            private int id;
            @com.google.gson.annotations.Expose
            private String latitude;
            @com.google.gson.annotations.Expose
            private String longitude;
            /**
             * Kept as a String rather than a boolean, so compare its text instead of testing it as
             * a flag.
             */
            @com.google.gson.annotations.Expose
            private String isDefault;
            @com.google.gson.annotations.SerializedName("contact_name")
            private String contactName;
            @com.google.gson.annotations.SerializedName("contact_phone")
            private String contactPhone;
            @com.google.gson.annotations.SerializedName("additional_details")
            private String additionalDetails;
            /**
             * areaId repeats the id of the nested deliveryAddressesArea object. Both come from the
             * same reply, and this model does not check that they agree.
             */
            @com.google.gson.annotations.SerializedName("area_id")
            private int areaId;
            @com.google.gson.annotations.SerializedName("delivery_addresses_area")
            private DeliveryAddressesArea deliveryAddressesArea;
            /**
             * Read from the office_no key. Like the other String fields it is null when absent.
             */
            @com.google.gson.annotations.SerializedName("office_no")
            private String officeNo;

            public String getAddress() {
                return address;
            }

            public String getName() {
                return name;
            }

            public String getFloor() {
                return floor;
            }

            public String getStreet() {
                return street;
            }

            public String getBuilding() {
                return building;
            }

            public int getId() {
                return id;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public String getContactName() {
                return contactName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getAdditionalDetails() {
                return additionalDetails;
            }

            public int getAreaId() {
                return areaId;
            }

            public DeliveryAddressesArea getDeliveryAddressesArea() {
                return deliveryAddressesArea;
            }

            public String getOfficeNo() {
                return officeNo;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public void setAdditionalDetails(String additionalDetails) {
                this.additionalDetails = additionalDetails;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public void setDeliveryAddressesArea(DeliveryAddressesArea deliveryAddressesArea) {
                this.deliveryAddressesArea = deliveryAddressesArea;
            }

            public void setOfficeNo(String officeNo) {
                this.officeNo = officeNo;
            }
        }

        /**
         * Area of a delivery address. It carries a default name and a separate nameAr from
         * name_ar. status and forDeliveryOutlet are kept as Strings.
         */
        public class DeliveryAddressesArea {
            @com.google.gson.annotations.Expose
            private String status;
            @com.google.gson.annotations.Expose
            private String name;
            @com.google.gson.annotations.SerializedName("name_ar")
            private String nameAr;
            @com.google.gson.annotations.SerializedName("for_delivery_outlet")
            private String forDeliveryOutlet;
            @com.google.gson.annotations.Expose
            private int id;

            public String getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public String getForDeliveryOutlet() {
                return forDeliveryOutlet;
            }

            public int getId() {
                return id;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setForDeliveryOutlet(String forDeliveryOutlet) {
                this.forDeliveryOutlet = forDeliveryOutlet;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Parent of the outlet an order came from. Its charges and delivery time are primitives,
         * so a missing key is indistinguishable from a real zero.
         */
        public class OutletsParents {
            @com.google.gson.annotations.Expose
            private String title;
            @com.google.gson.annotations.Expose
            private String logo;
            @com.google.gson.annotations.Expose
            private int id;
            @com.google.gson.annotations.Expose
            private String email;
            @com.google.gson.annotations.Expose
            private String image;
            @com.google.gson.annotations.Expose
            private String phone;
            @com.google.gson.annotations.Expose
            private String name;
            /**
             * A primitive double: a missing min_order_charges reads as 0.0, the same as an actual
             * zero minimum.
             */
            @com.google.gson.annotations.SerializedName("min_order_charges")
            private double minOrderCharges;
            @com.google.gson.annotations.SerializedName("opening_time")
            private String openingTime;
            @com.google.gson.annotations.SerializedName("closing_time")
            private String closingTime;
            /**
             * An int that defaults to 0 when absent. opening_time and closing_time above are plain
             * strings with no parsing.
             */
            @com.google.gson.annotations.SerializedName("approx_delivery_time")
            private int approxDeliveryTime;
            @com.google.gson.annotations.SerializedName("delivery_charges")
            private double deliveryCharges;

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public int getId() {
                return id;
            }

            public String getEmail() {
                return email;
            }

            public String getImage() {
                return image;
            }

            public String getPhone() {
                return phone;
            }

            public String getName() {
                return name;
            }

            public double getMinOrderCharges() {
                return minOrderCharges;
            }

            public String getOpeningTime() {
                return openingTime;
            }

            public String getClosingTime() {
                return closingTime;
            }

            public int getApproxDeliveryTime() {
                return approxDeliveryTime;
            }

            public double getDeliveryCharges() {
                return deliveryCharges;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMinOrderCharges(double minOrderCharges) {
                this.minOrderCharges = minOrderCharges;
            }

            public void setOpeningTime(String openingTime) {
                this.openingTime = openingTime;
            }

            public void setClosingTime(String closingTime) {
                this.closingTime = closingTime;
            }

            public void setApproxDeliveryTime(int approxDeliveryTime) {
                this.approxDeliveryTime = approxDeliveryTime;
            }

            public void setDeliveryCharges(double deliveryCharges) {
                this.deliveryCharges = deliveryCharges;
            }
        }

        /**
         * Outlet that serves the order. Its coordinates are boxed Doubles, so each can be null
         * when missing. emails is a single String.
         */
        public class Outlets {
            @com.google.gson.annotations.Expose
            private Double longitude;
            @com.google.gson.annotations.Expose
            private String address;
            @com.google.gson.annotations.Expose
            private Double latitude;
            @com.google.gson.annotations.Expose
            private String logo;
            @com.google.gson.annotations.Expose
            private int id;
            @com.google.gson.annotations.Expose
            private String phone;
            @com.google.gson.annotations.Expose
            private String emails;
            @com.google.gson.annotations.Expose
            private String name;
            @com.google.gson.annotations.Expose
            private String image;

            public Double getLongitude() {
                return longitude;
            }

            public String getAddress() {
                return address;
            }

            public Double getLatitude() {
                return latitude;
            }

            public String getLogo() {
                return logo;
            }

            public int getId() {
                return id;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmails() {
                return emails;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public void setLongitude(Double longitude) {
                this.longitude = longitude;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setLatitude(Double latitude) {
                this.latitude = latitude;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setEmails(String emails) {
                this.emails = emails;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }


    /**
     * Sends one GET for the given page. The result arrives later on the response handler, not as a
     * return value, so callers must wait for the callback before reading responseObject.
     */
    public void getDeliveryOrders(Context context, final IWebCallback callback, int page) {
        // Uses getBaseUrl(), not the mobile V2 base that the payment-URL request uses, so the two
        // endpoints can sit under different hosts or paths.
        String url = AppConfig.getInstance().getBaseUrl()+"getMyDeliveryOrdersV2";
        this.mContext = context;

        RequestParams requestParams = new RequestParams();
        // Sent as a query parameter on the GET. For example, page 3 produces
        // "getMyDeliveryOrdersV2?page=3".
        requestParams.put("page", page);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries and a 45000 ms timeout, three times the payment-URL request's limit, so a
        // slow order list can take up to 45 seconds to fail.
        mClient.setMaxRetriesAndTimeout(0, 45000);
        mClient.setTimeout(45000);

        mClient.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try
                {
                    Gson gson = new Gson();
                    // A null body becomes "", which Gson turns into a null responseObject rather
                    // than an exception.
                    String responseString = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    responseObject  = gson.fromJson(responseString, ResponseModel.class);

                    // Both 200 and 204 are reported as success with the server's message; a 204
                    // has no body, so its message is null.
                    if(statusCode == 200 )
                    {
                        callback.onWebResult(true, responseObject.getMessage());
                        return;
                    }

                    if(statusCode == 204)
                    {
                        callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
                        return;
                    }


                    // Any other status that reaches onSuccess is reported as failure. If that
                    // reply had no body, responseObject is null and the call throws into the
                    // catch.
                    callback.onWebResult(false, responseObject.getMessage());

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    // Parsing and callback errors both arrive here. A JsonSyntaxException from a
                    // non-JSON body is reported through onWebException, not onWebResult.
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // Status 0 means no HTTP status was received. The callback gets a boolean pair
                // instead of a message.
                if(statusCode == 0)
                {
                    callback.onWebResult(false,false);
                    return;
                }

                // After a 401 the app goes to login and the callback is skipped, so any loading
                // state the caller set up is not cleared here.
                if(statusCode == 401)
                {
                    AppConfig.getInstance().navtoLogin();
                    return;
                }

                 try {

                     Gson gson = new Gson();
                     // A null error body makes this constructor throw, and the catch reports it
                     // through onWebException.
                     String responseString = new String(errorResponse, "UTF-8");
                     responseObject = gson.fromJson(responseString, ResponseModel.class);

                     // The server's error message is passed on. responseObject now holds the error
                     // reply, replacing any earlier page.
                     callback.onWebResult(false, responseObject.getMessage());

                 }
               catch(Exception ex)
                {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

        });
    }



}
