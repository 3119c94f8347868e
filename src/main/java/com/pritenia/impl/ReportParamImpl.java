/*
 * Carries every input that a report call might need in public fields, so one object can pass
 * through methods that take a single parameter. Nothing is checked, and fields that are never set
 * keep Java's null and zero.
 */
package com.pritenia.impl;

import android.content.Context;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Location;

import java.util.List;

/**
 * 上报参数
 */
public class ReportParamImpl {

    public Context context;
    public String shipmentCode;
    public Location location;
    public OnResultListener listener;
    public OnDownloadResultListener downloadResultListener;
    public Identity identity;
    public String driverIdentity;
    public Image image;
    public String imageName;
    public List<Goods> goodsList;
    public int pageSize;
    public int currentPage;
    public String driverInvoiceCode;

    /**
     * Returns this same object, not a copy, so changes made to its fields later are seen through
     * the result.
     */
    public Object getParam() {
        return this;
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public OnDownloadResultListener getDownloadResultListener() {
        return downloadResultListener;
    }
}
