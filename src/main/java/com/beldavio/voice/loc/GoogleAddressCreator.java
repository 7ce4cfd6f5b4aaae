/*
 * Rebuilds a GoogleAddress from a Parcel by reading the six strings in exactly the order
 * GoogleAddress.writeToParcel writes them. It also makes typed GoogleAddress arrays for the
 * Parcelable framework.
 */
package com.beldavio.voice.loc;

import android.os.Parcel;
import android.os.Parcelable;

final class GoogleAddressCreator implements Parcelable.Creator  {

    @Override
    public final Object createFromParcel(Parcel s) {
        GoogleAddress address = new GoogleAddress();
        address.setCountry(s.readString());
        address.setCountryCode(s.readString());
        address.setRegion(s.readString());
        address.setCity(s.readString());
        address.setStreet(s.readString());
        address.setStreetNumber(s.readString());
        return address;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleAddress[size];
    }
}
