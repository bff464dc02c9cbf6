/*
 * Lets Gson deserialize JSON into an ArrayList of DModel_RecommendationOutlets in spite of generic
 * type erasure.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RecommendationOutletsTypeToken extends TypeToken<ArrayList<DModel_RecommendationOutlets>> {
}
