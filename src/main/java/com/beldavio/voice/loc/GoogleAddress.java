/*
 * A small Parcelable address record carried in a Location's extras bundle. Fields are filled
 * through setters and written to a Parcel in a fixed order, which GoogleAddressCreator reads back
 * in the same order. Only the city has a getter.
 */
package com.beldavio.voice.loc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相对于android.location.Address类，结构简单，省略了很多数据。
 */
public class GoogleAddress implements Parcelable {

    /**
     * Android finds this static field by name when it unparcels the class. The creator it holds
     * must read fields in exactly the order writeToParcel writes them.
     */
    public final static Parcelable.Creator CREATOR  = new GoogleAddressCreator();

    private String country;
    private String countryCode;

    private String region;
    private String city;

    private String street;
    private String streetNumber;

    public final String getCity() {
        return city;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final void setCity(String city) {
        this.city = city;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setStreet(String street) {
        this.street = street;
	}

	public final void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		
		sb.append("country").append("=").append(country).append(",");
		sb.append("countryCode").append("=").append(countryCode).append(",");
		
		sb.append("region").append("=").append(region).append(",");
		sb.append("city").append("=").append(city).append(",");
		
		sb.append("street").append("=").append(street).append(",");
		sb.append("streetNumber").append("=").append(streetNumber);
		
		sb.append("]");
		
		return sb.toString();
	}

    /**
     * The write order (country, countryCode, region, city, street, streetNumber) is the contract
     * with GoogleAddressCreator. Adding or reordering a field here needs the same change there, or
     * the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel s, int flags) {
        s.writeString(this.country);
        s.writeString(this.countryCode);
        s.writeString(this.region);
        s.writeString(this.city);
        s.writeString(this.street);
        s.writeString(this.streetNumber);
    }
}
