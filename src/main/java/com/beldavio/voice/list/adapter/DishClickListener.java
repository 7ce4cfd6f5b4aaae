/*
 * Click handler for a cell that has a dish photo. It opens the image popup with the adapter's dish
 * list and the clicked entry.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;

import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.utils.Navigator;

final class DishClickListener implements View.OnClickListener {
    private final UserAccount info;
    private final DishPhotoAdapter adapter;

    DishClickListener(DishPhotoAdapter adapter, UserAccount info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // adapter.dishes holds only the entries with a non-empty address, as built by setDishes.
        Navigator.openPopImage(adapter.activity, this.adapter.dishes,
                this.info);
    }
}
