/*
 * Sends a paged GET request to the server for the outlets of one area, with sort, search and
 * position options, and reports the outcome to an IWebCallback. requestAreaOutlets builds the
 * query, adds the user's headers from AppConfig and registers an anonymous handler that decodes
 * the UTF-8 JSON body with Gson. The handler stores the parsed ResponseModel in the static
 * responseObject before it calls back. The callback carries only a success flag and a message, so
 * the parsed outlet list is reachable only through that static field. ResponseModel holds Datum
 * entries for outlets, and each Datum holds Offer entries.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class Home_Webhit_Get_getOutletByArea
{
	/**
	 * Each request sets its headers and timeouts on this client, and they stay set for later
	 * requests made through the same instance.
	 */
	private AsyncHttpClient mClient;

	/**
	 * This field is static, so all instances share it and the last parsed response wins. Both the
	 * success path and the default failure path overwrite it, and it can be null after an empty
	 * body.
	 */
	public static ResponseModel responseObject;
	/**
	 * Assigned on every call to requestAreaOutlets from the context passed in.
	 */
	public Context mContext;

	public Home_Webhit_Get_getOutletByArea()
	{
		mClient = new AsyncHttpClient();
	}

	/**
	 * Returns at once and delivers the result later through the callback. sort and search must not
	 * be null, because equalsIgnoreCase and length are called on them. Latitude and longitude
	 * reach the server only when location sorting is chosen.
	 */
	public void requestAreaOutlets(Context mContext,
								   final IWebCallback callback,
								   int page, int areaId, String sort, String search,
								   double latitude, double longitude)
	{
		this.mContext = mContext;
		// The endpoint name is appended with no separator, so SERVER_URL has to end where a path
		// segment can follow directly.
		String URL = AppConfig.SERVER_URL + "getOutletByAreas";

		RequestParams params = new RequestParams();

		params.put("page", page);
		params.put("area_id", areaId);

		// Sort by distance from the given position, otherwise by name
		if (sort.equalsIgnoreCase("location")) {
			// Example: sort "Location" or "location" sends sort_by=distance with both coordinates.
			// Any other value, such as "name", sends sort_by=name and drops the coordinates.
			params.put("sort_by", "distance");
			params.put("latitude", latitude);
			params.put("longitude", longitude);
		} else {
			params.put("sort_by", "name");
		}

		// The order is always ascending, which puts the nearest outlets first when sorting by
		// distance and lists them alphabetically when sorting by name.
		params.put("sort_order", "ASC");

		// An empty search string leaves the parameter out entirely instead of sending an empty
		// value.
		if(search.length() > 0)
		{
			params.put("search", search);
		}

		Log.d("LOG_UP", "requestAreaOutlets URL: " + URL + "?" + params);

		// Both header values come from the user held by the AppConfig singleton, so a user must be
		// set before this call or a NullPointerException follows.
		mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
		mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
		// Zero retries with a 90 000 ms timeout, that is 90 seconds, so a slow server fails once
		// rather than repeating the request.
		mClient.setMaxRetriesAndTimeout(0, 90 * 1000);
		mClient.setTimeout(90 * 1000);

		mClient.get(URL, params,
				new AsyncHttpResponseHandler()
				{
					// Routes failures by HTTP status. Each branch except 401 reports false to the
					// callback.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						Log.d("LOG_UP", "onFailure: " +  statusCode);

						switch (statusCode){
							// The library uses status 0 when no HTTP response arrived, so there is
							// no body to parse and the message is null.
							case  0	:
							{
								callback.onWebResult(false, null);
								break;
							}
							case  404	:
							{
								// The literal "404" is passed as the message so the caller can
								// tell a missing resource apart from other errors.
								callback.onWebResult(false, "404");
								break;
							}
							case  401	:
							{
								// No callback is made here. The app moves to the login screen
								// instead, so a caller waiting on this request gets no result.
								AppConfig.getInstance().navtoLogin();
								break;
							}
							default 	:
							{
								// Parses the error body for its message. A null body makes the
								// String constructor throw, and an empty JSON result makes
								// getMessage throw on null. Both cases end in onWebException
								// rather than onWebResult.
								try
								{
									Gson gson = new Gson();
									String decodedString = new String(responseBody, "UTF-8");
									responseObject = gson.fromJson(decodedString, ResponseModel.class);
									callback.onWebResult(false, responseObject.getMessage());
								}
								catch (Exception e1)
								{
									e1.printStackTrace();
									callback.onWebException(e1);
								}
							}

						}
					}

					// Any exception during decoding or dispatch is sent to onWebException.
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						try
						{
							Gson gson = new Gson();
							// A null body becomes an empty string. Gson returns null for empty
							// input, which the 204 branch below handles.
							String decodedString = responseBody == null ? "" : new String(responseBody, "UTF-8");
							Log.d("LOG_UP", "onSuccess: " + decodedString);
							responseObject = gson.fromJson(decodedString, ResponseModel.class);

							switch(statusCode)
							{
								// On 200, the body must parse to an object, or getMessage throws
								// and the catch reports an exception.
								case 200: {
									callback.onWebResult(true, responseObject.getMessage());
									break;
								}
								case 204: {
									// A 204 response normally has no body, so responseObject is
									// null here and the callback receives a null message with
									// success true.
									callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
									break;
								}
								default: {
									// Any other success code, such as 201, is reported as a
									// failure carrying the server's message.
									callback.onWebResult(false, responseObject.getMessage());
								}
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							callback.onWebException(e);
						}

					}
				});
	}

	/**
	 * The JSON keys data, message and status map to these fields by their exact names. A missing
	 * status stays 0, and a missing data stays null.
	 */
	public class ResponseModel
	{
		private ArrayList<Datum> data;
		private String message;
		private int status;

		public ArrayList<Datum> getData() {
			return data;
		}

		public String getMessage() {
			return message;
		}

		public int getStatus() {
			return status;
		}

		public void setData(ArrayList<Datum> data) {
			this.data = data;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * One outlet entry. The snake_case keys match the field names as written, since no naming
		 * policy is set. distance is numeric and stays 0.0 when absent, while latitude and
		 * longitude arrive as strings.
		 */
		public class Datum {

			private String active;
			private String address;
			private String created_at;
			private String description;
			private double distance;
			private String id;
			private String image;
			private String latitude;
			private String logo;
			private String longitude;
			private String merchant_id;
			private String name;
			private String neighborhood;
			/**
			 * Each outlet carries its own list of offers, parsed into Offer by the same name
			 * matching.
			 */
			private ArrayList<Offer> offers;
			private String outletTiming;
			private String phone;
			private String phones;
			private String pin;
			private String search_tags;
			private String special;
			private String timings;
			private String type;
			private String updated_at;

			public String getActive() {
				return active;
			}

			public String getAddress() {
				return address;
			}

			public String getCreatedAt() {
				return created_at;
			}

			public String getDescription() {
				return description;
			}

			public double getDistance() {
				return distance;
			}

			public String getId() {
				return id;
			}

			public String getImage() {
				return image;
			}

			public String getLatitude() {
				return latitude;
			}

			public String getLogo() {
				return logo;
			}

			public String getLongitude() {
				return longitude;
			}

			public String getMerchantId() {
				return merchant_id;
			}

			public String getName() {
				return name;
			}

			public String getNeighborhood() {
				return neighborhood;
			}

			public ArrayList<Offer> getOffers() {
				return offers;
			}

			public String getOutletTiming() {
				return outletTiming;
			}

			public String getPhone() {
				return phone;
			}

			public String getPhones() {
				return phones;
			}

			public String getPin() {
				return pin;
			}

			public String getSearchTags() {
				return search_tags;
			}

			public String getSpecial() {
				return special;
			}

			public String getTimings() {
				return timings;
			}

			public String getType() {
				return type;
			}

			public String getUpdatedAt() {
				return updated_at;
			}

			public void setActive(String active) {
				this.active = active;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public void setCreatedAt(String created_at) {
				this.created_at = created_at;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setDistance(double distance) {
				this.distance = distance;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setLatitude(String latitude) {
				this.latitude = latitude;
			}

			public void setLogo(String logo) {
				this.logo = logo;
			}

			public void setLongitude(String longitude) {
				this.longitude = longitude;
			}

			public void setMerchantId(String merchant_id) {
				this.merchant_id = merchant_id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setNeighborhood(String neighborhood) {
				this.neighborhood = neighborhood;
			}

			public void setOffers(ArrayList<Offer> offers) {
				this.offers = offers;
			}

			public void setOutletTiming(String outletTiming) {
				this.outletTiming = outletTiming;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public void setPhones(String phones) {
				this.phones = phones;
			}

			public void setPin(String pin) {
				this.pin = pin;
			}

			public void setSearchTags(String search_tags) {
				this.search_tags = search_tags;
			}

			public void setSpecial(String special) {
				this.special = special;
			}

			public void setTimings(String timings) {
				this.timings = timings;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setUpdatedAt(String updated_at) {
				this.updated_at = updated_at;
			}

		}

		/**
		 * One offer inside an outlet. canSendGift is read from the key can_send_gift through the
		 * annotation, and every other field, including isFavorite and isRedeeme, is read from a
		 * key spelled exactly like the field. Boolean fields stay false when their key is absent.
		 */
		public class Offer {

			private String SKU;
			private String active;
			private String approx_saving;
			@SerializedName("can_send_gift")
			private boolean canSendGift;
			private String category_ids;
			private String created_at;
			private String description;
			private String discount_type;
			private String end_datetime;
			private String id;
			private String image;
			/**
			 * The key spelling isFavorite must match exactly. The getter and setter named
			 * getIsfavourite and setIsfavourite read and write this field.
			 */
			private boolean isFavorite;
			/**
			 * Read through getIsRedeeme and written through setIsRedeeme. Gson fills it only from
			 * the key isRedeeme.
			 */
			private boolean isRedeeme;
			private String outlet_id;
			private String outlet_name;
			private String per_user;
			private String percentage_saving;
			private String price;
			private String redeemed;
			private String redemptions;
			private String renew;
			private String renewDate;
			private String search_tags;
			private String special;
			private String special_price;
			private String special_type;
			private String start_datetime;
			private String title;
			private String updated_at;
			private String valid_for;

			public String getActive() {
				return active;
			}

			public String getApproxSaving() {
				return approx_saving;
			}

			public boolean isCanSendGift() {
				return canSendGift;
			}

			public String getCategory_ids() {
				return category_ids;
			}

			public String getCreatedAt() {
				return created_at;
			}

			public String getDescription() {
				return description;
			}

			public String getDiscount_type() {
				return discount_type;
			}

			public String getEndDatetime() {
				return end_datetime;
			}

			public String getId() {
				return id;
			}

			public String getImage() {
				return image;
			}

			public boolean getIsRedeeme() {
				return isRedeeme;
			}

			/**
			 * Returns isFavorite despite the different spelling in the method name.
			 */
			public boolean getIsfavourite() {
				return isFavorite;
			}

			public String getOutletId() {
				return outlet_id;
			}

			public String getOutlet_name() {
				return outlet_name;
			}

			public String getPerUser() {
				return per_user;
			}

			public String getPercentage_saving() {
				return percentage_saving;
			}

			public String getPrice() {
				return price;
			}

			public String getRedeemed() {
				return redeemed;
			}

			public String getRedemptions() {
				return redemptions;
			}

			public String getRenew() {
				return renew;
			}

			public String getRenewDate() {
				return renewDate;
			}

			public String getSKU() {
				return SKU;
			}

			public String getSearchTags() {
				return search_tags;
			}

			public String getSpecial() {
				return special;
			}

			public String getSpecialPrice() {
				return special_price;
			}

			public String getSpecialType() {
				return special_type;
			}

			public String getStartDatetime() {
				return start_datetime;
			}

			public String getTitle() {
				return title;
			}

			public String getUpdatedAt() {
				return updated_at;
			}

			public String getValidFor() {
				return valid_for;
			}

			public void setActive(String active) {
				this.active = active;
			}

			public void setApproxSaving(String approx_saving) {
				this.approx_saving = approx_saving;
			}

			public void setCanSendGift(boolean canSendGift) {
				this.canSendGift = canSendGift;
			}

			public void setCategory_ids(String category_ids) {
				this.category_ids = category_ids;
			}

			public void setCreatedAt(String created_at) {
				this.created_at = created_at;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setDiscount_type(String discount_type) {
				this.discount_type = discount_type;
			}

			public void setEndDatetime(String end_datetime) {
				this.end_datetime = end_datetime;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setIsRedeeme(boolean isRedeeme) {
				this.isRedeeme = isRedeeme;
			}

			/**
			 * Writes isFavorite. Callers must use this spelling to change the favourite flag
			 * locally after parsing.
			 */
			public void setIsfavourite(boolean isFavorite) {
				this.isFavorite = isFavorite;
			}

			public void setOutletId(String outlet_id) {
				this.outlet_id = outlet_id;
			}

			public void setOutlet_name(String outlet_name) {
				this.outlet_name = outlet_name;
			}

			public void setPerUser(String per_user) {
				this.per_user = per_user;
			}

			public void setPercentage_saving(String percentage_saving) {
				this.percentage_saving = percentage_saving;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setRedeemed(String redeemed) {
				this.redeemed = redeemed;
			}

			public void setRedemptions(String redemptions) {
				this.redemptions = redemptions;
			}

			public void setRenew(String renew) {
				this.renew = renew;
			}

			public void setRenewDate(String renewDate) {
				this.renewDate = renewDate;
			}

			public void setSKU(String SKU) {
				this.SKU = SKU;
			}

			public void setSearchTags(String search_tags) {
				this.search_tags = search_tags;
			}

			public void setSpecial(String special) {
				this.special = special;
			}

			public void setSpecialPrice(String special_price) {
				this.special_price = special_price;
			}

			public void setSpecialType(String special_type) {
				this.special_type = special_type;
			}

			public void setStartDatetime(String start_datetime) {
				this.start_datetime = start_datetime;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setUpdatedAt(String updated_at) {
				this.updated_at = updated_at;
			}

			public void setValidFor(String valid_for) {
				this.valid_for = valid_for;
			}

		}
	}
}
