package com.flamingo.sdk.access;

import android.app.Activity;

/**
 * Stand-in for the SDK's payment order, with the fields that the game fills.
 */
public class GPSDKGamePayment {
	public String mItemName;
	public String mPaymentDes;
	public float mItemPrice;
	public float mItemOrigPrice;
	public String mItemId;
	public int mItemCount;
	public String mSerialNumber;
	public Activity mCurrentActivity;
	public String mReserved;
}
