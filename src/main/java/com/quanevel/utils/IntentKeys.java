/*
 * Holds string keys for notification and purchase data, and three small integer constants. title
 * and alertTitle share the value "title", so both read and write the same entry. None of the
 * fields are final, so a reassignment changes the value for every reader.
 */
package com.quanevel.utils;

public class IntentKeys {

	public static String notificationType = "noti_mt";
	public static String notificationId = "noti_id";
	public static String bootValue = "boot_value";
	public static String online = "online";
	public static String chips = "chips";
	public static String cancelledChips = "cancelled_chips";
	public static String facebookId = "fb_id";
	public static String skuId = "sku_id";
	public static String basePrice = "base_price";
	public static String discount = "discount";
	public static String tag = "tag";
	public static String image = "image";
	public static String price = "price";
	public static String title = "title";
	public static String rfc = "rfc";
	public static String details = "det";
	public static String level = "level";
	public static String icon = "ic";
	public static String alertTitle = "title";
	public static String message = "message";
	public static String buttonText = "btn";

    public static int stateThree = 3;
    public static int stateSix = 6;
    public static int stateNineteen = 19;
}
