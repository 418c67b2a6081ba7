/*
 * One store as a map cluster item. Position, title and snippet serve the ClusterItem interface,
 * and the store also keeps its address, buyer count and weekly opening hours. Those data fields
 * are fixed at construction. IsOnlineNow, IsHotStore and profilePhoto stay mutable and are set by
 * MyItemReader after it builds the item.
 */
package com.zentetec.eats;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

// class myStore :  store Json data and display on the Map
public class myStore implements ClusterItem {
    /**
     * Every constructor starts this as true; MyItemReader overwrites it from the store's opening
     * hours.
     */
    boolean IsOnlineNow=true;
    boolean IsHotStore=false;
    private onlineTime time; //存儲此商店的 每日開放時間表
    private final LatLng mPosition;
    protected final String mTitle;
    private final String mSnippet;
    private final String mAddress;
    private final int mBuymembers;
    /**
     * Drawable resource id used as the marker icon.
     */
    public int profilePhoto;
    //<f> *********< >*********< >*********<     Default Constructor      >*********< >*********< >*********<
    public myStore() {
        mPosition = new LatLng(0,0);
        mTitle = "";
        mSnippet ="";
        mAddress = "";
        mBuymembers=0;
        IsOnlineNow=true;
        profilePhoto=R.drawable.icon_open;
    }
    //<f> *********< >*********< >*********<  Constructor for Create Marker Class >*********< >*********< >*********<
    public myStore(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = "";
        mSnippet ="";
        mAddress = "";
        mBuymembers=0;
        IsOnlineNow=true;
        profilePhoto=R.drawable.icon_open;
    }
    //<f> *********< >*********< >*********<   Constructor with full store data  >*********< >*********< >*********<
    public myStore(double lat, double lng, String title, String snippet,int buymembers,onlineTime ol,String msg,int pf_photo) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        // The snippet parameter is stored as the address, while msg becomes the snippet that
        // getSnippet returns.
        mAddress = snippet;
        mSnippet =msg;
        mBuymembers=buymembers;
        // Only this constructor sets the opening hours; the other two leave them null, so
        // GetOnlineTime returns null for those items.
        time=ol;
        IsOnlineNow=true;
        profilePhoto=pf_photo;
    }
    // <f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********<
    //  Get Online Time Setting
    // <f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********<
    public onlineTime GetOnlineTime(){
        return(time);
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public int GetBuyMembers() {
        return (mBuymembers);
    }
}
