/*
 * Supplies a fixed list of nationality adjectives as one shared static array that any class can
 * read by index or iterate over; it holds no logic of its own.
 */
package com.telsarel.TelsaRel.Utils;

/** The nationalities a user can pick for the profile. */
public class AppConstt {
    /**
     * Entries are in ascending alphabetical order with no repeats, and two of them contain a
     * space. Inserting an entry shifts the index of each one after it, so any stored position
     * would go stale. The field is public, static and not final, so the reference can be
     * reassigned.
     */
    public static String[] arrFlags = {
            "Afghan", "Albanian", "Algerian", "American", "Argentinian", "Armenian", "Australian",
            "Austrian", "Azerbaijani", "Bahraini", "Bangladeshi", "Belarusian", "Belgian", "Bhutanese",
            "Bolivian", "Bosnian", "Brazilian", "British", "Bulgarian", "Burmese", "Cambodian",
            "Cameroonian", "Canadian", "Chadian", "Chilean", "Chinese", "Colombian", "Comorian", "Congolese",
            "Croatian", "Cuban", "Cypriot", "Czech", "Danish", "Djiboutian", "Dutch", "Ecuadorian",
            "Egyptian", "Emirati", "Eritrean", "Estonian", "Ethiopian", "Filipino", "Finnish", "French",
            "Georgian", "German", "Ghanaian", "Greek", "Hungarian", "Icelandic", "Indian", "Indonesian",
            "Iranian", "Iraqi", "Irish", "Italian", "Ivorian", "Jamaican", "Japanese", "Jordanian", "Kazakh",
            "Kenyan", "Korean", "Kuwaiti", "Kyrgyz", "Latvian", "Lebanese", "Libyan", "Lithuanian",
            "Malagasy", "Malaysian", "Maldivian", "Malian", "Mauritanian", "Mexican", "Moldovan",
            "Mongolian", "Moroccan", "Nepalese", "Nigerian", "Norwegian", "Omani", "Pakistani",
            "Palestinian", "Peruvian", "Polish", "Portuguese", "Qatari", "Romanian", "Russian", "Rwandan",
            "Saudi", "Senegalese", "Serbian", "Singaporean", "Slovak", "Somali", "South African", "Spanish",
            "Sri Lankan", "Sudanese", "Swedish", "Swiss", "Syrian", "Tajik", "Tanzanian", "Thai", "Tunisian",
            "Turkish", "Turkmen", "Ugandan", "Ukrainian", "Uzbek", "Venezuelan", "Vietnamese", "Yemeni",
            "Zambian", "Zimbabwean"
    };
}
