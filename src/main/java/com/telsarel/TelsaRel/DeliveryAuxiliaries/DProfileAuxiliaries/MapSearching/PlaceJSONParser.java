/*
 * Turns a place-autocomplete JSON response into a list of string maps. parse pulls out the array,
 * getPlaces walks it, and getPlace copies each entry's "description" and "place_id" under the keys
 * "place_name" and "place_id". JSON errors are printed and swallowed rather than thrown, so a bad
 * response gives a shorter or empty list instead of an exception.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.MapSearching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceJSONParser {

        /**
         * Receives a JSONObject and returns a list
         */
        public List<HashMap<String,String>> parse(JSONObject jObject){

            // If the key is missing or is not an array, jPlaces stays null and getPlaces returns
            // an empty list.
            JSONArray jPlaces = null;
            try {
                jPlaces = jObject.getJSONArray("predictions");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return getPlaces(jPlaces); //parses every entry of the "predictions" array
        }

        private List<HashMap<String, String>> getPlaces(JSONArray jPlaces)
        {
            List<HashMap<String, String>> placesList = new ArrayList<HashMap<String,String>>();
            if (jPlaces == null) {
                return placesList;
            }
            int placesCount = jPlaces.length();
            HashMap<String, String> place = null;

            for(int i=0; i<placesCount;i++){
                try {
                    /* Call getPlace with place JSON object to parse the place */
                    place = getPlace((JSONObject)jPlaces.get(i));
                    placesList.add(place);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return placesList;
        }

        private HashMap<String, String> getPlace(JSONObject jPlace){
            HashMap<String, String> placeHashMap = new HashMap<>();
            // Both values stay "-NA-" when "description" is absent or JSON null.
            String placeName = "-NA-";
            String placeId = "-NA-";

            try {
                if(!jPlace.isNull("description")) {
                    placeName = jPlace.getString("description");
                    // If "description" is present but "place_id" is missing, getString throws
                    // before either put runs. The result is then an empty map, which getPlaces
                    // still adds to the list.
                    placeId = jPlace.getString("place_id");
                }

                placeHashMap.put("place_name", placeName);
                placeHashMap.put("place_id",placeId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return placeHashMap;
        }
}
