/*
 * Posts a category id and a latitude/longitude pair to homeApiDetails, sending the current user's
 * token and app id as headers. Gson decodes the JSON answer into the nested ResponseModel tree.
 * The result goes out two ways: a success flag and the server message through IWebCallback, and
 * the whole parsed body in the static responseObject, which each call overwrites. Status 0 yields
 * AppConfig's network error text. Status 401 hands control to AppConfig.navtoLogin without calling
 * back.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Loads the detail screen of one home category: its collections, nearby outlets, new brands and
 * playlists, nearest first for the given position.
 */
public class HomeDetail_WebHit_Post_homeApiDetails {

    /**
     * Headers and timeouts are set on this client instance rather than on a single request, so
     * they stay in force for any later call made through the same object.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * The callback carries only a flag and a message, so the parsed payload is kept only in this
     * static field. Every request made through any instance of this class replaces it, whether it
     * succeeds or fails with a body, so the last answer wins.
     */
    public static ResponseModel responseObject;

    /**
     * Returns at once; the two handler methods below run later, when the answer or the error
     * arrives.
     */
    public void requestHomeDetail(Context context, final IWebCallback callback, int categoryId, double latitude, double longitude) {
        // The endpoint name is appended straight to the base URL, with no separator added here.
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "homeApiDetails";
        RequestParams params = new RequestParams();
        params.put("category_id", categoryId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // Token and app id are read from AppConfig's user at each call, so a token stored by
        // getAuthorization is sent from the next request on.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries, so a dropped connection or timeout reaches onFailure after a single
        // attempt.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body gives a null model instead of a parse, and the 200/204 branch
                    // then passes a null message. Gson fills fields by name, so unknown keys are
                    // ignored and missing ones stay null, or 0 for ints.
                    responseObject = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Only 200 and 204 count as success; any other status that reaches onSuccess
                    // is reported as a failure carrying the body's message.
                    switch (statusCode) {
                        case 200:
                        case 204:
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    // 0 is what the client reports when no HTTP response came back at all, for
                    // example on a connection failure or timeout.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    // No callback on 401; AppConfig.navtoLogin takes over instead.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // For any other status the error body is decoded for its message. A null
                        // body makes new String throw, which is routed to onWebException instead.
                        try {
                            responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                }
            }
        });
    }

    public class ResponseModel {

        /**
         * Status code written inside the body; it is separate from the HTTP status the switches
         * test and is not read in this method.
         */
        private int status;
        private String message;
        private Data data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        /**
         * The four lists of the detail screen. Each is null when its key is absent from the
         * answer, so test for null before iterating.
         */
        public class Data {

            private List<Collection> collection;
            private List<Nearby> nearby;
            private List<NewBrand> newBrands;
            private List<Playlist> playlist;

            public List<Collection> getCollection() {
                return collection;
            }

            public List<Nearby> getNearby() {
                return nearby;
            }

            public List<NewBrand> getNewBrands() {
                return newBrands;
            }

            public List<Playlist> getPlaylist() {
                return playlist;
            }

            /**
             * Collection entry; unlike the other entry types here, its id is an int, which Gson
             * leaves at 0 if the key is missing.
             */
            public class Collection {

                private int id;
                private String name;
                private String name_ar;
                private String image;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_ar() {
                    return name_ar;
                }

                public String getImage() {
                    return image;
                }
            }

            /**
             * parents_id is mapped to parentsId by the annotation; the other fields match their
             * JSON keys as spelled, and type is kept as raw text.
             */
            public class Nearby {

                private String id;
                private String name;
                private String address;
                @SerializedName("parents_id")
                private String parentsId;
                private String image;
                private String logo;
                private String type;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public String getParentsId() {
                    return parentsId;
                }

                public String getImage() {
                    return image;
                }

                public String getLogo() {
                    return logo;
                }

                public String getType() {
                    return type;
                }
            }

            public class NewBrand {

                @SerializedName("outlet_id")
                private String outletId;
                @SerializedName("parents_id")
                private String parentsId;
                @SerializedName("parent_outlet_name")
                private String parentOutletName;
                @SerializedName("outlet_image")
                private String outletImage;
                @SerializedName("outlet_logo")
                private String outletLogo;
                @SerializedName("category_name")
                private String categoryName;
                /**
                 * A JSON boolean is expected here, unlike NearbyOutlet.isMultipleChild in the
                 * essential feed, which is a String; a missing key leaves it false.
                 */
                private boolean isMultipleChild;
                @SerializedName("other_outlet_count")
                private String otherOutletCount;
                private String other_outlet_address;

                public String getOutletId() {
                    return outletId;
                }

                public String getParentsId() {
                    return parentsId;
                }

                public String getParentOutletName() {
                    return parentOutletName;
                }

                public String getOutletImage() {
                    return outletImage;
                }

                public String getOutletLogo() {
                    return outletLogo;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public boolean getIsMultipleChild() {
                    return isMultipleChild;
                }

                public String getOtherOutletCount() {
                    return otherOutletCount;
                }

                public String getOther_outlet_address() {
                    return other_outlet_address;
                }
            }

            /**
             * Each playlist carries its own outlet list, which is itself null when the key is
             * missing.
             */
            public class Playlist {

                private String id;
                private String name;
                private String name_ar;
                private List<Outlet> outlet;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_ar() {
                    return name_ar;
                }

                public List<Outlet> getOutlet() {
                    return outlet;
                }

                /**
                 * Outlet inside a playlist, with the same mix of annotated and unannotated keys as
                 * NewBrand; active is kept as raw text rather than a boolean.
                 */
                public class Outlet {

                    private String id;
                    @SerializedName("parents_id")
                    private String parentsId;
                    @SerializedName("playlist_id")
                    private String playlistId;
                    private String display_name;
                    private String image;
                    private String active;
                    @SerializedName("other_outlet_count")
                    private String otherOutletCount;
                    private String other_outlet_address;

                    public String getId() {
                        return id;
                    }

                    public String getParentsId() {
                        return parentsId;
                    }

                    public String getPlaylistId() {
                        return playlistId;
                    }

                    public String getDisplay_name() {
                        return display_name;
                    }

                    public String getImage() {
                        return image;
                    }

                    public String getActive() {
                        return active;
                    }

                    public String getOtherOutletCount() {
                        return otherOutletCount;
                    }

                    public String getOther_outlet_address() {
                        return other_outlet_address;
                    }
                }
            }
        }
    }
}
