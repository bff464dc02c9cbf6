/*
 * An autocomplete text field whose chosen suggestion is read as a string map, and whose
 * "description" entry is what the field shows once an item is picked.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.MapSearching;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView
{

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /*
        Returns the description related to this autoComplete item.
    */
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem)
    {
        // The cast assumes the adapter supplies HashMap<String, String> items, and any other item
        // type throws ClassCastException here. A map without a "description" key yields null.
        HashMap<String, String> placeItem = (HashMap<String, String>) selectedItem;
        return placeItem.get("description");
    }
}
